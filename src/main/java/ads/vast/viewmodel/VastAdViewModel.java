/*
 * Turns player ad callbacks into observable overlay state (title, pod label, remaining time, skip
 * countdown, skip availability) and turns user actions into script calls on a web player. attach
 * reads default formats from adConfig and, only when the ad info is a VastConfig, the ad's own
 * templates and skip offset; it then registers for ad, controls and fullscreen events and joins
 * the timerHandler listeners. The callbacks then fill the MutableValues, which the getters expose
 * read-only as LiveData. Several values are shared between callbacks: podLabel and durationFormat
 * are joined in formatRemainingTime, and onProgress reads the skipOffset that attach or
 * onFullMediaInfo set. detach undoes the same registrations, and release nulls the event sources,
 * so detach has to run before release.
 */
package ads.vast.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import adconfig.VastConfig;
import app.event.AdEvent2;
import app.event.ControlsEvent;
import app.event.FullscreenEvent;
import app.listeners.StyledSourcePairListener;
import app.listeners.FullMediaInfoListener;
import app.listeners.RichMediaFileListener;
import app.listeners.AdCreativeCompanionListener;
import app.listeners.ProgressListener;
import app.listeners.SourcePairListener;
import app.listeners.CompanionAssetListener;
import app.listeners.FullscreenListener;
import controls.ControlsHub;
import app.player3.AdClickthroughHandler;
import app.player3.PlayerBridgeHolder;
import app.webbridge.WebPlayerBridge;
import ads.model.AdProvider;
import host.PlayerHost;
import events.AdCreativeCompanion;
import events.AdEventType;
import events.CompanionAsset;
import events.FullMediaInfo;
import events.InteractionType;
import events.ProgressEvent;
import events.RichMediaFile;
import events.SourcePair;
import events.StyledSourcePair;
import events.ToggleEvent;
import eventdispatch.EventBus;
import eventdispatch.EventFilter;
import eventdispatch.ProviderLookup;
import observable.MutableValue;
import pip.control.PipController;
import ads.settings.AdsSettings;
import ui.visibility.PlayerConfig;

import java.util.Locale;

/**
 * Each listener callback only writes MutableValues or fields, and attach has to run first because
 * the formats and templates it loads are read by the callbacks.
 */
public final class VastAdViewModel extends BaseControlsViewModel implements AdCreativeCompanionListener, CompanionAssetListener, RichMediaFileListener, FullMediaInfoListener, SourcePairListener, ProgressListener, StyledSourcePairListener, FullscreenListener, ControlsHub.VisibilityListener {
    public EventFilter adEvents;
    public AdClickthroughHandler adController;
    public PipController.EnterCondition adBreakController;
    public boolean pipButtonVisible;
    public PlayerHost adConfig;
    public String creativeUrl;
    public WebPlayerBridge player;
    public EventBus controlEvents;
    public MutableValue<String> adTitle;
    public MutableValue<String> remainingTimeText;
    public MutableValue<Double> duration;
    public MutableValue<String> podLabel;
    public MutableValue<Boolean> isSkipEnabled;
    public MutableValue<Boolean> isAdActive;
    public MutableValue<Boolean> isLoaded;
    public MutableValue<Integer> skipOffset;
    public MutableValue<Double> position;
    public MutableValue<String> remainingFormat;
    public MutableValue<String> durationFormat;
    public MutableValue<String> adDescription;
    public MutableValue<Boolean> isAdPlaying;
    public MutableValue<Boolean> isEnabled;
    public MutableValue<String> countdownText;
    public MutableValue<Boolean> isCountdownDone;
    public MutableValue<String> timeText;
    public MutableValue<Double> remainingDuration;
    public MutableValue<Double> totalDuration;
    public String defaultCountdownText;
    public String creativeId;
    public AdsSettings ticker;
    public String defaultDescription;
    public String titleTemplate;
    public String defaultDurationFormat;
    public String defaultRemainingFormat;
    public ControlsHub timerHandler;
    public String podCountFormat;
    public String defaultSkipFormat;
    public PlayerBridgeHolder scriptRunner;
    public String remainingTemplate;
    public ProviderLookup<FullscreenEvent> fullscreenEvents;
    public boolean isAdBreakActive;
    public boolean isVastAd;
    public boolean adActive;
    /**
     * Stays -1 unless attach finds a VastConfig, where it copies the skip offset or -1 when none
     * is given.
     */
    public int adPodIndex = -1;
    public String podTemplate;
    public String countdownTemplate;

