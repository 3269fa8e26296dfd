/*
 * Turns player events into JavaScript calls to jwplayer.mobileSdk.trigger and runs them through
 * the shared ScriptRunner. Each invoke variant takes a different number of arguments and formats a
 * call with that many. The callbacks object is kept only so it can be returned to callers.
 */
package app.webbridge;

public final class JsEventTrigger implements JsBridge {
    public final ScriptRunner bridge;
    public final JsCallbacks callbacks;

    public JsEventTrigger(ScriptRunner bridge, JsCallbacks callbacks) {
        this.bridge = bridge;
        this.callbacks = callbacks;
    }

    public static final String[] SUPPORTED_ACTIONS = new String[]{"open", "close", "play"};

    @Override
    public final JsCallbacks getCallbacks() {
        return this.callbacks;
    }

    @Override
    public final void invokeWithParams(String eventName, String arg1, String arg2, String arg3, String arg4) {
        // Arguments are inserted unquoted, so each one must already be a JavaScript literal or
        // expression. For example, an eventName of 'seek' written with its quotes yields
        // trigger('seek', ...).
        String script = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s, %s);", eventName, arg1, arg2, arg3, arg4);
        this.bridge.runScript(script, true, true);
    }

    @Override
    public final void invokeWithArray(String eventName, String arg1, String arg2, String arg3) {
        String script = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s);", eventName, arg1, arg2, arg3);
        this.bridge.runScript(script, true, true);
    }

    @Override
    public final void invoke(String state) {
        // Formatting happens in two stages. The first stage puts the trigger call inside the
        // buffering guard and leaves its '%s' in place. The second stage replaces that '%s' with
        // the state. For example, playing gives: if (oldState !== 'buffering') {
        // jwplayer.mobileSdk.trigger('stateChange', 'playing', 'states.' +
        // oldState.toUpperCase()); }, which relies on oldState existing in the page.
        String template = String.format("if (oldState !== 'buffering') { %s }", "jwplayer.mobileSdk.trigger('stateChange', '%s', 'states.' + oldState.toUpperCase());");
        String script = String.format(template, state);
        this.bridge.runScript(script, true, true);
    }

    @Override
    public final void invokeWithValue(String eventName, String value) {
        String script = String.format("jwplayer.mobileSdk.trigger(%s, %s);", eventName, value);
        this.bridge.runScript(script, true, true);
    }

    @Override
    public final void invokeWithValues(String eventName, String value1, String value2) {
        String script = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s);", eventName, value1, value2);
        this.bridge.runScript(script, true, true);
    }
}
