package app.event;

import events.Trackable;

import app.listeners.CaptionsListListener;
import app.listeners.CaptionsChangedListener;
import app.listeners.CaptionTextListener;

/**
 * Caption event names are exact, case-sensitive strings. "captionsList" and "captionsChanged" are
 * plural.
 */
public enum CaptionEvent implements EventType {
    CAPTIONS_LIST("captionsList", CaptionsListListener.class),
    CAPTIONS_CHANGED("captionsChanged", CaptionsChangedListener.class),
    /**
     * This name is singular, "captionText", unlike the other two.
     */
    CAPTION_TEXT("captionText", CaptionTextListener.class);
    
    public Class<? extends Trackable> handlerClass;
    public String name;

    private CaptionEvent(String str, Class<? extends Trackable> cls) {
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
