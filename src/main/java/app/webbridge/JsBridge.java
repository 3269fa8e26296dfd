/*
 * Calls into the player page: a provider id, or an event name with string arguments, plus access
 * to the native callbacks.
 */
package app.webbridge;

public interface JsBridge {
	void invoke(String providerId);
	void invokeWithValues(String eventName, String value1, String value2);
	void invokeWithArray(String eventName, String id, String valuesString, String value2);
	void invokeWithParams(String event, String id, String state, String reason, String level);
	void invokeWithValue(String event, String id);
	JsCallbacks getCallbacks();
}
