/*
 * Delivers ad events to their listeners. BaseEventDispatcher posts each dispatch to the handler,
 * and when the post runs this class picks the case for the kind and calls each listener registered
 * under it in turn. Every case casts each listener to one listener interface and the event to one
 * event class. A listener registered under a kind must implement that case's interface, and the
 * dispatched event must be of that class. Otherwise a ClassCastException ends delivery to the
 * listeners after it. A kind with no case here is ignored.
 */
package eventdispatch;

import android.os.Handler;

import app.event.AdEvent2;
import app.listeners.AdBreakIgnoredListener;
import app.listeners.AdBreakListener;
import app.listeners.AdBreakStartListener;
import app.listeners.AdCreativeCompanionListener;
import app.listeners.AdErrorListener;
import app.listeners.AdWarningListener;
import app.listeners.CompanionAssetListener;
import app.listeners.CompanionEntryListener;
import app.listeners.CompanionLabelListener;
import app.listeners.CompanionLinkListener;
import app.listeners.CompanionMediaListener;
import app.listeners.CompanionTitleListener;
import app.listeners.ContentListener;
import app.listeners.FullMediaInfoListener;
import app.listeners.MutedListener;
import app.listeners.NamedItemsListener;
import app.listeners.ProgressListener;
import app.listeners.RichMediaFileListener;
import app.listeners.SourcePairListener;
import app.listeners.StyledMediaListener;
import app.listeners.StyledSourcePairListener;
import app.listeners.TrackerListListener;
import events.AdBreakEvent;
import events.AdBreakStart;
import events.AdCreativeCompanion;
import events.BaseEvent;
import events.CompanionAsset;
import events.CompanionEntry;
import events.CompanionLabel;
import events.CompanionLink;
import events.CompanionMedia;
import events.CompanionTitle;
import events.ContentEvent;
import events.EmptyEvent;
import events.FullMediaInfo;
import events.LabelEvent;
import events.Muted;
import events.NamedItems;
import events.ProgressEvent;
import events.RichMediaFile;
import events.SourcePair;
import events.StatusEvent;
import events.StyledMedia;
import events.StyledSourcePair;
import events.Trackable;
import events.TrackerList;

import java.util.Set;

/**
 * Ad events, from the ad break to its end.
 */
public final class AdTagReporter extends BaseEventDispatcher {