    public VastAdViewModel(PlayerHost adConfig, EventBus controlEvents, EventFilter adEvents, ProviderLookup<FullscreenEvent> fullscreenEvents, EventBus eventBus, PlayerBridgeHolder scriptRunner, AdClickthroughHandler adController, WebPlayerBridge player, ControlsHub timerHandler, AdsSettings ticker) {
        super(controlEvents);
        this.player = player;
        this.timerHandler = timerHandler;
        this.isLoaded = new MutableValue<>();
        this.adTitle = new MutableValue<>("");
        // Holds the default skip format until onRichMediaFile replaces it. Note that formatRemainingTime
        // prepends this text to the duration format.
        this.podLabel = new MutableValue<>(adConfig.getDefaultSkipFormat());
        this.durationFormat = new MutableValue<>("");
        this.remainingTimeText = new MutableValue<>("");
        this.duration = new MutableValue<>(0D);
        this.position = new MutableValue<>(0D);
        this.isSkipEnabled = new MutableValue<>(false);
        this.isAdActive = new MutableValue<>(false);
        this.isAdPlaying = new MutableValue<>(false);
        this.skipOffset = new MutableValue<>(0);
        this.remainingFormat = new MutableValue<>("");
        this.countdownText = new MutableValue<>("");
        this.adDescription = new MutableValue<>("");
        this.isEnabled = new MutableValue<>(true);
        this.isCountdownDone = new MutableValue<>(false);
        this.timeText = new MutableValue<>("");
        this.remainingDuration = new MutableValue<>(0D);
        this.totalDuration = new MutableValue<>(0D);
        this.adConfig = adConfig;
        this.adEvents = adEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.controlEvents = eventBus;
        this.scriptRunner = scriptRunner;
        this.adController = adController;
        this.ticker = ticker;
    }

    /**
     * Rounds the seconds left to a whole number, and as a side effect stores elapsed and total in
     * position and duration. For example, elapsed 12.4 and total 30 give round(17.6) = 18. With
     * withPodLabel the pod label text is joined in front of durationFormat before formatting, so a
     * % in the label is read by String.format as a format specifier. After attach the placeholder
     * is the positional %1$d, so the single argument fills it.
     */
    public final String formatRemainingTime(boolean withPodLabel, double elapsed, double total) {
        int secondsLeft = (int) Math.round(total - elapsed);
        position.setValue(elapsed);
        duration.setValue(total);
        if (withPodLabel)
            return String.format(this.podLabel.getValue() + this.durationFormat.getValue(), secondsLeft);
        else
            return String.format(this.durationFormat.getValue(), secondsLeft);
    }

    @Override
    public final void onRichMediaFile(RichMediaFile richMediaFile) {
        adTitle.setValue(richMediaFile.getDuration());

        this.creativeUrl = richMediaFile.getUrl();
        this.creativeId = richMediaFile.getMimeType();

        // Width is used as the pod length and height as the ad's position in the pod. When the
        // length is 1 or less, the label stays empty and clears the text set in the constructor.
        int count = richMediaFile.getWidth();
        int current = richMediaFile.getHeight();
        String label = "";
        // The else pairs with the inner if, so podCountFormat is used only when the pod has more
        // than one ad and podTemplate is null or empty. For example, a template "Ad
        // __AD_POD_CURRENT__ of __AD_POD_LENGTH__" with width 3 and height 2 gives "Ad 2 of 3".
        if (count > 1) if (podTemplate != null && !podTemplate.equals(""))

            label = podTemplate.replace("__AD_POD_CURRENT__", Integer.toString(current)).replace("__AD_POD_LENGTH__", Integer.toString(count));

        else

            label = String.format(this.podCountFormat, current, count);

        this.podLabel.setValue(label);
    }

