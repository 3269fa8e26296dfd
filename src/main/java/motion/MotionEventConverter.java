package motion;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/** Converts Android {@link MotionEvent}s into pointer data packets for Flutter's embedding layer. */
public class MotionEventConverter {

  /** Identity transform used when no local transform is given. */
  public static final Matrix identityMatrix = new Matrix();

  /** Start positions of tracked pointers, keyed by pointer id. */
  public final Map<Integer, float[]> pointerPositions = new HashMap<>();

  public final FlutterRenderer renderer;
  public final EventTimeline eventTimeline;
  public final boolean trackTimestamps;
  /**
   * 0 means not resolved yet; see getDefaultScrollFactor.
   */
  public int cachedScrollFactor;

  /**
   * Creates a new converter that sends events to the embedding layer.
   *
   * @param renderer The embedding layer that motion events are provided to.
   * @param trackTimestamps Whether motion events are copied into the event timeline and given ids.
   */
  public MotionEventConverter(FlutterRenderer renderer, boolean trackTimestamps) {
    this.renderer = renderer;
    // Shared timeline; events are added to it only when trackTimestamps is set.
    this.eventTimeline = EventTimeline.getInstance();
    this.trackTimestamps = trackTimestamps;
  }

  /**
   * Passes no context, so scroll deltas use the fixed factor 48.
   */
  public final void addPacket(
    MotionEvent event,
    int pointerIndex,
    int action,
    int pointerData,
    Matrix localToGlobalTransform,
    ByteBuffer packet
  ) {
    writePacket(event, pointerIndex, action, pointerData, localToGlobalTransform, packet, null);
  }

