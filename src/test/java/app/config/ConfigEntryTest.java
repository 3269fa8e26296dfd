package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigEntryTest {

  @Test
  public void roundTripsThroughBase64AndRejectsGarbage() {
    ConfigEntry entry = new ConfigEntry(null);
    entry.expiry = 1234L;
    entry.enabled = true;
    // toString gives the encoded form that the String constructor reads back. Fields never set
    // stay null.
    ConfigEntry copy = new ConfigEntry(entry.toString());
    assertEquals(Long.valueOf(1234L), copy.expiry);
    assertEquals(Boolean.TRUE, copy.enabled);
    assertNull(copy.verbose);
    // Input that is not a valid entry leaves the fields null rather than throwing.
    assertNull(new ConfigEntry("bm90IGEgbWFw").expiry);
  }
}
