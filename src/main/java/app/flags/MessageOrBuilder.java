package app.flags;

/** Marks a message or its builder. */
public interface MessageOrBuilder {}
