// Stand-in for Firebase's Component (com.google.firebase:firebase-components, not served): a named
// component and the factory that creates it.
package com.google.firebase.components;

public final class Component<T> {
  private final String name;
  private final ComponentFactory<T> factory;

  private Component(String name, ComponentFactory<T> factory) {
    this.name = name;
    this.factory = factory;
  }

  /**
   * The interface is ignored here; Firebase records it as what the component provides.
   */
  public static <T> Builder<T> builder(Class<T> anInterface) {
    return new Builder<>();
  }

  public String getName() {
    return name;
  }

  public ComponentFactory<T> getFactory() {
    return factory;
  }

  public Component<T> withFactory(ComponentFactory<T> factory) {
    return new Component<>(name, factory);
  }

  public static final class Builder<T> {
    private String name;
    private ComponentFactory<T> factory;

    public Builder<T> name(String name) {
      this.name = name;
      return this;
    }

    public Builder<T> factory(ComponentFactory<T> factory) {
      this.factory = factory;
      return this;
    }

    public Component<T> build() {
      return new Component<>(name, factory);
    }
  }
}
