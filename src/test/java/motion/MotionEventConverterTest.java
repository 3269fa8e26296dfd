/*
 * Checks how MotionEventConverter packs Android touch events into the pointer-data buffer it hands
 * to a FlutterRenderer. A FlutterRenderer subclass captures the buffer and byte length of each
 * dispatch. Helpers then read 8-byte fields of fixed 288-byte records from that buffer.
 */
package motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MotionEventConverterTest {
  /**
   * Holds the last buffer and byte count passed to dispatchPointerDataPacket; each dispatch
   * replaces them.
   */
  private ByteBuffer packet;
  private int size;

  private final MotionEventConverter converter = new MotionEventConverter(new FlutterRenderer() {
    @Override
    public void dispatchPointerDataPacket(ByteBuffer buffer, int position) {
      packet = buffer;
      size = position;
    }
  }, false);

  private static MotionEvent touch(int action, float... xy) {
    // xy holds one x, y pair per pointer, and the pointers get ids 0, 1 and so on in order.
    int n = xy.length / 2;
    MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
    for (int i = 0; i < n; i++) {
      props[i] = new MotionEvent.PointerProperties();
      props[i].id = i;
      props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = xy[2 * i];
      coords[i].y = xy[2 * i + 1];
      coords[i].pressure = 1;
    }
    // The eventTime of 5 ms reads back as 5000 µs, and downTime is 0.
    return MotionEvent.obtain(0, 5, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
  }

  // Field i of record r: 36 fields of 8 bytes a record.
  private long field(int r, int i) {
    // Record r starts at byte r * 288, so field 7 of record 1 is at byte 288 + 56 = 344.
    return packet.getLong(r * 288 + i * 8);
  }

  private double coord(int r, int i) {
    return packet.getDouble(r * 288 + i * 8);
  }

  @Test
  public void touchDownIsPackedWithItsCoordinates() {
    assertTrue(converter.sendTouchEvent(touch(MotionEvent.ACTION_DOWN, 12.5f, 40f)));
    assertEquals(288, size);
    assertEquals(5000, field(0, 1)); // timestamp in microseconds
    assertEquals(4, field(0, 2)); // down
    assertEquals(0, field(0, 3)); // touch
    assertEquals(12.5, coord(0, 7), 0);
    assertEquals(40, coord(0, 8), 0);
    assertEquals(1, coord(0, 14), 0); // pressure
  }

  @Test
  public void pointerUpMovesTheOthersThenUpAndRemove() {
    // Pointer index 1 goes up; the index is carried in the bits above ACTION_POINTER_INDEX_SHIFT.
    int action = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    converter.sendTouchEvent(touch(action, 1f, 2f, 30f, 40f));
    // Two pointers yield three records, which is 864 bytes.
    assertEquals(3 * 288, size);
    // Pointer 0 moves (batched), pointer 1 goes up, then is removed.
    assertEquals(5, field(0, 2));
    assertEquals(0, field(0, 5));
    assertEquals(1, field(0, 26));
    assertEquals(6, field(1, 2));
    assertEquals(1, field(1, 5));
    assertEquals(30, coord(1, 7), 0);
    assertEquals(2, field(2, 2));
    assertEquals(1, field(2, 5));
  }
}
