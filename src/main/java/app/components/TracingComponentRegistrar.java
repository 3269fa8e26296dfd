package app.components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import xb.c_2;
import xb.d_2;
import xb.i_2;

/**
 * Wraps each named component of a registrar so that creating it runs inside a
 * trace section named after the component.
 */
public class TracingComponentRegistrar implements i_2 {

  /**
   * The finally block ends the section even if the call throws, so start and end calls stay
   * paired.
   */
  public static <T> T traceComponent(String name, c_2<T> component, d_2 container) {
    try {
      ComponentTrace.startSection(name);
      return component.h().a(container);
    } finally {
      ComponentTrace.endSection();
    }
  }

  @Override
  public List<c_2<?>> a(ComponentRegistrar registrar) {
    List<c_2<?>> result = new ArrayList<>();
    for (c_2 component : registrar.getComponents()) {
      // Components without a name are added unchanged.
      final String name = component.i();
      if (name != null) {
        // The lambda captures this copy because the loop variable is reassigned on the next line.
        final c_2 originalComponent = component;
        component = component.t(c -> traceComponent(name, originalComponent, c));
      }
      result.add(component);
    }
    return result;
  }
}
