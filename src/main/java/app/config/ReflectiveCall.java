package app.config;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A call of a static method, named by class and method name, whose result goes to a record. The
 * method is looked up here; it stays null when the app's class loader does not find it.
 */
public abstract class ReflectiveCall {
  public final CallRecord target;
  public Method method;

  public ReflectiveCall(CallContext context, String className, String methodName, CallRecord target,
      int random, int signalId) {
    this.target = target;
    try {
      // getMethod finds only public methods with no parameters, inherited ones included. random
      // and signalId are not kept.
      method = context.appContext.getClassLoader().loadClass(className).getMethod(methodName);
    } catch (ClassNotFoundException | NoSuchMethodException e) {
      // callMethod must allow for this null.
      method = null;
    }
  }

  public abstract void callMethod() throws IllegalAccessException, InvocationTargetException;
}
