/*
 * Named int constants with no behaviour. Each is static final int with a literal value, so the
 * compiler copies it into every class that uses it, and changing one means recompiling those
 * classes.
 */
package app.constants;

public final class ResourceIds {

    /**
     * Uppercase group: each letter A to Z has a base constant and a 0-suffixed one.
     */
    public static final int ID_A = 2131427522;
    public static final int ID_A0 = 2131427927;
    public static final int ID_B = 2131427523;
    public static final int ID_B0 = 2131427928;

    public static final int ID_C = 2131427524;
    public static final int ID_C0 = 2131427930;

    public static final int ID_D = 2131427559;
    public static final int ID_D0 = 2131427931;
    public static final int ID_E = 2131427560;
    public static final int ID_E0 = 2131427932;

    public static final int ID_F = 2131427561;
    public static final int ID_F0 = 2131427983;

    public static final int ID_G = 2131427562;
    public static final int ID_G0 = 2131427987;

    public static final int ID_H = 2131427563;
    public static final int ID_H0 = 2131427988;
    public static final int ID_I = 2131427565;
    public static final int ID_I0 = 2131427989;
    public static final int ID_J = 2131427566;
    public static final int ID_J0 = 2131428006;

    public static final int ID_K = 2131427567;
    public static final int ID_K0 = 2131428007;

    public static final int ID_L = 2131427568;
    public static final int ID_L0 = 2131428008;

    public static final int ID_M = 2131427569;
    public static final int ID_M0 = 2131428032;

    public static final int ID_N = 2131427570;
    public static final int ID_N0 = 2131428033;
    public static final int ID_O = 2131427571;
    public static final int ID_O0 = 2131428034;
    public static final int ID_P = 2131427572;
    public static final int ID_P0 = 2131428035;
    public static final int ID_Q = 2131427582;
    public static final int ID_Q0 = 2131428038;
    public static final int ID_R = 2131427583;
    public static final int ID_R0 = 2131428039;
    public static final int ID_S = 2131427584;
    public static final int ID_S0 = 2131428040;
    public static final int ID_T = 2131427585;
    public static final int ID_T0 = 2131428041;
    public static final int ID_U = 2131427586;
    public static final int ID_U0 = 2131428043;
    public static final int ID_V = 2131427587;
    public static final int ID_V0 = 2131428044;
    public static final int ID_W = 2131427588;
    public static final int ID_W0 = 2131428045;

    public static final int ID_X = 2131427589;
    public static final int ID_X0 = 2131428046;
    public static final int ID_Y = 2131427590;
    public static final int ID_Y0 = 2131428047;
    public static final int ID_Z = 2131427591;
    public static final int ID_Z0 = 2131428048;
    /**
     * Lowercase group: letters A to Y each have base, 0 and 1 constants.
     */
    public static final int ID_LOWER_A = 2131427485;
    public static final int ID_LOWER_A0 = 2131427592;
    public static final int ID_LOWER_A1 = 2131428050;
    public static final int ID_LOWER_B = 2131427486;
    public static final int ID_LOWER_B0 = 2131427593;
    public static final int ID_LOWER_B1 = 2131428051;

    public static final int ID_LOWER_C = 2131427488;
    public static final int ID_LOWER_C0 = 2131427594;
    public static final int ID_LOWER_C1 = 2131428134;

    public static final int ID_LOWER_D = 2131427490;
    public static final int ID_LOWER_D0 = 2131427595;
    public static final int ID_LOWER_D1 = 2131428135;
    public static final int ID_LOWER_E = 2131427491;
    public static final int ID_LOWER_E0 = 2131427596;
    public static final int ID_LOWER_E1 = 2131428136;

    public static final int ID_LOWER_F = 2131427494;
    public static final int ID_LOWER_F0 = 2131427597;
    public static final int ID_LOWER_F1 = 2131428137;

    public static final int ID_LOWER_G = 2131427495;
    public static final int ID_LOWER_G0 = 2131427598;
    public static final int ID_LOWER_G1 = 2131428171;
    public static final int ID_LOWER_H = 2131427496;
    public static final int ID_LOWER_H0 = 2131427599;
    public static final int ID_LOWER_H1 = 2131428172;
    public static final int ID_LOWER_I = 2131427497;
    public static final int ID_LOWER_I0 = 2131427600;
    public static final int ID_LOWER_I1 = 2131428173;
    public static final int ID_LOWER_J = 2131427498;
    public static final int ID_LOWER_J0 = 2131427604;
    public static final int ID_LOWER_J1 = 2131428174;

    public static final int ID_LOWER_K = 2131427499;
    public static final int ID_LOWER_K0 = 2131427640;
    public static final int ID_LOWER_K1 = 2131428175;
    public static final int ID_LOWER_L = 2131427501;
    public static final int ID_LOWER_L0 = 2131427673;
    public static final int ID_LOWER_L1 = 2131428176;
    public static final int ID_LOWER_M = 2131427502;
    public static final int ID_LOWER_M0 = 2131427681;
    public static final int ID_LOWER_M1 = 2131428177;
    public static final int ID_LOWER_N = 2131427503;
    public static final int ID_LOWER_N0 = 2131427753;
    public static final int ID_LOWER_N1 = 2131428178;

    public static final int ID_LOWER_O = 2131427504;
    public static final int ID_LOWER_O0 = 2131427755;
    public static final int ID_LOWER_O1 = 2131428179;
    public static final int ID_LOWER_P = 2131427505;
    public static final int ID_LOWER_P0 = 2131427756;
    public static final int ID_LOWER_P1 = 2131428246;

    public static final int ID_LOWER_Q = 2131427507;
    public static final int ID_LOWER_Q0 = 2131427829;
    public static final int ID_LOWER_Q1 = 2131428255;
    public static final int ID_LOWER_R = 2131427508;
    public static final int ID_LOWER_R0 = 2131427830;
    public static final int ID_LOWER_R1 = 2131428256;
    public static final int ID_LOWER_S = 2131427509;
    public static final int ID_LOWER_S0 = 2131427918;
    public static final int ID_LOWER_S1 = 2131428258;
    public static final int ID_LOWER_T = 2131427510;
    public static final int ID_LOWER_T0 = 2131427919;
    public static final int ID_LOWER_T1 = 2131428259;

    public static final int ID_LOWER_U = 2131427511;
    public static final int ID_LOWER_U0 = 2131427920;
    public static final int ID_LOWER_U1 = 2131428260;
    public static final int ID_LOWER_V = 2131427512;
    public static final int ID_LOWER_V0 = 2131427921;
    public static final int ID_LOWER_V1 = 2131428261;
    public static final int ID_LOWER_W = 2131427513;
    public static final int ID_LOWER_W0 = 2131427922;
    public static final int ID_LOWER_W1 = 2131428262;
    public static final int ID_LOWER_X = 2131427514;
    public static final int ID_LOWER_X0 = 2131427923;
    public static final int ID_LOWER_X1 = 2131428263;

    public static final int ID_LOWER_Y = 2131427519;
    public static final int ID_LOWER_Y0 = 2131427924;
    public static final int ID_LOWER_Y1 = 2131428264;
    /**
     * Lowercase Z ends the group with only base and 0 constants.
     */
    public static final int ID_LOWER_Z = 2131427521;
    public static final int ID_LOWER_Z0 = 2131427925;

}
