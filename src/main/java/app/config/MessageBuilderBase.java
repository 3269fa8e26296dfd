package app.config;

/** Builds a message on a private copy of the default instance; a built message is copied before it changes. */
public abstract class MessageBuilderBase {
  public MessageBase message;
  public boolean built;

  public MessageBuilderBase(MessageBase defaultInstance) {
    this.message = defaultInstance.clone();
  }

  public final void ensureMutable() {
    // Clones every time, so callers test built first and copy only once.
    message = message.clone();
  }

  public final MessageBase build() {
    // Returns the message itself; setters clone it before they change it again.
    built = true;
    return message;
  }
}
