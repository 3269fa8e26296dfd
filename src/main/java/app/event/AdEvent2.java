/*
 * Maps each ad-related event to a camel-case string name and the Trackable listener class that
 * handles it. Each constant passes both values to the private constructor, which stores them in
 * public fields. getName and getHandlerClass then expose them through EventType, so callers can
 * treat this enum like the other event enums. The pairing is fixed per constant: for example,
 * AD_TIME gives "adTime" and ProgressListener.class.
 */
package app.event;

import events.Trackable;

import app.listeners.AdBreakStartListener;
import app.listeners.CompanionAssetListener;
import app.listeners.AdCreativeCompanionListener;
import app.listeners.AdBreakIgnoredListener;
import app.listeners.CompanionLinkListener;
import app.listeners.NamedItemsListener;
import app.listeners.CompanionMediaListener;
import app.listeners.AdErrorListener;
import app.listeners.AdWarningListener;
import app.listeners.RichMediaFileListener;
import app.listeners.StyledMediaListener;
import app.listeners.ContentListener;
import app.listeners.FullMediaInfoListener;
import app.listeners.SourcePairListener;
import app.listeners.StyledSourcePairListener;
import app.listeners.TrackerListListener;
import app.listeners.AdBreakListener;
import app.listeners.CompanionTitleListener;
import app.listeners.CompanionLabelListener;
import app.listeners.ProgressListener;
import app.listeners.MutedListener;
import app.listeners.CompanionEntryListener;

public enum AdEvent2 implements EventType {
    AD_BREAK_START("adBreakStart", CompanionAssetListener.class),
    AD_BREAK_END("adBreakEnd", AdCreativeCompanionListener.class),
    AD_BREAK_IGNORED("adBreakIgnored", AdBreakIgnoredListener.class),
    AD_CLICK("adClick", CompanionLinkListener.class),
    AD_COMPANIONS("adCompanions", NamedItemsListener.class),
    AD_COMPLETE("adComplete", CompanionMediaListener.class),
    AD_ERROR("adError", AdErrorListener.class),
    AD_WARNING("adWarning", AdWarningListener.class),
    AD_IMPRESSION("adImpression", RichMediaFileListener.class),
    AD_LOADED("adLoaded", StyledMediaListener.class),
    AD_LOADED_XML("adLoadedXML", ContentListener.class),
    AD_META("adMeta", FullMediaInfoListener.class),
    AD_PAUSE("adPause", SourcePairListener.class),
    AD_PLAY("adPlay", StyledSourcePairListener.class),
    AD_REQUEST("adRequest", TrackerListListener.class),
    AD_SCHEDULE("adSchedule", AdBreakListener.class),
    AD_SKIPPED("adSkipped", CompanionTitleListener.class),
    AD_STARTED("adStarted", CompanionLabelListener.class),
    AD_TIME("adTime", ProgressListener.class),
    BEFORE_PLAY("beforePlay", AdBreakStartListener.class),
    BEFORE_COMPLETE("beforeComplete", MutedListener.class),
    AD_VIEWABLE_IMPRESSION("adViewableImpression", CompanionEntryListener.class);
    
    /**
     * Public and not final, so code outside the enum can reassign it; getHandlerClass returns
     * whatever value it holds at call time.
     */
    public Class<? extends Trackable> handlerClass;
    /**
     * Separate from Enum.name(): AD_CLICK.name() returns "AD_CLICK" while AD_CLICK.getName()
     * returns "adClick", and valueOf accepts only the former.
     */
    public String name;

    /**
     * Runs once per constant when the enum class initializes; nothing is checked, so a null string
     * or class would be stored as given.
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
