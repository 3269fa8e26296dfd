package motion;

import android.util.LongSparseArray;
import android.view.MotionEvent;

import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps copies of motion events, keyed by increasing ids.
 */
public final class EventTimeline {
  /**
   * Shared instance, set on the first getInstance call.
   */
  public static EventTimeline instance;

  /**
   * A key that can be used to query an event that has previously been added to {@link EventTimeline}
   * using {@link #addEvent}.
   */
  public static class EventKey {
    /**
     * Shared by all timelines; incrementAndGet makes the first id 1, so 0 is never issued.
     */
    public static final AtomicLong nextId = new AtomicLong(0);

    public final long id;

    public EventKey(long id) {
      this.id = id;
    }

    public long getId() {
      return id;
    }

    public static EventKey createNext() {
      return EventKey.ofId(nextId.incrementAndGet());
    }

    public static long idOf(EventKey key) { return key.id; }

    public static EventKey ofId(long id) { return new EventKey(id); }
  }

  /**
   * Returns the shared instance of the timeline, creating it on first use.
   */
  public static EventTimeline getInstance() {
    // Created on first use; later calls return the same object.
    if (instance == null) {
      instance = new EventTimeline();
    }
    return instance;
  }

  /**
   * Holds copies keyed by id until removeEvent drops them.
   */
  public final LongSparseArray<MotionEvent> eventsById = new LongSparseArray<>();
  /**
   * Min-first, so peek returns the oldest pending id.
   */
  public final PriorityQueue<Long> pendingIds = new PriorityQueue<>();

  /**
   * Adds a copy of the motion event to the timeline.
   */
  public EventKey addEvent(MotionEvent event) {
    EventKey eventKey = EventKey.createNext();
    MotionEvent clone;
    // Stores a copy, so the caller may recycle the original event.
    clone = MotionEvent.obtain(event);
    eventsById.put(EventKey.idOf(eventKey), clone);

    pendingIds.add(EventKey.idOf(eventKey));
    return eventKey;
  }

  /**
   * Removes the marked event from timeline and returns it.
   *
   * <p>Also removes all earlier events.
   */
  public MotionEvent removeEvent(EventKey key) {
    // Drops every older pending event: with 3, 4 and 5 pending, removing 4 drops 3 and 4 and
    // leaves 5.
    while (!pendingIds.isEmpty() && pendingIds.peek() < EventKey.idOf(key)) {
      eventsById.remove(pendingIds.poll());
    }

    if (!pendingIds.isEmpty() && pendingIds.peek() == EventKey.idOf(key)) {
      pendingIds.poll();
    }

    // Null if the key was already removed or was dropped as an older id.
    MotionEvent event = eventsById.get(EventKey.idOf(key));
    eventsById.remove(EventKey.idOf(key));

    return event;
  }
}
