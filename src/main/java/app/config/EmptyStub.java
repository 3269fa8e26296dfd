/*
 * Final class with no fields or methods, so it carries no behavior.
 */
package app.config;

public final class EmptyStub {}
