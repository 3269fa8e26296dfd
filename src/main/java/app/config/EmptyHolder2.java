package app.config;

public final class EmptyHolder2 {
    // Empty holder with no fields or methods
}
