/*
 * Wraps component factories so each named component is built inside a trace section;
 * processRegistrar swaps in a factory that calls traceComponent around the original factory.
 */
package app.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps each named component of a registrar so that creating it runs inside a
 * trace section named after the component.
 */
public class TracingComponentRegistrar implements ComponentRegistrarProcessor {

  /**
   * The finally block closes the section even when the factory throws, so start and end calls stay
   * paired.
   */
  public static <T> T traceComponent(String name, Component<T> component, ComponentContainer container) {
    try {
      ComponentTrace.startSection(name);
      return component.getFactory().create(container);
    } finally {
      ComponentTrace.endSection();
    }
  }

  @Override
  public List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
    List<Component<?>> result = new ArrayList<>();
    for (Component component : registrar.getComponents()) {
      final String name = component.getName();
      // Unnamed components are added unchanged, without tracing.
      if (name != null) {
        // This copy is needed because component is reassigned below, and the lambda must call the
        // original factory, not the wrapped one.
        final Component originalComponent = component;
        component = component.withFactory(c -> traceComponent(name, originalComponent, c));
      }
      result.add(component);
    }
    return result;
  }
}