  /**
   * Appends one record of 36 fields of 8 bytes each (288 bytes) for the pointer, or nothing at
   * all. Callers size buffers and check alignment by this. The order of the puts is the layout:
   * adding, removing or reordering one shifts every later field.
   */
  public final void writePacket(
    MotionEvent event,
    int pointerIndex,
    int action,
    int pointerData,
    Matrix localToGlobalTransform,
    ByteBuffer packet,
    Context context
  ) {
    // Unmapped actions write no bytes, which keeps the buffer on a record boundary.
    if (action == -1) {
      return;
    }
    int pointerId = event.getPointerId(pointerIndex);
    int pointerKind = mapToolType(event.getToolType(pointerIndex));

    float[] transformedPoints = {
      event.getX(pointerIndex),
      event.getY(pointerIndex)
    };
    // Maps in place, so transformedPoints now holds global coordinates.
    localToGlobalTransform.mapPoints(transformedPoints);

    // Track button state if any.
    long buttonState = 0;
    if (pointerKind == 1) { // kind is 'mouse'
      // Keeps the low five button bits.
      buttonState = event.getButtonState() & 0x1F;
      // Tracking starts only on a down with no buttons pressed, from a source exactly equal to
      // SOURCE_MOUSE; composite sources fail this test.
      if (buttonState == 0
          && event.getSource() == InputDevice.SOURCE_MOUSE
          && action == 4) { // down
        // This array becomes the start position; records for this pointer id then report it and
        // their offset from it.
        pointerPositions.put(pointerId, transformedPoints);
      }
    } else if (pointerKind == 2) { // kind is 'stylus'
      // Takes bits 4 to 7: a button state of 0x20 gives 2.
      buttonState = (event.getButtonState() >> 4) & 0xF;
    }

    // Also true for the down that just started tracking, which is therefore sent as phase 7 with
    // offset 0.
    boolean hasTrackedEvent = pointerPositions.containsKey(pointerId);
    if (hasTrackedEvent) {
      // Tracked pointers report a mapped phase.
      action = mapPhase(action);
      if (action == -1) {
        return;
      }
    }


    long eventId;
    if (trackTimestamps) {
      // Stores a copy per record, so one event with several pointers gets several ids.
      EventTimeline.EventKey eventKey = eventTimeline.addEvent(event);
      eventId = eventKey.getId();
    } else {
      // EventTimeline never issues 0, because its ids start at 1.
      eventId = 0;
    }

    boolean translate = event.getActionMasked() == MotionEvent.ACTION_SCROLL;

    // Milliseconds to microseconds: 1234 ms becomes 1234000.
    long eventTimestampMicros = event.getEventTime() * 1000;

    packet.putLong(eventId);                              // event ID
    packet.putLong(eventTimestampMicros);                 // timestamp (microseconds)

    if (hasTrackedEvent) {
      packet.putLong(action); // event phase
      // Tracked pointers always report device kind 4 instead of the tool's kind.
      packet.putLong(4); // device kind
    } else {
      packet.putLong(action); // event phase
      packet.putLong(pointerKind); // device kind
    }

    packet.putLong(translate ? 1 : 0); // 1 for scroll events
    packet.putLong(pointerId); // pointer identifier
    packet.putLong(0);
    if (hasTrackedEvent) {
      float[] tracked = pointerPositions.get(pointerId);
      // Tracked pointers report the start position, not the current one.
      packet.putDouble(tracked[0]);
      packet.putDouble(tracked[1]);
    } else {
      packet.putDouble(transformedPoints[0]);
      packet.putDouble(transformedPoints[1]);
    }
    packet.putDouble(0);
    packet.putDouble(0);
    packet.putLong(buttonState);                          // Buttons
    packet.putLong(0);
    packet.putLong(0);
    packet.putDouble(event.getPressure(pointerIndex));    // pressure
    double pressureMin;
    double pressureMax;
    // Without a device or a pressure range, the range defaults to 0 to 1.
    InputDevice device = event.getDevice();
    if (device != null) {
      InputDevice.MotionRange range = device.getMotionRange(MotionEvent.AXIS_PRESSURE);
      if (range != null) {
        pressureMin = range.getMin();
        pressureMax = range.getMax();
      } else {
        pressureMin = 0.0;
        pressureMax = 1.0;
      }
    } else {
      pressureMin = 0.0;
      pressureMax = 1.0;
    }
    packet.putDouble(pressureMin);  // pressure min
    packet.putDouble(pressureMax);  // pressure max
    // Distance is only set for stylus devices.
    if (pointerKind == 2) {
      final double distanceValue = event.getAxisValue(MotionEvent.AXIS_DISTANCE, pointerIndex);
      packet.putDouble(distanceValue);
      packet.putDouble(0);
    } else {
      packet.putDouble(0);
      packet.putDouble(0);
    }
    packet.putDouble(event.getSize(pointerIndex));         // size
    packet.putDouble(event.getToolMajor(pointerIndex));    // tool major
    packet.putDouble(event.getToolMinor(pointerIndex));    // tool minor
    packet.putDouble(0);
    packet.putDouble(0);
    packet.putDouble(event.getAxisValue(MotionEvent.AXIS_ORIENTATION, pointerIndex));    // orientation
    if (pointerKind == 2) {
      packet.putDouble(event.getAxisValue(MotionEvent.AXIS_TILT, pointerIndex));    // tilt
    } else {
      packet.putDouble(0);
    }
    packet.putLong(pointerData);

    if (translate) {
      double horizontalScrollFactor = 48.0;
      double verticalScrollFactor;
      // Without a context both factors are 48; with one, both come from the scroll factor getters.
      if (context != null) {
        horizontalScrollFactor = getHorizontalScrollFactor(context);
        verticalScrollFactor = getVerticalScrollFactor(context);
      } else {
        verticalScrollFactor = 48.0;
      }
      // Sign is flipped and scaled: an axis value of 1.0 with factor 48 gives -48.
      packet.putDouble(horizontalScrollFactor *
          -event.getAxisValue(MotionEvent.AXIS_HSCROLL, pointerIndex));                    // Scroll delta X.
      packet.putDouble(verticalScrollFactor *
          -event.getAxisValue(MotionEvent.AXIS_VSCROLL, pointerIndex));                    // Scroll delta Y
    } else {
      packet.putDouble(0);                     // Scroll delta X
      packet.putDouble(0);                     // Scroll delta Y
    }

    // Offset from the tracked start position.
    if (hasTrackedEvent) {
      float[] tracked = pointerPositions.get(pointerId);
      // Start (100, 50) with current (130, 40) gives (30, -10).
      packet.putDouble(transformedPoints[0] - tracked[0]);
      packet.putDouble(transformedPoints[1] - tracked[1]);
    } else {
      packet.putDouble(0);
      packet.putDouble(0);
    }

    packet.putDouble(0);
    packet.putDouble(0);
    packet.putDouble(1);
    packet.putDouble(0);

    packet.putLong(0);

    // Tracking ends only after the phase 9 record is written, so that record still carries the
    // offset.
    if (hasTrackedEvent && action == 9) {
      pointerPositions.remove(pointerId);
    }
  }

