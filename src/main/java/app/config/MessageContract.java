package app.config;

/** Marks a lite message. */
public interface MessageContract {}