    public AdTagReporter(Handler handler) {
        super(handler);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void dispatch(Enum type, Set listeners, BaseEvent event) {
        // The kind is the key returned by key(type). It must be an AdEvent2 or the cast throws,
        // and a null kind makes the switch throw NullPointerException.
        switch ((AdEvent2) type) {
            // AD_BREAK_START listeners must be CompanionAssetListeners, and the event must be a
            // CompanionAsset.
            case AD_BREAK_START:
                // The set that listenersOf creates is a CopyOnWriteArraySet, so the loop walks a
                // snapshot. Listeners added or removed by a callback take effect from the next
                // event.
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((CompanionAssetListener) listener).onCompanionAsset((CompanionAsset) event);
                }
                // Without this break, control would fall into the next case and cast the same
                // listeners to AdCreativeCompanionListener.
                break;
            // AD_BREAK_END passes an AdCreativeCompanion to onAdCreativeCompanion.
            case AD_BREAK_END:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((AdCreativeCompanionListener) listener).onAdCreativeCompanion((AdCreativeCompanion) event);
                }
                break;
            // AD_BREAK_IGNORED takes an EmptyEvent, and its listeners implement
            // AdBreakIgnoredListener.
            case AD_BREAK_IGNORED:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((AdBreakIgnoredListener) listener).onAdBreakIgnored((EmptyEvent) event);
                }
                break;
            // AD_CLICK listeners receive the event as a CompanionLink.
            case AD_CLICK:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((CompanionLinkListener) listener).onCompanionLink((CompanionLink) event);
                }
                break;
            // AD_COMPANIONS passes a NamedItems to NamedItemsListener.onNamedItems.
            case AD_COMPANIONS:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((NamedItemsListener) listener).onNamedItems((NamedItems) event);
                }
                break;
            // AD_COMPLETE listeners must be CompanionMediaListeners, and the event must be a
            // CompanionMedia.
            case AD_COMPLETE:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((CompanionMediaListener) listener).onCompanionMedia((CompanionMedia) event);
                }
                break;
            // AD_ERROR takes a LabelEvent for AdErrorListener.onAdError.
            case AD_ERROR:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((AdErrorListener) listener).onAdError((LabelEvent) event);
                }
                break;
            // AD_WARNING takes a StatusEvent for AdWarningListener.onAdWarning.
            case AD_WARNING:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((AdWarningListener) listener).onAdWarning((StatusEvent) event);
                }
                break;
            // AD_IMPRESSION passes a RichMediaFile to onRichMediaFile.
            case AD_IMPRESSION:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((RichMediaFileListener) listener).onRichMediaFile((RichMediaFile) event);
                }
                break;
            // AD_LOADED listeners receive the event as a StyledMedia.
            case AD_LOADED:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((StyledMediaListener) listener).onStyledMedia((StyledMedia) event);
                }
                break;
            // AD_LOADED_XML passes a ContentEvent to ContentListener.onContent.
            case AD_LOADED_XML:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((ContentListener) listener).onContent((ContentEvent) event);
                }
                break;
            // AD_META takes a FullMediaInfo for onFullMediaInfo.
            case AD_META:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((FullMediaInfoListener) listener).onFullMediaInfo((FullMediaInfo) event);
                }
                break;
            // AD_PAUSE listeners must be SourcePairListeners, and the event must be a SourcePair.
            case AD_PAUSE:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((SourcePairListener) listener).onSourcePair((SourcePair) event);
                }
                break;
            // AD_PLAY passes a StyledSourcePair to onStyledSourcePair.
            case AD_PLAY:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((StyledSourcePairListener) listener).onStyledSourcePair((StyledSourcePair) event);
                }
                break;
            // AD_REQUEST takes a TrackerList for TrackerListListener.onTrackerList.
            case AD_REQUEST:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((TrackerListListener) listener).onTrackerList((TrackerList) event);
                }
                break;
            // AD_SCHEDULE passes an AdBreakEvent to AdBreakListener.onAdBreak.
            case AD_SCHEDULE:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((AdBreakListener) listener).onAdBreak((AdBreakEvent) event);
                }
                break;
            // AD_SKIPPED listeners receive the event as a CompanionTitle.
            case AD_SKIPPED:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((CompanionTitleListener) listener).onCompanionTitle((CompanionTitle) event);
                }
                break;
            // AD_STARTED takes a CompanionLabel for onCompanionLabel.
            case AD_STARTED:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((CompanionLabelListener) listener).onCompanionLabel((CompanionLabel) event);
                }
                break;
            // AD_TIME passes a ProgressEvent to ProgressListener.onProgress.
            case AD_TIME:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((ProgressListener) listener).onProgress((ProgressEvent) event);
                }
                break;
            // BEFORE_PLAY takes an AdBreakStart for AdBreakStartListener.onAdBreakStart.
            case BEFORE_PLAY:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((AdBreakStartListener) listener).onAdBreakStart((AdBreakStart) event);
                }
                break;
            // BEFORE_COMPLETE listeners must be MutedListeners, and the event must be a Muted.
            case BEFORE_COMPLETE:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((MutedListener) listener).onMuted((Muted) event);
                }
                break;
            // AD_VIEWABLE_IMPRESSION passes a CompanionEntry to onCompanionEntry.
            case AD_VIEWABLE_IMPRESSION:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((CompanionEntryListener) listener).onCompanionEntry((CompanionEntry) event);
                }
                break;
        }
    }
}
