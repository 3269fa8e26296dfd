/*
 * Holds 255 int index constants and 130 int arrays of ids, which the static initializer builds. A
 * value is read by taking one STYLEABLE array and an INDEX constant that names a zero-based
 * position in it. Nothing in the class ties a given index to a given array, so an index is
 * meaningful only next to the array it is read with, and it must be smaller than that array's
 * length. The index fields are compile-time constants, while the arrays are built once, when the
 * class is initialized. There are no methods, and building the arrays is the only work done at run
 * time.
 */
package app.resources;

/**
 * Styleable attribute id arrays and the indices into them.
 */
public final class ResourceIds {
    /**
     * Each INDEX value is a zero-based position, so it is valid only for an array whose length is
     * greater than the value. With 5 here the array read must hold at least 6 entries. STYLEABLE_1
     * (29 entries) and STYLEABLE_5 (exactly 6) both qualify, while STYLEABLE_6 (2 entries) would
     * throw ArrayIndexOutOfBoundsException.
     */
    public static final int INDEX_1 = 5;
    /**
     * Values repeat across fields and do not follow the field numbering, so the number in a
     * field's name tells nothing about its value or its array. 26 names the 27th slot, which
     * STYLEABLE_1 has, but the 22-entry STYLEABLE_17 does not.
     */
    public static final int INDEX_2 = 26;
    /**
     * These are static final ints set from literals, which makes them compile-time constants.
     * javac copies each value into every class that reads it, and reading one does not trigger
     * initialization of ResourceIds. A changed value therefore reaches a caller only after that
     * caller is recompiled as well.
     */
    public static final int INDEX_3 = 0;
    /**
     * 29 is one past the last slot of STYLEABLE_1, whose 29 entries run from index 0 to 28, so
     * this value needs an array of at least 30 entries. INDEX_15 also holds 29 and has the same
     * bound.
     */
    public static final int INDEX_4 = 29;
    public static final int INDEX_5 = 6;
    public static final int INDEX_6 = 27;
    public static final int INDEX_7 = 1;
    public static final int INDEX_8 = 30;
    public static final int INDEX_9 = 7;
    public static final int INDEX_10 = 28;
    /**
     * INDEX_3 and INDEX_11 both hold 0, the first slot. 0 works with any array that has at least
     * one entry, but it still throws on STYLEABLE_4, which has none.
     */
    public static final int INDEX_11 = 0;
    public static final int INDEX_12 = 2;
    public static final int INDEX_13 = 31;
    public static final int INDEX_14 = 8;
    public static final int INDEX_15 = 29;
    public static final int INDEX_16 = 1;
    public static final int INDEX_17 = 3;
    public static final int INDEX_18 = 32;
    public static final int INDEX_19 = 30;
    public static final int INDEX_20 = 4;
    public static final int INDEX_21 = 33;
    public static final int INDEX_22 = 31;
    public static final int INDEX_23 = 6;
    public static final int INDEX_24 = 34;
    public static final int INDEX_25 = 32;
    public static final int INDEX_26 = 7;
    public static final int INDEX_27 = 35;
    public static final int INDEX_28 = 0;
    public static final int INDEX_29 = 33;
    public static final int INDEX_30 = 0;
    public static final int INDEX_31 = 8;
    public static final int INDEX_32 = 0;
    public static final int INDEX_33 = 36;
    public static final int INDEX_34 = 1;
    public static final int INDEX_35 = 34;
    public static final int INDEX_36 = 1;
    public static final int INDEX_37 = 9;
    public static final int INDEX_38 = 1;
    public static final int INDEX_39 = 37;
    public static final int INDEX_40 = 2;
    public static final int INDEX_41 = 35;
    public static final int INDEX_42 = 2;
    public static final int INDEX_43 = 0;
    public static final int INDEX_44 = 2;
    public static final int INDEX_45 = 38;
    public static final int INDEX_46 = 3;
    public static final int INDEX_47 = 36;
    public static final int INDEX_48 = 0;
    public static final int INDEX_49 = 3;
    public static final int INDEX_50 = 39;
    public static final int INDEX_51 = 4;
    public static final int INDEX_52 = 37;
    public static final int INDEX_53 = 1;
    public static final int INDEX_54 = 4;
    public static final int INDEX_55 = 40;
    public static final int INDEX_56 = 5;
    public static final int INDEX_57 = 39;
    public static final int INDEX_58 = 2;
    public static final int INDEX_59 = 5;
    public static final int INDEX_60 = 41;
    public static final int INDEX_61 = 6;
    public static final int INDEX_62 = 40;
    public static final int INDEX_63 = 3;
    public static final int INDEX_64 = 6;
    public static final int INDEX_65 = 42;
    public static final int INDEX_66 = 7;
    public static final int INDEX_67 = 41;
    public static final int INDEX_68 = 4;
    public static final int INDEX_69 = 7;
    public static final int INDEX_70 = 43;
    public static final int INDEX_71 = 8;
    public static final int INDEX_72 = 5;
    public static final int INDEX_73 = 0;
    public static final int INDEX_74 = 8;
    public static final int INDEX_75 = 44;
    public static final int INDEX_76 = 9;
    public static final int INDEX_77 = 0;
    public static final int INDEX_78 = 6;
    public static final int INDEX_79 = 9;
    public static final int INDEX_80 = 45;
    public static final int INDEX_81 = 10;
    public static final int INDEX_82 = 1;
    public static final int INDEX_83 = 7;
    public static final int INDEX_84 = 10;
    public static final int INDEX_85 = 46;
    public static final int INDEX_86 = 11;
    public static final int INDEX_87 = 2;
    public static final int INDEX_88 = 8;
    public static final int INDEX_89 = 0;
    public static final int INDEX_90 = 12;
    public static final int INDEX_91 = 47;
    public static final int INDEX_92 = 12;
    public static final int INDEX_93 = 3;
    public static final int INDEX_94 = 9;
    public static final int INDEX_95 = 1;
    public static final int INDEX_96 = 14;
    public static final int INDEX_97 = 48;
    public static final int INDEX_98 = 13;
    public static final int INDEX_99 = 4;
    public static final int INDEX_100 = 2;
    public static final int INDEX_101 = 49;
    public static final int INDEX_102 = 14;
    public static final int INDEX_103 = 5;
    public static final int INDEX_104 = 3;
    public static final int INDEX_105 = 0;
    public static final int INDEX_106 = 50;
    public static final int INDEX_107 = 15;
    public static final int INDEX_108 = 6;
    public static final int INDEX_109 = 0;
    public static final int INDEX_110 = 4;
    public static final int INDEX_111 = 51;
    public static final int INDEX_112 = 16;
    public static final int INDEX_113 = 1;
    public static final int INDEX_114 = 5;
    public static final int INDEX_115 = 0;
    public static final int INDEX_116 = 52;
    public static final int INDEX_117 = 0;
    public static final int INDEX_118 = 6;
    public static final int INDEX_119 = 1;
    public static final int INDEX_120 = 53;
    public static final int INDEX_121 = 1;
    public static final int INDEX_122 = 0;
    public static final int INDEX_123 = 7;
    public static final int INDEX_124 = 2;
    public static final int INDEX_125 = 54;
    public static final int INDEX_126 = 2;
    public static final int INDEX_127 = 1;
    public static final int INDEX_128 = 8;
    public static final int INDEX_129 = 3;
    /**
     * 57 needs an array of at least 58 entries. Among the arrays below, only STYLEABLE_18,
     * STYLEABLE_35, STYLEABLE_36, STYLEABLE_38, STYLEABLE_60 and STYLEABLE_120 are that long.
     */
    public static final int INDEX_130 = 57;
    public static final int INDEX_131 = 0;
    public static final int INDEX_132 = 0;
    public static final int INDEX_133 = 9;
    public static final int INDEX_134 = 4;
    public static final int INDEX_135 = 58;
    public static final int INDEX_136 = 1;
    public static final int INDEX_137 = 0;
    public static final int INDEX_138 = 0;
    public static final int INDEX_139 = 5;
    public static final int INDEX_140 = 59;
    public static final int INDEX_141 = 3;
    public static final int INDEX_142 = 1;
    public static final int INDEX_143 = 0;
    public static final int INDEX_144 = 1;
    public static final int INDEX_145 = 0;
    public static final int INDEX_146 = 6;
    public static final int INDEX_147 = 60;
    public static final int INDEX_148 = 4;
    public static final int INDEX_149 = 1;
    public static final int INDEX_150 = 1;
    public static final int INDEX_151 = 7;
    public static final int INDEX_152 = 61;
    public static final int INDEX_153 = 5;
    public static final int INDEX_154 = 0;
    public static final int INDEX_155 = 2;
    public static final int INDEX_156 = 0;
    public static final int INDEX_157 = 2;
    public static final int INDEX_158 = 8;
    public static final int INDEX_159 = 62;
    public static final int INDEX_160 = 6;
    public static final int INDEX_161 = 1;
    public static final int INDEX_162 = 3;
    public static final int INDEX_163 = 1;
    public static final int INDEX_164 = 3;
    public static final int INDEX_165 = 9;
    /**
     * 64 is the largest index value in the class and needs an array of 65 or more entries.
     * STYLEABLE_120 has exactly 65, so for that array 64 names its final element.
     */
    public static final int INDEX_166 = 63;
    public static final int INDEX_167 = 7;
    public static final int INDEX_168 = 2;
    public static final int INDEX_169 = 4;
    public static final int INDEX_170 = 2;
    public static final int INDEX_171 = 4;
    public static final int INDEX_172 = 10;
    public static final int INDEX_173 = 64;
    public static final int INDEX_174 = 8;
    public static final int INDEX_175 = 5;
    public static final int INDEX_176 = 5;
    public static final int INDEX_177 = 11;
    public static final int INDEX_178 = 9;
    public static final int INDEX_179 = 6;
    public static final int INDEX_180 = 0;
    public static final int INDEX_181 = 6;
    public static final int INDEX_182 = 12;
    public static final int INDEX_183 = 0;
    public static final int INDEX_184 = 10;
    public static final int INDEX_185 = 7;
    public static final int INDEX_186 = 1;
    public static final int INDEX_187 = 9;
    public static final int INDEX_188 = 13;
    public static final int INDEX_189 = 1;
    public static final int INDEX_190 = 11;
    public static final int INDEX_191 = 8;
    public static final int INDEX_192 = 2;
    public static final int INDEX_193 = 10;
    public static final int INDEX_194 = 14;
    public static final int INDEX_195 = 2;
    public static final int INDEX_196 = 12;
    public static final int INDEX_197 = 9;
    public static final int INDEX_198 = 15;
    public static final int INDEX_199 = 0;
    public static final int INDEX_200 = 13;
    public static final int INDEX_201 = 10;
    public static final int INDEX_202 = 16;
    public static final int INDEX_203 = 1;
    public static final int INDEX_204 = 14;
    public static final int INDEX_205 = 11;
    public static final int INDEX_206 = 0;
    public static final int INDEX_207 = 17;
    public static final int INDEX_208 = 15;
    public static final int INDEX_209 = 12;
    public static final int INDEX_210 = 1;
    public static final int INDEX_211 = 0;
    public static final int INDEX_212 = 18;
    public static final int INDEX_213 = 16;
    public static final int INDEX_214 = 13;
    public static final int INDEX_215 = 2;
    public static final int INDEX_216 = 1;
    public static final int INDEX_217 = 19;
    public static final int INDEX_218 = 17;
    public static final int INDEX_219 = 14;
    public static final int INDEX_220 = 2;
    public static final int INDEX_221 = 20;
    public static final int INDEX_222 = 18;
    public static final int INDEX_223 = 15;
    public static final int INDEX_224 = 3;
    public static final int INDEX_225 = 21;
    public static final int INDEX_226 = 19;
    public static final int INDEX_227 = 16;
    public static final int INDEX_228 = 4;
    public static final int INDEX_229 = 22;
    public static final int INDEX_230 = 20;
    public static final int INDEX_231 = 19;
    public static final int INDEX_232 = 5;
    public static final int INDEX_233 = 23;
    public static final int INDEX_234 = 21;
    public static final int INDEX_235 = 20;
    public static final int INDEX_236 = 6;
    public static final int INDEX_237 = 24;
    public static final int INDEX_238 = 1;
    public static final int INDEX_239 = 22;
    public static final int INDEX_240 = 0;
    public static final int INDEX_241 = 7;
    public static final int INDEX_242 = 25;
    public static final int INDEX_243 = 2;
    public static final int INDEX_244 = 23;
    public static final int INDEX_245 = 1;
    public static final int INDEX_246 = 0;
    public static final int INDEX_247 = 26;
    public static final int INDEX_248 = 3;
    public static final int INDEX_249 = 24;
    public static final int INDEX_250 = 1;
    public static final int INDEX_251 = 27;
    public static final int INDEX_252 = 4;
    public static final int INDEX_253 = 25;
    public static final int INDEX_254 = 2;
    /**
     * 28 is the last slot of a 29-entry array such as STYLEABLE_1; an array of 28 or fewer entries
     * cannot take it.
     */
    public static final int INDEX_255 = 28;
    /**
     * The array fields are blank finals, so Java requires each one to be assigned exactly once in
     * the static block. A new field needs its assignment added there, or the class will not
     * compile. Only the reference is final: the elements can still be written, and any write is
     * seen by every reader of the field, so readers have to treat the contents as read-only.
     */
    public static final int[] STYLEABLE_1;
    public static final int[] STYLEABLE_2;
    public static final int[] STYLEABLE_3;
    public static final int[] STYLEABLE_4;
    public static final int[] STYLEABLE_5;
    public static final int[] STYLEABLE_6;
    public static final int[] STYLEABLE_7;
    public static final int[] STYLEABLE_8;
    public static final int[] STYLEABLE_9;
    public static final int[] STYLEABLE_10;
    public static final int[] STYLEABLE_11;
    public static final int[] STYLEABLE_12;
    public static final int[] STYLEABLE_13;
    public static final int[] STYLEABLE_14;
    public static final int[] STYLEABLE_15;
    public static final int[] STYLEABLE_16;
    public static final int[] STYLEABLE_17;
    public static final int[] STYLEABLE_18;
    public static final int[] STYLEABLE_19;
    public static final int[] STYLEABLE_20;
    public static final int[] STYLEABLE_21;
    public static final int[] STYLEABLE_22;
    public static final int[] STYLEABLE_23;
    public static final int[] STYLEABLE_24;
    public static final int[] STYLEABLE_25;
    public static final int[] STYLEABLE_26;
    public static final int[] STYLEABLE_27;
    public static final int[] STYLEABLE_28;
    public static final int[] STYLEABLE_29;
    public static final int[] STYLEABLE_30;
    public static final int[] STYLEABLE_31;
    public static final int[] STYLEABLE_32;
    public static final int[] STYLEABLE_33;
    public static final int[] STYLEABLE_34;
    public static final int[] STYLEABLE_35;
    public static final int[] STYLEABLE_36;
    public static final int[] STYLEABLE_37;
    public static final int[] STYLEABLE_38;
    public static final int[] STYLEABLE_39;
    public static final int[] STYLEABLE_40;
    public static final int[] STYLEABLE_41;
    public static final int[] STYLEABLE_42;
    public static final int[] STYLEABLE_43;
    public static final int[] STYLEABLE_44;
    public static final int[] STYLEABLE_45;
    public static final int[] STYLEABLE_46;
    public static final int[] STYLEABLE_47;
    public static final int[] STYLEABLE_48;
    public static final int[] STYLEABLE_49;
    public static final int[] STYLEABLE_50;
    public static final int[] STYLEABLE_51;
    public static final int[] STYLEABLE_52;
    public static final int[] STYLEABLE_53;
    public static final int[] STYLEABLE_54;
    public static final int[] STYLEABLE_55;
    public static final int[] STYLEABLE_56;
    public static final int[] STYLEABLE_57;
    public static final int[] STYLEABLE_58;
    public static final int[] STYLEABLE_59;
    public static final int[] STYLEABLE_60;
    public static final int[] STYLEABLE_61;
    public static final int[] STYLEABLE_62;
    public static final int[] STYLEABLE_63;
    public static final int[] STYLEABLE_64;
    public static final int[] STYLEABLE_65;
    public static final int[] STYLEABLE_66;
    public static final int[] STYLEABLE_67;
    public static final int[] STYLEABLE_68;
    public static final int[] STYLEABLE_69;
    public static final int[] STYLEABLE_70;
    public static final int[] STYLEABLE_71;
    public static final int[] STYLEABLE_72;
    public static final int[] STYLEABLE_73;
    public static final int[] STYLEABLE_74;
    public static final int[] STYLEABLE_75;
    public static final int[] STYLEABLE_76;
    public static final int[] STYLEABLE_77;
    public static final int[] STYLEABLE_78;
    public static final int[] STYLEABLE_79;
    public static final int[] STYLEABLE_80;
    public static final int[] STYLEABLE_81;
    public static final int[] STYLEABLE_82;
    public static final int[] STYLEABLE_83;
    public static final int[] STYLEABLE_84;
    public static final int[] STYLEABLE_85;
    public static final int[] STYLEABLE_86;
    public static final int[] STYLEABLE_87;
    public static final int[] STYLEABLE_88;
    public static final int[] STYLEABLE_89;
    public static final int[] STYLEABLE_90;
    public static final int[] STYLEABLE_91;
    public static final int[] STYLEABLE_92;
    public static final int[] STYLEABLE_93;
    public static final int[] STYLEABLE_94;
    public static final int[] STYLEABLE_95;
    public static final int[] STYLEABLE_96;
    public static final int[] STYLEABLE_97;
    public static final int[] STYLEABLE_98;
    public static final int[] STYLEABLE_99;
    public static final int[] STYLEABLE_100;
    public static final int[] STYLEABLE_101;
    public static final int[] STYLEABLE_102;
    public static final int[] STYLEABLE_103;
    public static final int[] STYLEABLE_104;
    public static final int[] STYLEABLE_105;
    public static final int[] STYLEABLE_106;
    public static final int[] STYLEABLE_107;
    public static final int[] STYLEABLE_108;
    public static final int[] STYLEABLE_109;
    public static final int[] STYLEABLE_110;
    public static final int[] STYLEABLE_111;
    public static final int[] STYLEABLE_112;
    public static final int[] STYLEABLE_113;
    public static final int[] STYLEABLE_114;
    public static final int[] STYLEABLE_115;
    public static final int[] STYLEABLE_116;
    public static final int[] STYLEABLE_117;
    public static final int[] STYLEABLE_118;
    public static final int[] STYLEABLE_119;
    public static final int[] STYLEABLE_120;
    public static final int[] STYLEABLE_121;
    public static final int[] STYLEABLE_122;
    public static final int[] STYLEABLE_123;
    public static final int[] STYLEABLE_124;
    public static final int[] STYLEABLE_125;
    public static final int[] STYLEABLE_126;
    public static final int[] STYLEABLE_127;
    public static final int[] STYLEABLE_128;
    public static final int[] STYLEABLE_129;
    public static final int[] STYLEABLE_130;
    static {
        // The block runs once, when the JVM first initializes ResourceIds, for example on the
        // first read of any STYLEABLE field. After that, every read returns the same array
        // objects. STYLEABLE_1 holds 29 ids in ascending order, so its valid indices are 0 through
        // 28.
        STYLEABLE_1 = new int[]{ 2130968657, 2130968664, 2130968665, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875,
                2130968876, 2130968915, 2130968954, 2130968955, 2130968984, 2130969141, 2130969148, 2130969157,
                2130969158, 2130969162, 2130969188, 2130969211, 2130969335, 2130969426, 2130969525, 2130969544,
                2130969545, 2130969703, 2130969707, 2130969826, 2130969838 };
        // STYLEABLE_2 and STYLEABLE_3 have one entry each, so an index constant holding 0 is the
        // only kind that reads them without an exception.
        STYLEABLE_2 = new int[]{ 16842931 };
        STYLEABLE_3 = new int[]{ 16843071 };
        // STYLEABLE_4 has zero length and is not null. Its length is 0, a loop over it runs no
        // times, and any indexed read, even at 0, throws ArrayIndexOutOfBoundsException.
        STYLEABLE_4 = new int[]{  };
        // Five of the six values here also appear in STYLEABLE_1, but at other positions. For
        // example, 2130969141 is at index 3 here and at index 13 in STYLEABLE_1. An index found
        // for one array therefore cannot be reused for another array that shares the same ids.
        STYLEABLE_5 = new int[]{ 2130968657, 2130968664, 2130968814, 2130969141, 2130969707, 2130969838 };
        STYLEABLE_6 = new int[]{ 2130969010, 2130969196 };
        // STYLEABLE_7 has 8 entries in ascending order, with its one smaller value at index 0, so
        // indices 0 to 7 are valid here.
        STYLEABLE_7 = new int[]{ 16842994, 2130968729, 2130968730, 2130969324, 2130969325, 2130969422, 2130969640, 2130969653 };
        // STYLEABLE_8 holds the same six values in the same order as STYLEABLE_111, but the two
        // are separate array objects. == between them is false, Arrays.equals is true, and a write
        // into one does not show in the other.
        STYLEABLE_8 = new int[]{ 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
        STYLEABLE_9 = new int[]{ 16842960, 16843161 };
        STYLEABLE_10 = new int[]{ 16843161, 16843849, 16843850, 16843851 };
        STYLEABLE_11 = new int[]{ 16842964, 16843919, 16844096, 2130968984, 2130969011, 2130969314, 2130969315, 2130969696 };
        STYLEABLE_12 = new int[]{ 2130969690, 2130969691, 2130969693, 2130969694 };
        STYLEABLE_13 = new int[]{ 2130969307, 2130969308 };
        STYLEABLE_14 = new int[]{ 16843033, 2130969681, 2130969824, 2130969825 };
        STYLEABLE_15 = new int[]{ 16843074, 2130969818, 2130969819, 2130969820 };
        STYLEABLE_16 = new int[]{ 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
        // STYLEABLE_17 has 22 entries, so its indices stop at 21. INDEX_226 (19) and INDEX_230
        // (20) fit within it, while INDEX_233 (23) would be out of range.
        STYLEABLE_17 = new int[]{ 16842804, 2130968650, 2130968651, 2130968652, 2130968653, 2130968654, 2130968966, 2130968967,
                2130968968, 2130968969, 2130968971, 2130968972, 2130968973, 2130968974, 2130968987, 2130969040,
                2130969066, 2130969075, 2130969237, 2130969317, 2130969756, 2130969790 };
        // STYLEABLE_18 is the largest array, with 127 entries and indices 0 to 126. The ids are
        // ascending but not consecutive: 2130968591 is absent between 2130968590 and 2130968592.
        // As a result, 2130968592 sits at index 15 and not at index 16, the value that counting
        // from 2130968578 at index 2 would give. A position can only be found by searching the
        // array, not by subtracting ids.
        STYLEABLE_18 = new int[]{ 16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
                2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
                2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
                2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
                2130968609, 2130968610, 2130968616, 2130968621, 2130968622, 2130968623, 2130968624, 2130968649,
                2130968693, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968732, 2130968733,
                2130968762, 2130968771, 2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828,
                2130968829, 2130968836, 2130968837, 2130968844, 2130968886, 2130968945, 2130968950, 2130968951,
                2130968956, 2130968958, 2130968976, 2130968977, 2130968980, 2130968981, 2130968983, 2130969157,
                2130969176, 2130969320, 2130969321, 2130969322, 2130969323, 2130969326, 2130969327, 2130969328,
                2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969468, 2130969469,
                2130969470, 2130969524, 2130969526, 2130969552, 2130969554, 2130969555, 2130969556, 2130969610,
                2130969616, 2130969618, 2130969619, 2130969666, 2130969667, 2130969720, 2130969767, 2130969769,
                2130969770, 2130969771, 2130969773, 2130969774, 2130969775, 2130969776, 2130969784, 2130969785,
                2130969840, 2130969841, 2130969842, 2130969843, 2130969881, 2130969896, 2130969897, 2130969898,
                2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904, 2130969905 };
        // STYLEABLE_19 has 7 entries, so indices 0 to 6 are valid; INDEX_23 (6) is the largest
        // index value that fits.
        STYLEABLE_19 = new int[]{ 2130968658, 2130968668, 2130968670, 2130969160, 2130969369, 2130969433, 2130969880 };
        STYLEABLE_20 = new int[]{ 16843065, 2130969146, 2130969189, 2130969383, 2130969632, 2130969634, 2130969851, 2130969854,
                2130969856 };
        // STYLEABLE_21 has 11 entries. Its last three, 2130969461, 2130969463 and 2130969464, sit
        // at indices 8, 9 and 10.
        STYLEABLE_21 = new int[]{ 2130968666, 2130968984, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969149,
                2130969461, 2130969463, 2130969464 };
        STYLEABLE_22 = new int[]{ 2130969206 };
        // STYLEABLE_23 has 18 entries and holds the same three ids as STYLEABLE_21 at indices 12,
        // 13 and 14, followed by 2130969467 at 15. STYLEABLE_54 holds those four ids at indices 0
        // to 3. The same id can therefore sit at three different positions depending on the array.
        STYLEABLE_23 = new int[]{ 16843039, 16843840, 2130968666, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684,
                2130968686, 2130968687, 2130968688, 2130969082, 2130969461, 2130969463, 2130969464, 2130969467,
                2130969625, 2130969628 };
        STYLEABLE_24 = new int[]{ 2130968628 };
        STYLEABLE_25 = new int[]{ 16843071, 16843072, 2130968737, 2130968738, 2130968739, 2130968742, 2130968743, 2130968745,
                2130968877, 2130968878, 2130968880, 2130968881, 2130968883 };
        // STYLEABLE_26 has 42 entries: seven smaller values first, then 35 larger ones, all in
        // ascending order. The valid index range is 0 to 41.
        STYLEABLE_26 = new int[]{ 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968765, 2130968766,
                2130968769, 2130968770, 2130968772, 2130968773, 2130968774, 2130968776, 2130968777, 2130968778,
                2130968779, 2130968780, 2130968781, 2130968782, 2130968787, 2130968788, 2130968789, 2130968791,
                2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968999,
                2130969147, 2130969163, 2130969168, 2130969576, 2130969625, 2130969628, 2130969636, 2130969786,
                2130969795 };
        // STYLEABLE_27 has 7 entries; STYLEABLE_28 to STYLEABLE_30 that follow have 3, 2 and 3, so
        // only small index values fit them.
        STYLEABLE_27 = new int[]{ 2130968764, 2130968783, 2130968784, 2130968785, 2130969622, 2130969654, 2130969656 };
        STYLEABLE_28 = new int[]{ 2130969190, 2130969192, 2130969193 };
        STYLEABLE_29 = new int[]{ 2130968803, 2130968806 };
        STYLEABLE_30 = new int[]{ 2130968804, 2130969361, 2130969623 };
        // STYLEABLE_31 has 20 entries, so its indices run from 0 to 19. Index 20, held by
        // INDEX_230 among others, is just past its end.
        STYLEABLE_31 = new int[]{ 2130968819, 2130968820, 2130968884, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017,
                2130969018, 2130969019, 2130969022, 2130969077, 2130969373, 2130969595, 2130969597, 2130969697,
                2130969826, 2130969828, 2130969829, 2130969839 };
        STYLEABLE_32 = new int[]{ 2130969245, 2130969246 };
        STYLEABLE_33 = new int[]{ 16843173, 16843551, 16844359, 2130968629, 2130969233 };
        STYLEABLE_34 = new int[]{ 16843015, 2130968727, 2130968734, 2130968735 };
        // STYLEABLE_35, STYLEABLE_36 and STYLEABLE_38 share long runs of ids, but the runs start
        // at different positions. 2130968674 is at index 29 here and at index 25 in STYLEABLE_36.
        // An index must match the exact array it is used with.
        STYLEABLE_35 = new int[]{ 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968633, 2130968634,
                2130968674, 2130968675, 2130968676, 2130968757, 2130968866, 2130968867, 2130968965, 2130969042,
                2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050,
                2130969051, 2130969052, 2130969053, 2130969054, 2130969056, 2130969057, 2130969058, 2130969059,
                2130969060, 2130969135, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252,
                2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
                2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
                2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
                2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
                2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292,
                2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
                2130969302, 2130969305, 2130969310, 2130969416, 2130969417, 2130969476, 2130969490, 2130969522,
                2130969546, 2130969547, 2130969548, 2130969859, 2130969861, 2130969863, 2130969886 };
        // STYLEABLE_36 has 115 entries, indices 0 to 114. Its leading run of smaller values is
        // longer than the one in STYLEABLE_35, which shifts the later shared ids to different
        // positions.
        STYLEABLE_36 = new int[]{ 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968674, 2130968675, 2130968676,
                2130968757, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968863, 2130968866,
                2130968867, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048,
                2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969056, 2130969057,
                2130969058, 2130969059, 2130969060, 2130969135, 2130969239, 2130969247, 2130969248, 2130969249,
                2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257,
                2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
                2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273,
                2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281,
                2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289,
                2130969290, 2130969291, 2130969292, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
                2130969299, 2130969300, 2130969301, 2130969302, 2130969305, 2130969306, 2130969310 };
        STYLEABLE_37 = new int[]{ 2130968869, 2130969495 };
        // STYLEABLE_38 has 16843189 and 16843190 inserted among its smaller values, which
        // STYLEABLE_35 lacks. Because of those two extra entries, 2130968633 is at index 29 here
        // but at index 27 in STYLEABLE_35.
        STYLEABLE_38 = new int[]{ 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968633, 2130968634, 2130968674, 2130968675, 2130968676, 2130968757, 2130968862, 2130968866,
                2130968867, 2130968940, 2130968965, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046,
                2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054,
                2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969135, 2130969247, 2130969248,
                2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256,
                2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264,
                2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273,
                2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281,
                2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969289, 2130969290,
                2130969291, 2130969292, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
                2130969300, 2130969301, 2130969302, 2130969305, 2130969310, 2130969416, 2130969417, 2130969476,
                2130969490, 2130969522, 2130969548, 2130969861, 2130969863 };
        STYLEABLE_39 = new int[]{ 2130969232, 2130969695 };
        // STYLEABLE_40 has 7 entries: one smaller value at index 0, then six larger ones in
        // ascending order.
        STYLEABLE_40 = new int[]{ 16842931, 2130969242, 2130969243, 2130969244, 2130969293, 2130969303, 2130969304 };
        STYLEABLE_41 = new int[]{ 2130968647, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968916,
                2130968917, 2130968918, 2130969380 };
        STYLEABLE_42 = new int[]{ 2130968643, 2130968645, 2130968671, 2130968822, 2130968970, 2130969081, 2130969665, 2130969802 };
        STYLEABLE_43 = new int[]{ 2130968818, 2130968984, 2130969020, 2130969147, 2130969636, 2130969650 };
        STYLEABLE_44 = new int[]{ 2130968678, 2130968679 };
        // STYLEABLE_45 has 17 entries, indices 0 to 16. STYLEABLE_46 below holds a single value,
        // which is also at index 0 of STYLEABLE_44.
        STYLEABLE_45 = new int[]{ 16842766, 2130968666, 2130968667, 2130968692, 2130968984, 2130968999, 2130969029, 2130969030,
                2130969147, 2130969161, 2130969372, 2130969542, 2130969576, 2130969625, 2130969628, 2130969636,
                2130969872 };
        STYLEABLE_46 = new int[]{ 2130968678 };
        STYLEABLE_47 = new int[]{ 2130969220, 2130969318 };
        STYLEABLE_48 = new int[]{ 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073 };
        STYLEABLE_49 = new int[]{ 16844082, 16844083, 16844095, 16844143, 16844144, 2130969065, 2130969074, 2130969075, 2130969076,
                2130969868 };
        STYLEABLE_50 = new int[]{ 16843017, 16843264, 2130969078 };
        STYLEABLE_51 = new int[]{ 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051 };
        STYLEABLE_52 = new int[]{ 16843173, 16844052 };
        STYLEABLE_53 = new int[]{ 2130968631, 2130968689, 2130968709, 2130968885, 2130968906, 2130969183, 2130969184, 2130969185,
                2130969186, 2130969456, 2130969578, 2130969579, 2130969588, 2130969888 };
        STYLEABLE_54 = new int[]{ 2130969461, 2130969463, 2130969464, 2130969467 };
        // STYLEABLE_55 has 19 entries, so its last valid index is 18.
        STYLEABLE_55 = new int[]{ 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968908, 2130969080, 2130969416, 2130969418, 2130969859, 2130969861,
                2130969863 };
        // STYLEABLE_56 and STYLEABLE_58 both have 21 entries and match up to index 15, then
        // differ. At index 16 this array holds 2130969890 and STYLEABLE_58 holds 2130969889. From
        // there to the end the values sit one position apart, so an index that is right for one
        // array reads a neighbouring id in the other.
        STYLEABLE_56 = new int[]{ 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968908, 2130969080, 2130969416, 2130969418, 2130969861, 2130969863, 2130969890,
                2130969891, 2130969892, 2130969893, 2130969894 };
        STYLEABLE_57 = new int[]{ 2130968908, 2130968965, 2130969080, 2130969230, 2130969418, 2130969476, 2130969479, 2130969480,
                2130969481, 2130969482, 2130969657, 2130969861 };
        // STYLEABLE_58 runs from 2130969889 to 2130969893 at indices 16 to 20, while STYLEABLE_56
        // runs from 2130969890 to 2130969894 over the same indices.
        STYLEABLE_58 = new int[]{ 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968908, 2130969080, 2130969416, 2130969418, 2130969861, 2130969863, 2130969889,
                2130969890, 2130969891, 2130969892, 2130969893 };
        STYLEABLE_59 = new int[]{ 2130969080, 2130969418, 2130969419, 2130969420, 2130969437, 2130969439, 2130969440, 2130969865,
                2130969866, 2130969867, 2130969883, 2130969884, 2130969885 };
        // STYLEABLE_60 has 76 entries, indices 0 to 75. It is long enough for the largest index
        // values in the class, 63 and 64.
        STYLEABLE_60 = new int[]{ 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968674, 2130968675, 2130968676, 2130968757, 2130968866, 2130968867, 2130969135, 2130969247,
                2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
                2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
                2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
                2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
                2130969280, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
                2130969289, 2130969290, 2130969291, 2130969292, 2130969294, 2130969295, 2130969296, 2130969297,
                2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969305, 2130969310, 2130969370,
                2130969375, 2130969382, 2130969386 };
        // STYLEABLE_61 has 9 entries and STYLEABLE_62 has 4. Small index values such as 0 to 3 fit
        // both, while 4 to 8 fit only STYLEABLE_61.
        STYLEABLE_61 = new int[]{ 16842927, 16842948, 16843046, 16843047, 16843048, 2130968955, 2130968957, 2130969377, 2130969635 };
        STYLEABLE_62 = new int[]{ 16842931, 16842996, 16842997, 16843137 };
        STYLEABLE_63 = new int[]{ 2130969187, 2130969191 };
        STYLEABLE_64 = new int[]{ 16843436, 16843437 };
        STYLEABLE_65 = new int[]{ 2130968659, 2130968660, 2130968661, 2130968662 };
        STYLEABLE_66 = new int[]{ 2130969338, 2130969339, 2130969340, 2130969341, 2130969342 };
        STYLEABLE_67 = new int[]{ 16843296 };
        STYLEABLE_68 = new int[]{ 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968666, 2130968667, 2130968894,
                2130968984, 2130969162, 2130969164, 2130969165, 2130969166, 2130969169, 2130969170, 2130969576,
                2130969625, 2130969628, 2130969699, 2130969700 };
        STYLEABLE_69 = new int[]{ 2130968763, 2130969622, 2130969656 };
        STYLEABLE_70 = new int[]{ 16843277, 2130968921, 2130968922, 2130968923, 2130968924, 2130969432, 2130969553, 2130969906,
                2130969907, 2130969908 };
        STYLEABLE_71 = new int[]{ 16843191, 16843192, 16843193, 16843194, 2130969204, 2130969213, 2130969214, 2130969221,
                2130969222, 2130969226 };
        STYLEABLE_72 = new int[]{ 16843237, 2130968741, 2130968765, 2130968767, 2130968768, 2130968769, 2130969576, 2130969625,
                2130969628, 2130969692, 2130969699, 2130969700 };
        // STYLEABLE_73 and STYLEABLE_74 hold the same two values in the same order but are
        // distinct objects. Identity checks with == tell them apart, and a write to one leaves the
        // other unchanged.
        STYLEABLE_73 = new int[]{ 2130968734, 2130969874 };
        STYLEABLE_74 = new int[]{ 2130968734, 2130969874 };
        STYLEABLE_75 = new int[]{ 2130969625, 2130969628 };
        STYLEABLE_76 = new int[]{ 16843958, 16844159, 2130969317 };
        STYLEABLE_77 = new int[]{ 16842804, 16844159, 2130969317 };
        STYLEABLE_78 = new int[]{ 2130968805, 2130969231 };
        STYLEABLE_79 = new int[]{ 2130969425, 2130969704, 2130969827 };
        STYLEABLE_80 = new int[]{ 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
        // STYLEABLE_81 has 23 entries, thirteen smaller values followed by ten larger ones, so its
        // indices run from 0 to 22.
        STYLEABLE_81 = new int[]{ 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968630, 2130968870,
                2130969169, 2130969170, 2130969436, 2130969633, 2130969845 };
        STYLEABLE_82 = new int[]{ 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969541, 2130969701 };
        STYLEABLE_83 = new int[]{ 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392 };
        STYLEABLE_84 = new int[]{ 2130968633, 2130968634, 2130968965, 2130969415, 2130969417, 2130969476, 2130969546, 2130969547,
                2130969548, 2130969861 };
        STYLEABLE_85 = new int[]{ 2130969438, 2130969441 };
        STYLEABLE_86 = new int[]{ 2130968639, 2130968907, 2130969239, 2130969393, 2130969416, 2130969637 };
        STYLEABLE_87 = new int[]{ 2130968927, 2130969240 };
        STYLEABLE_88 = new int[]{ 2130969753, 2130969754, 2130969755 };
        // STYLEABLE_89 has 11 entries, and STYLEABLE_91 below has 23. Both contain 2130969203, but
        // at index 2 here and at index 5 there, because STYLEABLE_91 begins with more entries.
        STYLEABLE_89 = new int[]{ 2130968666, 2130968984, 2130969203, 2130969208, 2130969209, 2130969212, 2130969224, 2130969225,
                2130969226, 2130969236, 2130969378 };
        STYLEABLE_90 = new int[]{ 2130969138, 2130969379 };
        STYLEABLE_91 = new int[]{ 16842964, 16842973, 16843039, 2130968984, 2130969138, 2130969203, 2130969205, 2130969207,
                2130969208, 2130969209, 2130969210, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217,
                2130969218, 2130969219, 2130969223, 2130969226, 2130969378, 2130969625, 2130969628 };
        STYLEABLE_92 = new int[]{ 2130968802, 2130969752 };
        // STYLEABLE_93 has 19 entries and contains no value below 2130968648. Its indices run from
        // 0 to 18.
        STYLEABLE_93 = new int[]{ 2130968648, 2130968962, 2130968963, 2130968964, 2130969316, 2130969366, 2130969374, 2130969421,
                2130969430, 2130969443, 2130969577, 2130969676, 2130969677, 2130969678, 2130969679, 2130969680,
                2130969846, 2130969847, 2130969848 };
        STYLEABLE_94 = new int[]{ 16843126, 16843465, 2130969455 };
        STYLEABLE_95 = new int[]{ 2130969689 };
        STYLEABLE_96 = new int[]{ 16842972, 16843551, 2130969281, 2130969416, 2130969886 };
        STYLEABLE_97 = new int[]{ 2130969361 };
        STYLEABLE_98 = new int[]{ 2130969384, 2130969878 };
        STYLEABLE_99 = new int[]{ 2130969460, 2130969466 };
        STYLEABLE_100 = new int[]{ 16842948, 16842987, 16842993, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035,
                2130969241, 2130969574, 2130969664, 2130969682 };
        STYLEABLE_101 = new int[]{ 2130969198 };
        STYLEABLE_102 = new int[]{ 2130968685 };
        // STYLEABLE_103 has 17 entries, indices 0 to 16, with four smaller values at indices 0 to
        // 3.
        STYLEABLE_103 = new int[]{ 16842970, 16843039, 16843296, 16843364, 2130968807, 2130968861, 2130968928, 2130969083,
                2130969171, 2130969238, 2130969549, 2130969550, 2130969603, 2130969604, 2130969702, 2130969711,
                2130969887 };
        STYLEABLE_104 = new int[]{ 2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130968895, 2130968896, 2130968897,
                2130968898, 2130968899 };
        STYLEABLE_105 = new int[]{ 2130968877, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130969625,
                2130969628, 2130969699, 2130969700 };
        // STYLEABLE_106 has 22 entries, so INDEX_239 (22) is just past its end and INDEX_234 (21)
        // is its last valid slot.
        STYLEABLE_106 = new int[]{ 16842766, 16842788, 16843078, 16843486, 16843487, 2130969136, 2130969137, 2130969234, 2130969235,
                2130969803, 2130969804, 2130969805, 2130969806, 2130969807, 2130969815, 2130969816, 2130969817,
                2130969821, 2130969851, 2130969852, 2130969853, 2130969855 };
        STYLEABLE_107 = new int[]{ 2130969661, 2130969662, 2130969663 };
        STYLEABLE_108 = new int[]{ 16843039, 2130968612, 2130968636, 2130968663, 2130968666, 2130968667, 2130968984, 2130969367 };
        STYLEABLE_109 = new int[]{ 16842930, 16843126, 16843131, 16843362, 2130969525 };
        STYLEABLE_110 = new int[]{ 16842960, 2130968868 };
        // STYLEABLE_111 holds the same six values as STYLEABLE_8, as its own array object.
        STYLEABLE_111 = new int[]{ 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
        STYLEABLE_112 = new int[]{ 16843161 };
        STYLEABLE_113 = new int[]{ 2130968934 };
        STYLEABLE_114 = new int[]{ 16843044, 16843045, 16843074, 2130969639, 2130969675, 2130969716, 2130969717, 2130969721,
                2130969808, 2130969809, 2130969810, 2130969850, 2130969857, 2130969858 };
        STYLEABLE_115 = new int[]{ 2130969874 };
        STYLEABLE_116 = new int[]{ 16842754, 16842994, 16843087 };
        // STYLEABLE_117 has 26 entries running from 2130969724 to 2130969750 with 2130969747
        // absent. Up to index 22 the entry equals 2130969724 plus the index. Index 23 then holds
        // 2130969748, not 2130969747, and index 25 holds 2130969750.
        STYLEABLE_117 = new int[]{ 2130969724, 2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 2130969730, 2130969731,
                2130969732, 2130969733, 2130969734, 2130969735, 2130969736, 2130969737, 2130969738, 2130969739,
                2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745, 2130969746, 2130969748,
                2130969749, 2130969750 };
        STYLEABLE_118 = new int[]{ 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969066, 2130969075, 2130969756, 2130969790 };
        STYLEABLE_119 = new int[]{ 2130969788 };
        // STYLEABLE_120 has exactly 65 entries: 9 on its first row and 56 after it. Index 64, held
        // by INDEX_173, names its final element 2130969710, and any higher index would throw.
        STYLEABLE_120 = new int[]{ 16842766, 16842906, 16843039, 16843071, 16843088, 2130968698, 2130968699, 2130968700, 2130968701,
                2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968900,
                2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968991, 2130968992, 2130968993,
                2130968994, 2130968995, 2130968996, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006,
                2130969008, 2130969009, 2130969012, 2130969142, 2130969143, 2130969144, 2130969145, 2130969153,
                2130969154, 2130969155, 2130969156, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475,
                2130969492, 2130969493, 2130969494, 2130969538, 2130969539, 2130969540, 2130969625, 2130969628,
                2130969684, 2130969685, 2130969686, 2130969687, 2130969688, 2130969708, 2130969709, 2130969710 };
        STYLEABLE_121 = new int[]{ 16842804, 2130968997, 2130968998 };
        // STYLEABLE_122 has 30 entries and shares the run 2130968871 to 2130968876 with
        // STYLEABLE_1. Here the run sits at indices 5 to 10, while in STYLEABLE_1 it sits at
        // indices 3 to 8.
        STYLEABLE_122 = new int[]{ 16842927, 16843072, 2130968728, 2130968816, 2130968817, 2130968871, 2130968872, 2130968873,
                2130968874, 2130968875, 2130968876, 2130969335, 2130969336, 2130969368, 2130969378, 2130969423,
                2130969424, 2130969525, 2130969703, 2130969705, 2130969706, 2130969826, 2130969830, 2130969831,
                2130969832, 2130969833, 2130969834, 2130969835, 2130969836, 2130969837 };
        STYLEABLE_123 = new int[]{ 16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968666 };
        // STYLEABLE_124 has 12 entries, eleven smaller values and then one larger, so its indices
        // run from 0 to 11.
        STYLEABLE_124 = new int[]{ 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130969859 };
        STYLEABLE_125 = new int[]{ 16842960, 2130968655, 2130968864, 2130968865, 2130968979, 2130969240, 2130969413, 2130969476,
                2130969683, 2130969860, 2130969862 };
        STYLEABLE_126 = new int[]{ 2130968868, 2130969562, 2130969563, 2130969564, 2130969565 };
        STYLEABLE_127 = new int[]{ 16842752, 16842970, 2130969462, 2130969465, 2130969800 };
        STYLEABLE_128 = new int[]{ 16842964, 2130968666, 2130968667 };
        // STYLEABLE_129 has one entry, so only an index of 0 reads it.
        STYLEABLE_129 = new int[]{ 16842948 };
        // STYLEABLE_130 is the last assignment. Once it runs, every STYLEABLE field holds its
        // array, and class initialization completes before any caller can see the fields.
        STYLEABLE_130 = new int[]{ 16842960, 16842994, 16842995 };
    }
}