  /**
   * API 26 and later use the scaled ViewConfiguration factor; earlier versions use the theme's
   * list item height in pixels.
   */
  public final float getHorizontalScrollFactor(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      ViewConfiguration vConfig = ViewConfiguration.get(context);
      return vConfig.getScaledHorizontalScrollFactor();
    } else {
      return getDefaultScrollFactor(context);
    }
  }

  public final float getVerticalScrollFactor(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return getScaledVerticalScrollFactor(context);
    } else {
      return getDefaultScrollFactor(context);
    }
  }

  public final float getScaledVerticalScrollFactor(Context context) {
    ViewConfiguration vConfig = ViewConfiguration.get(context);
    return vConfig.getScaledVerticalScrollFactor();
  }

  // Falls back to the theme's list item height, cached after the first lookup.
  public final int getDefaultScrollFactor(Context context) {
    // Only a non-zero result is cached. An unresolved attribute returns 48 uncached, so the lookup
    // is retried on the next call; a height under one pixel truncates to 0 and is never cached.
    if (this.cachedScrollFactor == 0) {
      TypedValue outValue = new TypedValue();
      if (!context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, outValue, true)) {
        return 48; // Default height of items
      }
      DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
      // The cast truncates: 48.9 px becomes 48.
      this.cachedScrollFactor = (int) outValue.getDimension(displayMetrics);
    }

    return cachedScrollFactor;
  }

  /**
   * Sends a hover or scroll event from a pointer source to the embedding layer.
   *
   * @param event The motion event to be converted.
   * @param context Context used to look up scroll factors.
   * @return True if the event was sent to the embedding layer.
   */
  public boolean sendMouseEvent(
    MotionEvent event,
    Context context
  ) {
    // Needs a pointer-class source and a hover-move or scroll action; anything else writes nothing
    // and returns false.
    boolean isMotionEvent = event.isFromSource(InputDevice.SOURCE_CLASS_POINTER);
    boolean isMouseEvent = event.getActionMasked() == MotionEvent.ACTION_HOVER_MOVE || event.getActionMasked() == MotionEvent.ACTION_SCROLL;
    if (!isMotionEvent || !isMouseEvent) {
      return false;
    }
    int action = mapAction(event.getActionMasked());
    int pointerCount  = event.getPointerCount();
    // Room for one record per pointer, though only the action pointer's record is written.
    ByteBuffer packet = ByteBuffer.allocateDirect(pointerCount * 36 * 8);
    packet.order(ByteOrder.LITTLE_ENDIAN);
    // If writePacket writes nothing, such as a hover for a tracked pointer, an empty packet is
    // still dispatched and true returned.
    writePacket(event, event.getActionIndex(), action, 0, identityMatrix, packet, context);
    // Fails if writePacket ever writes other than whole 288-byte records.
    if (packet.position() % 288 != 0) {
      throw new AssertionError("Packet position is not on field boundary.");
    }
    renderer.dispatchPointerDataPacket(packet, packet.position());
    return true;
  }

  /**
   * Sends a touch event to the embedding layer using the identity transform.
   *
   * @param event The motion event to be converted.
   * @return True if the event was sent to the embedding layer.
   */
  public boolean sendTouchEvent(MotionEvent event) {
    return sendPointerEvent(event, identityMatrix);
  }

  /**
   * Sends a pointer event to the embedding layer.
   *
   * <p>Gestures on a touch screen are made up of pointers. The exact number of pointers that may be
   * active at a given time is device-specific.
   *
   * @param event The motion event to be converted.
   * @param localToGlobalTransform The local matrix for the current widget having captured the touch.
   * @return True if the event was sent to the embedding layer.
   */
  public boolean sendPointerEvent(MotionEvent event, Matrix localToGlobalTransform) {
    int actionMasked = event.getActionMasked();

    final int action = mapAction(event.getActionMasked());

    final boolean updateForAllPointers = actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_POINTER_DOWN;
    final boolean updateForSinglePointer = !updateForAllPointers && ( actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_POINTER_UP);
    final int pointerKind = mapToolType(event.getToolType(event.getActionIndex()));
    // A touch release needs one extra record, counted in the capacity below.
    final boolean sendUnpairedExit = updateForSinglePointer && pointerKind == 0;
    final int pointerCount = event.getPointerCount();

    // 3 pointers on a touch pointer-up need at most 4 × 288 = 1152 bytes.
    int capacity = (pointerCount + (sendUnpairedExit ? 1 : 0)) * 36 * 8;
    ByteBuffer packet = ByteBuffer.allocateDirect(capacity);
    packet.order(ByteOrder.LITTLE_ENDIAN);

    if (updateForAllPointers) {
      // ACTION_DOWN and ACTION_POINTER_DOWN always apply to a single pointer only.
      addPacket(
        event,
        event.getActionIndex(),
        action,
        0, // pointer data
        localToGlobalTransform,
        packet
      );
    } else if (updateForSinglePointer) {
      // Other fingers still down get a move packet.
      for (int i = 0; i < pointerCount; i++) {
        // Only other finger pointers get a move record, marked with pointer data 1; other tool
        // types get none.
        if (i != event.getActionIndex() && event.getToolType(i) == MotionEvent.TOOL_TYPE_FINGER) {
          final int moveAction = 5;
          addPacket(
            event,
            i,
            moveAction,
            1, // pointer data
            localToGlobalTransform,
            packet
          );
        }
      }

      // ACTION_UP and ACTION_POINTER_UP always apply to a single pointer only.
      addPacket(
        event,
        event.getActionIndex(),
        action,
        0, // pointer data
        localToGlobalTransform,
        packet
      );
      // Releasing a touch pointer also sends a packet with phase 2.
      if (sendUnpairedExit) {
        // Sent right after the up record, for the same pointer.
        addPacket(
          event,
          event.getActionIndex(),
          2,
          0, // pointer data
          localToGlobalTransform,
          packet
        );
      }
    } else {
      // Other actions update every pointer.
      for (int p = 0; p < pointerCount; p++) {
        addPacket(
          event,
          p,
          action,
          0, // pointer data
          localToGlobalTransform,
          packet
        );
      }
    }

    // An action mapped to -1 writes nothing, and the empty packet is still dispatched with true
    // returned.
    if (packet.position() % 288 != 0) {
      throw new AssertionError("Packet position is not on field boundary");
    }
    renderer.dispatchPointerDataPacket(packet, packet.position());
    return true;
  }

  // Map android motion event actions to app-useable event actions.
  public final int mapAction(int action) {
    if (action == MotionEvent.ACTION_DOWN) {
      return 4; // down
    } else if (action == MotionEvent.ACTION_UP) {
      return 6; // up
    } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
      return 4; // down
    } else if (action == MotionEvent.ACTION_POINTER_UP) {
      return 6; // up
    } else if (action == MotionEvent.ACTION_MOVE) {
      return 5; // move
    } else if (action == MotionEvent.ACTION_HOVER_MOVE) {
      return 3; // hover
    } else if (action == MotionEvent.ACTION_CANCEL) {
      return 0; // cancel
    } else if (action == MotionEvent.ACTION_SCROLL) {
      return 3; // hover
    }
    // -1 makes writePacket write nothing for this action.
    return -1;
  }

  /**
   * Applies only to pointers tracked since a mouse down; -1 drops the record.
   */
  public final int mapPhase(int action) {
    if (action == 4 ) { // Down
      return 7;
    } else if (action == 5) { // Move
      return 8;
    } else if (action == 6 || action == 0) {
      return 9;
    } else {
      return -1;
    }
  }

  public final int mapToolType(int toolType) {
    if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
      return 0; // Touch
    } else if (toolType == MotionEvent.TOOL_TYPE_STYLUS) {
      return 2; // Stylus
    } else if (toolType == MotionEvent.TOOL_TYPE_MOUSE) {
      return 1; // Mouse
    } else if (toolType == MotionEvent.TOOL_TYPE_ERASER) {
      return 3; // Inverted stylus
    }
    // Any other tool type, including unknown, maps to 5.
    return 5; // Unknown
  }

}
