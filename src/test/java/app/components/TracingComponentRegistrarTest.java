package app.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.google.firebase.components.Component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class TracingComponentRegistrarTest {

  @Test
  public void wrapsNamedFactoriesInTheirTrace() {
    List<String> seen = new ArrayList<>();
    // The factory records the trace sections open while it runs. add returns true, so the factory
    // yields "a".
    Component<String> named = Component.builder(String.class).name("comp-a")
        .factory(c -> seen.add(String.valueOf(ShadowTrace.getCurrentSections())) ? "a" : null).build();
    Component<String> unnamed = Component.builder(String.class).factory(c -> "plain").build();
    Component<String> failing = Component.builder(String.class).name("comp-b")
        .factory(c -> { throw new IllegalStateException(); }).build();
    List<Component<?>> result = new TracingComponentRegistrar()
        .processRegistrar(() -> Arrays.asList(named, unnamed, failing));
    // An unnamed component comes back as the same instance, and list order is kept.
    assertSame(unnamed, result.get(1));
    assertEquals("a", result.get(0).getFactory().create(null));
    // Exactly one section, named after the component, was open during creation, and it was closed
    // afterwards.
    assertEquals(Arrays.asList("[comp-a]"), seen);
    assertEquals(0, ShadowTrace.getCurrentSections().size());
    try {
      // The factory's exception passes through unchanged, and the check below shows its section is
      // still closed.
      result.get(2).getFactory().create(null);
      fail();
    } catch (IllegalStateException expected) {
    }
    assertEquals(0, ShadowTrace.getCurrentSections().size());
  }
}
