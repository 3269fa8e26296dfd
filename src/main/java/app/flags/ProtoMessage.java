package app.flags;

import app.config.MessageBase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** A lite message with repeated fields, on the lite runtime of {@link MessageBase}. */
public abstract class ProtoMessage<M extends ProtoMessage<M, B>, B extends ProtoMessage.Builder<M, B>>
    extends MessageBase {
  /**
   * Shared by all messages. It is immutable, so callers take a mutableCopy before adding.
   */
  private static final ProtoList<?> EMPTY_LIST = new ProtoList<>().makeImmutable();
  private static final LongProtoList EMPTY_LONG_LIST = (LongProtoList) new LongProtoList().makeImmutable();

  @Override
  public abstract Object dynamicMethod(int method, Object arg0, Object arg1);

  @SuppressWarnings("unchecked")
  public final B createBuilder() {
    // dynamicMethod(5) of each message must return its B, or this cast fails at the caller.
    return (B) newBuilderForType();
  }

  @SuppressWarnings("unchecked")
  public static <T> ProtoList<T> emptyProtoList() {
    // The unchecked cast holds because the list is empty and refuses additions.
    return (ProtoList<T>) EMPTY_LIST;
  }

  public static LongProtoList emptyLongList() {
    return EMPTY_LONG_LIST;
  }

  public static <T> ProtoList<T> mutableCopy(ProtoList<T> list) {
    // A new modifiable list whose elements are shared with the original.
    ProtoList<T> copy = new ProtoList<>();
    copy.addAll(list);
    return copy;
  }

  public static LongProtoList mutableCopyOfLongs(LongProtoList list) {
    LongProtoList copy = new LongProtoList();
    copy.addAll(list);
    return copy;
  }

  /** Makes the lists of a built message immutable, so that its builder copies them before a change. */
  final void makeImmutable() {
    try {
      // Only fields declared in this class are seen, not fields of superclasses. Static lists are
      // skipped because they are shared, not per message.
      for (Field field : getClass().getDeclaredFields()) {
        if (ProtoList.class.isAssignableFrom(field.getType())
            && !Modifier.isStatic(field.getModifiers())) {
          // A list field that is null throws NullPointerException here.
          field.setAccessible(true);
          ((ProtoList<?>) field.get(this)).makeImmutable();
        }
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Builds a message on a private copy; a built message is copied before it changes. */
  public abstract static class Builder<M extends ProtoMessage<M, B>, B extends Builder<M, B>> {
    public M instance;
    public boolean built;

    @SuppressWarnings("unchecked")
    public Builder(M defaultInstance) {
      // clone is shallow, so the lists are shared with the default instance until they are
      // replaced.
      this.instance = (M) defaultInstance.clone();
    }

    @SuppressWarnings("unchecked")
    public final void copyOnWrite() {
      // The message that build handed out stays unchanged, because the next change works on a
      // clone.
      if (built) {
        instance = (M) instance.clone();
        built = false;
      }
    }

    public final M build() {
      // Calling build twice returns the same instance without redoing the work.
      if (!built) {
        instance.makeImmutable();
        built = true;
      }
      return instance;
    }
  }

  /** The parser of a message type, made from its default instance. */
  public static final class DefaultInstanceParser<T extends ProtoMessage<T, ?>> implements Parser<T> {
    public final T defaultInstance;

    public DefaultInstanceParser(T defaultInstance) {
      this.defaultInstance = defaultInstance;
    }
  }
}
