package app.event;

import events.Trackable;

import app.listeners.AdBreakStartListener;
import app.listeners.AdBreakEndListener;
import app.listeners.AdBreakIgnoredListener;
import app.listeners.AdClickListener;
import app.listeners.AdCompanionsListener;
import app.listeners.AdCompleteListener;
import app.listeners.AdErrorListener;
import app.listeners.AdWarningListener;
import app.listeners.AdImpressionListener;
import app.listeners.AdLoadedListener;
import app.listeners.AdLoadedXmlListener;
import app.listeners.AdMetaListener;
import app.listeners.AdPauseListener;
import app.listeners.AdPlayListener;
import app.listeners.AdRequestListener;
import app.listeners.AdScheduleListener;
import app.listeners.AdSkippedListener;
import app.listeners.AdStartedListener;
import app.listeners.AdTimeListener;
import app.listeners.BeforePlayListener;
import app.listeners.BeforeCompleteListener;
import app.listeners.AdViewableImpressionListener;

/**
 * Ad and pre-play events. Each constant ties an event name to the listener returned by
 * getHandlerClass, and several names add an "ad" prefix to names used elsewhere, e.g. "adError"
 * for "error".
 */
public enum AdEvent2 implements EventType {
    AD_BREAK_START("adBreakStart", AdBreakStartListener.class),
    AD_BREAK_END("adBreakEnd", AdBreakEndListener.class),
    AD_BREAK_IGNORED("adBreakIgnored", AdBreakIgnoredListener.class),
    AD_CLICK("adClick", AdClickListener.class),
    AD_COMPANIONS("adCompanions", AdCompanionsListener.class),
    AD_COMPLETE("adComplete", AdCompleteListener.class),
    AD_ERROR("adError", AdErrorListener.class),
    AD_WARNING("adWarning", AdWarningListener.class),
    AD_IMPRESSION("adImpression", AdImpressionListener.class),
    AD_LOADED("adLoaded", AdLoadedListener.class),
    /**
     * The name ends in upper-case "XML", not "Xml", and comparisons by name are case-sensitive.
     */
    AD_LOADED_XML("adLoadedXML", AdLoadedXmlListener.class),
    AD_META("adMeta", AdMetaListener.class),
    AD_PAUSE("adPause", AdPauseListener.class),
    AD_PLAY("adPlay", AdPlayListener.class),
    AD_REQUEST("adRequest", AdRequestListener.class),
    AD_SCHEDULE("adSchedule", AdScheduleListener.class),
    AD_SKIPPED("adSkipped", AdSkippedListener.class),
    AD_STARTED("adStarted", AdStartedListener.class),
    AD_TIME("adTime", AdTimeListener.class),
    /**
     * BEFORE_PLAY and BEFORE_COMPLETE belong to this enum even though their names have no "ad"
     * prefix.
     */
    BEFORE_PLAY("beforePlay", BeforePlayListener.class),
    BEFORE_COMPLETE("beforeComplete", BeforeCompleteListener.class),
    AD_VIEWABLE_IMPRESSION("adViewableImpression", AdViewableImpressionListener.class);
    
    public Class<? extends Trackable> handlerClass;
    public String name;

    /**
     * The bounded type means every listener class here must implement Trackable.
     */
    private AdEvent2(String str, Class<? extends Trackable> cls) {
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
