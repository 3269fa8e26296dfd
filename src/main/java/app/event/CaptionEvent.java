/*
 * Ties the three caption events to string names and Trackable listener classes, returned through
 * EventType: CAPTIONS_LIST to ItemCountListener, CAPTIONS_CHANGED to ItemIndexEventListener and
 * CAPTION_TEXT to ItemListEventListener.
 */
package app.event;

import events.Trackable;

import app.listeners.ItemCountListener;
import app.listeners.ItemIndexEventListener;
import app.listeners.ItemListEventListener;

public enum CaptionEvent implements EventType {
    CAPTIONS_LIST("captionsList", ItemCountListener.class),
    CAPTIONS_CHANGED("captionsChanged", ItemIndexEventListener.class),
    CAPTION_TEXT("captionText", ItemListEventListener.class);
    
    public Class<? extends Trackable> handlerClass;
    public String name;

    private CaptionEvent(String str, Class<? extends Trackable> cls) {
        this.name = str;
        this.handlerClass = cls;
    }

    @Override // app.event.EventType
    public final String getName() {
        // Returns the camel-case string such as "captionText", which differs from Enum.name()'s
        // "CAPTION_TEXT".
        return this.name;
    }

    @Override // app.event.EventType
    public final Class<? extends Trackable> getHandlerClass() {
        return this.handlerClass;
    }
}
