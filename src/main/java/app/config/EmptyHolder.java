/*
 * Final class with no members, so it holds no state and adds no behavior.
 */
package app.config;

public final class EmptyHolder {}
