package app.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class ViewsTest {

  /**
   * The check passes only on UnsupportedOperationException. Any other exception, or none, fails
   * the test.
   */
  static void assertRefused(Runnable change) {
    try {
      change.run();
      fail();
    } catch (UnsupportedOperationException expected) {
    }
  }

  @Test
  public void immutableEntrySetIsReadOnlyView() {
    Map.Entry a = new SimpleEntry<>("a", 1);
    Map.Entry b = new SimpleEntry<>("b", 2);
    ImmutableMap map = new ImmutableMap(new Map.Entry[] {a, b});
    Set entries = map.entrySet();
    assertEquals(2, entries.size());
    assertEquals(2, map.get("b"));
    // contains compares both key and value, so a matching key with another value is absent.
    assertTrue(entries.contains(new SimpleEntry<>("a", 1)));
    assertFalse(entries.contains(new SimpleEntry<>("a", 2)));
    // Iteration follows the order of the constructor array.
    assertEquals(new ArrayList<>(Arrays.asList(a, b)), new ArrayList<>(entries));
    Object[] dst = new Object[3];
    // Copying starts at offset 1, and the return value is the index after the last element
    // written: 1 + 2 = 3.
    assertEquals(3, ((ImmutableEntrySet) entries).copyIntoArray(dst, 1));
    assertArrayEquals(new Object[] {null, a, b}, dst);
    Iterator it = entries.iterator();
    it.next();
    assertRefused(it::remove);
    assertRefused(() -> map.put("c", 3));
  }

  @Test
  public void stringListIteratorIsReadOnly() {
    StringList list = new StringList(new ArrayList<>(Arrays.asList("x", "y", "z")));
    // Starting at 1 skips "x". At the end, previous returns the last element again.
    ListIterator<String> it = list.listIterator(1);
    assertEquals("y", it.next());
    assertEquals("z", it.next());
    assertFalse(it.hasNext());
    assertEquals("z", it.previous());
    assertRefused(() -> it.set("q"));
    assertRefused(() -> it.add("q"));
    assertRefused(it::remove);
    // After the refused edits, the backing list is unchanged.
    assertEquals(Arrays.asList("x", "y", "z"), list);
  }
}
