package app.config;

/** Marks a lite message or its builder. */
public interface MessageLite {}
