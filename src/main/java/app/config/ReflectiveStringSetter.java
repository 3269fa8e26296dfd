/*
 * Reflective call that invokes a static, no-argument method, casts its result to String and stores
 * it on the target.
 */
package app.config;

import java.lang.reflect.InvocationTargetException;

public final class ReflectiveStringSetter extends ReflectiveCall {

	public ReflectiveStringSetter(CallContext context, String settername, String jvmname,
			CallRecord target, int random, int steps) {
		super(context, "", "", target, random, 89);

	}

	@Override
	public final void callMethod() throws IllegalAccessException, InvocationTargetException {
		// A null receiver is passed, so the method must be static; a result that is not a String
		// throws ClassCastException.
		String str = (String) method.invoke(null);
		// The result is stored while holding the target's lock.
		synchronized (target) {
			target.setResult(str);
			return;
		}

	}

}
