package app.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the lite messages. Their per-type work goes through {@code dynamicMethod} (or
 * {@code dispatch}, which some messages override instead), numbered: 1 get memoized is-initialized,
 * 2 set it, 3 build message info, 4 new mutable instance, 5 new builder, 6 default instance,
 * 7 parser.
 */
public abstract class MessageBase implements Cloneable, Key {
  /**
   * Concurrent because messages register from their static initializers, on whichever thread loads
   * them. A second put for a type replaces the first.
   */
  public static final Map<Class<?>, MessageBase> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

  public static void registerDefaultInstance(Class<?> type, MessageBase defaultInstance) {
    DEFAULT_INSTANCES.put(type, defaultInstance);
  }

  /** The message info: the layout string and the objects it names, kept as given. */
  public static Object newMessageInfo(MessageBase defaultInstance, String info, Object[] objects) {
    return new Object[] {defaultInstance, info, objects};
  }

  public Object dynamicMethod(int method, Object arg0, Object arg1) {
    // The default sends every number to dispatch, which throws, so each message overrides one of
    // the two.
    return dispatch(method, arg0, arg1);
  }

  public Object dispatch(int method, Object arg0, Object arg1) {
    throw new UnsupportedOperationException();
  }

  public final Object newBuilderForType() {
    // 5 is "new builder" in the numbering above.
    return dynamicMethod(5, null, null);
  }

  /** A copy that shares the field values: builders copy a message before they change a built one. */
  @Override
  public MessageBase clone() {
    try {
      return (MessageBase) super.clone();
    } catch (CloneNotSupportedException e) {
      // This cannot happen, because this class implements Cloneable.
      throw new AssertionError(e);
    }
  }
}