    @Override
    public final void attach(PlayerConfig playerConfig) {
        // The parent attach runs before the config is read, and podCountFormat is loaded here, so
        // onRichMediaFile relies on attach having run.
        super.attach(playerConfig);
        this.podCountFormat = adConfig.getPodCountFormat();
        this.defaultDurationFormat = adConfig.getDefaultDurationFormat();
        this.defaultDescription = adConfig.getDefaultDescription();
        this.defaultSkipFormat = adConfig.getDefaultSkipFormat();
        this.defaultRemainingFormat = adConfig.getDefaultRemainingFormat();
        this.defaultCountdownText = adConfig.getDefaultCountdownText();

        // An "xx" or "%d" placeholder becomes the positional format argument "%1$d"
        String str = "";
        // str is empty at this point, so this branch always sets the default duration format, and
        // the VastConfig branch below may then replace it.
        if (TextUtils.isEmpty(str)) {
            this.durationFormat.setValue(this.defaultDurationFormat);
        } else {
            this.durationFormat.setValue(str.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
        }

        // The assignment records whether the ad info is a VastConfig. Otherwise the templates stay
        // null and isVastAdEnabled returns false, which keeps controls hidden.
        if (isVastAd = playerConfig.getAdInfo() instanceof VastConfig) {
            VastConfig vastAd = (VastConfig) playerConfig.getAdInfo();
            str = vastAd.getAdMessage();
            this.titleTemplate = str;
            if (TextUtils.isEmpty(str)) {
                this.durationFormat.setValue(this.defaultDurationFormat);
            } else {
                // The pattern matches a standalone xx in any case, because \b blocks matches
                // inside longer words such as "xxx", and it also matches %d. The $ is escaped
                // because replaceAll treats $ in the replacement as a group reference. For
                // example, "Skip in XX s" becomes "Skip in %1$d s".
                this.durationFormat.setValue(str.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
            }

            str = vastAd.getSkipMessage();
            this.remainingTemplate = str;
            if (TextUtils.isEmpty(str)) {
                this.remainingFormat.setValue(this.defaultRemainingFormat);
            } else {
                this.remainingFormat.setValue(str.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
            }

            // The raw templates are kept in fields so that onFullMediaInfo can rebuild the formats
            // later without the VastConfig.
            this.countdownTemplate = vastAd.getSkipText();
            str = vastAd.getSkipText();
            if (TextUtils.isEmpty(str)) {
                this.countdownText.setValue(this.defaultCountdownText);
            } else {
                this.countdownText.setValue(str.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
            }


            this.podTemplate = vastAd.getAdPodMessage();

            int i;


            // A missing offset becomes -1. In onProgress that keeps isSkipEnabled false and makes
            // the countdown count as done straight away.
            Integer podIndex = vastAd.getSkipOffset();
            if (podIndex != null)
                i = podIndex;
            else
                i = -1;

            this.adPodIndex = i;
            this.skipOffset.setValue(i);
            // Resets the stored position so a new ad does not start from the previous ad's elapsed
            // time.
            this.position.setValue(0D);
        }


        // This set of registrations is matched one for one in detach, so any event added here also
        // has to be removed there.
        this.adEvents.register(AdEvent2.AD_IMPRESSION, this);
        this.adEvents.register(AdEvent2.AD_BREAK_START, this);
        this.adEvents.register(AdEvent2.AD_BREAK_END, this);
        this.adEvents.register(AdEvent2.AD_PLAY, this);
        this.adEvents.register(AdEvent2.AD_PAUSE, this);
        this.adEvents.register(AdEvent2.AD_TIME, this);
        this.adEvents.register(AdEvent2.AD_META, this);
        this.controlEvents.register(ControlsEvent.CONTROLS, this);
        this.fullscreenEvents.register(FullscreenEvent.FULLSCREEN, this);
        this.timerHandler.listeners.add(this);
    }

    @Override
    public final void onFullMediaInfo(FullMediaInfo fullMediaInfo) {
        // Rebuilds all three formats from the stored templates, falling back to the defaults when
        // a template is empty. It then replaces the skip offset with the track count, which
        // overrides the value attach took from the VastConfig.
        int trackCount = fullMediaInfo.getTrackCount();

        String str = titleTemplate;
        if (TextUtils.isEmpty(str)) {
            durationFormat.setValue(defaultDurationFormat);
        } else {
            durationFormat.setValue(str.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
        }

        str = remainingTemplate;
        if (TextUtils.isEmpty(str)) {
            remainingFormat.setValue(defaultRemainingFormat);
        } else {
            remainingFormat.setValue(str.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
        }

        str = countdownTemplate;
        if (TextUtils.isEmpty(str)) {
            countdownText.setValue(defaultCountdownText);
        } else {
            countdownText.setValue(str.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
        }

        skipOffset.setValue(trackCount);
    }

    @Override
    public final void onProgress(ProgressEvent progressEvent) {
        // The same position and duration give two texts: remainingTimeText has the pod label in
        // front, and timeText does not.
        remainingTimeText.setValue(formatRemainingTime(true, progressEvent.getPosition(), progressEvent.getDuration()));
        timeText.setValue(formatRemainingTime(false, progressEvent.getPosition(), progressEvent.getDuration()));

        Double positionSeconds = progressEvent.getPosition();
        Double durationSeconds = progressEvent.getDuration();
        // Seconds become whole milliseconds. intValue truncates and abs drops the sign, so 12.3456
        // s gives 12345. remainingDuration receives the elapsed position, and totalDuration
        // receives the duration.
        double positionMs = Math.abs(Double.valueOf(positionSeconds * 1000.0D).intValue());
        double durationMs = Math.abs(Double.valueOf(durationSeconds * 1000.0D).intValue());
        totalDuration.setValue(durationMs);
        remainingDuration.setValue(positionMs);
        int offset = skipOffset.getValue();
        int position = (int) Math.floor(progressEvent.getPosition());
        // Skip is enabled when the offset is non-negative and below the ad duration. For example,
        // offset 5 with duration 30 gives true, while offset 5 with duration 4 gives false.
        isSkipEnabled.setValue(offset < progressEvent.getDuration()
                && offset >= 0);
        // The countdown uses the floored position. With offset 5 at 3.7 s it is 5 - 3 = 2, so the
        // text is remainingFormat filled with 2. At 5.0 s it is 0, the countdown is done, and the
        // text returns to defaultCountdownText.
        int countdown = offset - position;
        boolean isDone = countdown <= 0;
        isCountdownDone.setValue(isDone);
        String defaultText = defaultCountdownText;
        if (!isDone) {
            defaultText = String.format(remainingFormat.getValue(), countdown);
        }
        countdownText.setValue(defaultText);
    }

    @Override
    public final void onCompanionAsset(CompanionAsset companionAsset) {
        // Showing the controls goes through setControlsVisible, so they appear only when
        // isVastAdEnabled allows it. Skip is reset to false until the next progress update.
        setControlsVisible(true);
        isAdActive.setValue(adActive);
        isSkipEnabled.setValue(false);
        this.adDescription.setValue(this.defaultDescription);
    }

    @Override
    public final void release() {
        // After the nulling below, detach would fail on adEvents, so callers detach first.
        super.release();

        this.adEvents = null;
        this.controlEvents = null;
        this.fullscreenEvents = null;
        this.timerHandler = null;
    }

    @Override
    public final void setControlsVisible(Boolean bool) {
        // The Boolean is unboxed, so a null argument throws. The request is ANDed with
        // isVastAdEnabled, so true alone never shows the controls.
        super.setControlsVisible(bool && isVastAdEnabled());
    }

    public final boolean isVastAdEnabled() {
        // Reaches through player, playbackSession and its config, so player must be set before
        // controls are toggled.
        return player.playbackSession.config.isControlsEnabled() && isVastAd;
    }

    @Override
    public final void disable() {
        isEnabled.setValue(false);
    }

    @Override
    public final void enable() {
        isEnabled.setValue(true);
    }

    @Override
    public final void onAdCreativeCompanion(AdCreativeCompanion adCreativeCompanion) {
        // Hides the controls, zeroes the millisecond counter and releases the timer. A VAST
        // companion then also cancels any tick still scheduled on the handler, and any other
        // provider releases the timer a second time.
        setControlsVisible(false);
        isAdActive.setValue(adActive);
        remainingDuration.setValue(0D);
        this.timerHandler.release();

        if (adCreativeCompanion.getCompanion() == AdProvider.VAST) {
            ControlsHub timerHandler = this.timerHandler;
            // Only a tick that was actually scheduled is removed, and the same check appears in
            // onSourcePair and stopAndRelease.
            Runnable runnable = timerHandler.pendingTick;
            if (runnable != null) {
                timerHandler.handler.removeCallbacks(runnable);
            }
        } else {
            timerHandler.release();
        }
    }

    @Override
    public final void onStyledSourcePair(StyledSourcePair styledSourcePair) {
        // isCompleted reads this flag. It is true after completion and cleared again in
        // onSourcePair.
        isAdBreakActive = true;
        // Exposed through getIsAdBreakActive, so observers see true from here until onSourcePair.
        isAdPlaying.setValue(true);
        timerHandler.release();
    }

    @Override
    public final void onFullscreen(ToggleEvent toggleEvent) {
        // isLoaded follows the visibility flag of each fullscreen toggle.
        isLoaded.setValue(toggleEvent.isVisible());
    }

    @Override
    public final void detach() {
        super.detach();

        // Mirrors the registrations in attach, so both lists have to change together.
        adEvents.unregister(AdEvent2.AD_IMPRESSION, this);
        adEvents.unregister(AdEvent2.AD_BREAK_START, this);
        adEvents.unregister(AdEvent2.AD_BREAK_END, this);
        adEvents.unregister(AdEvent2.AD_PLAY, this);
        adEvents.unregister(AdEvent2.AD_PAUSE, this);
        adEvents.unregister(AdEvent2.AD_TIME, this);
        adEvents.unregister(AdEvent2.AD_META, this);
        controlEvents.unregister(ControlsEvent.CONTROLS, this);
        fullscreenEvents.unregister(FullscreenEvent.FULLSCREEN, this);
        timerHandler.listeners.remove(this);
    }

    public final LiveData<String> getAdDescription() {
        return adDescription;
    }

    /**
     * Returns isAdPlaying, which onStyledSourcePair sets true and onSourcePair sets false.
     */
    public final LiveData<Boolean> getIsAdBreakActive() {
        return isAdPlaying;
    }

    public final LiveData<Double> getTotalDuration() {
        return totalDuration;
    }

    public final LiveData<Double> getRemainingDuration() {
        return remainingDuration;
    }

    public final LiveData<Boolean> getIsCountdownDone() {
        return isCountdownDone;
    }

    public final LiveData<String> getCountdownText() {
        return countdownText;
    }

    /**
     * Builds a pauseAd call whose reason is the enum's string lowercased with Locale.US, so the
     * script text does not change with the device locale. Both trailing flags are passed as true,
     * as in the other script calls.
     */
    public final void pauseForInteraction() {
        boolean paused = true;
        PlayerBridgeHolder scriptRunner = this.scriptRunner;
        InteractionType interaction = InteractionType.INTERACTION;
        scriptRunner.bridge.runScript("playerInstance.pauseAd(" + paused + ", {'reason':'" + interaction.toString().toLowerCase(Locale.US) + "'});", true, true);
    }

    /**
     * Sends the same pauseAd script with false, and its reason comes from AdEventType instead of
     * InteractionType.
     */
    public final void resumeForInteraction() {
        boolean paused = false;

        AdEventType adEventType = AdEventType.INTERACTION;
        scriptRunner.bridge.runScript("playerInstance.pauseAd(" + paused + ", {'reason':'" + adEventType.toString().toLowerCase(Locale.US) + "'});", true, true);
    }

    public final void skipAd() {
        scriptRunner.bridge.runScript("playerInstance.skipAd();", true, true);
    }

    /**
     * The native player is told the opposite of the flag, and the script gets the flag itself as
     * the literal true or false. setPaused(true) therefore stops native playback and sends
     * pauseAd(true).
     */
    public final void setPaused(boolean bool) {
        player.setPlaying(!bool);
        this.scriptRunner.bridge.runScript("playerInstance.pauseAd(" + bool + ");", true, true);
    }

    public final void releaseAdBreak() {
        adBreakController.canEnterPip();
    }

    /**
     * Cancels any pending timer tick before opening the click-through, so no tick fires after the
     * user leaves for the ad's target.
     */
    public final void stopAndRelease() {
        ControlsHub timerHandler = this.timerHandler;
        java.lang.Runnable runnable = timerHandler.pendingTick;
        if (runnable != null) {
            timerHandler.handler.removeCallbacks(runnable);
        }

        adController.openClickThrough();
    }

    public final LiveData<Boolean> getIsSkipEnabled() {
        return isSkipEnabled;
    }

    public final LiveData<Boolean> getIsEnabled() {
        return isEnabled;
    }

    @Override
    public final void onSourcePair(SourcePair sourcePair) {
        // Clears both the completion flag and the observable, then cancels any pending timer tick.
        isAdBreakActive = false;
        isAdPlaying.setValue(false);
        ControlsHub timerHandler = this.timerHandler;
        Runnable runnable = timerHandler.pendingTick;
        if (runnable != null) {
            timerHandler.handler.removeCallbacks(runnable);
        }
    }

    public final boolean isCompleted() {
        return isAdBreakActive;
    }

    public final LiveData<Boolean> getIsLoaded() {
        return isLoaded;
    }

    public final LiveData<Boolean> getIsAdActive() {
        return isAdActive;
    }

    public final LiveData<String> getRemainingTimeText() {
        return remainingTimeText;
    }

    public final LiveData<String> getAdTitle() {
        return adTitle;
    }
}
