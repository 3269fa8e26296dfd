/*
 * Pairs the two metadata events with string names and Trackable listener classes returned through
 * EventType; META gives "meta" and ItemEventListener.class.
 */
package app.event;

import events.Trackable;

import app.listeners.ItemEventListener;
import app.listeners.AdTrackingListener;

public enum MetadataEvent implements EventType {
    META("meta", ItemEventListener.class),
    /**
     * The name is "metadataCueParsed" and the listener is AdTrackingListener.
     */
    METADATA_CUE_PARSED("metadataCueParsed", AdTrackingListener.class);
    
    public Class<? extends Trackable> handlerClass;
    public String name;

    /**
     * Runs once per constant at enum load and stores both arguments unchecked.
     */
    private MetadataEvent(String str, Class<? extends Trackable> cls) {
        this.name = str;
        this.handlerClass = cls;
    }

    @Override // app.event.EventType
    public final String getName() {
        return this.name;
    }

    @Override // app.event.EventType
    public final Class<? extends Trackable> getHandlerClass() {
        return this.handlerClass;
    }
}
