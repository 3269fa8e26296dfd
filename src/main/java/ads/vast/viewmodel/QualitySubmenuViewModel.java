/*
 * Quality submenu. While attached it listens for level lists, level changes, visual quality and
 * playlist items, and it publishes the quality list, the selected quality, whether switching is
 * possible, and a label for the current quality. When a new level list arrives and a quality is
 * already selected, onLevels looks for the equivalent entry by display name, then by resolution
 * token, then by bitrate token, then by numeric bitrate. It asks QualityController to switch when
 * that entry's indexB differs. Selecting an item passes its list position to the controller.
 */
package ads.vast.viewmodel;

import androidx.lifecycle.LiveData;
import app.event.LevelsEvent;
import app.event.PlaylistEvent;
import app.listeners.LevelsChangedListener;
import app.listeners.LevelsListener;
import app.listeners.PlaybackResumedListener;
import app.listeners.VisualQualityListener;
import app.player.controls.ControlsHost;
import app.player3.QualityController;
import events.CountEvent;
import events.IndexedEvent;
import events.PlayRequestEvent;
import events.TrackListEvent;
import eventdispatch.EventBus;
import eventdispatch.EventSource;
import eventdispatch.QualityEventDispatcher;
import host.PlayerHost;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import ui.visibility.PlayerConfig;
import video.quality.VideoQuality;
import controls.OverlayType;
import observable.MutableValue;

public final class QualitySubmenuViewModel extends BaseSubmenuListViewModel<VideoQuality> implements LevelsChangedListener, LevelsListener, PlaybackResumedListener, VisualQualityListener {
    /**
     * Case-insensitive. The pattern takes the first resolution token, so "HD
     * 720P" yields "720P".
     */
    public static final Pattern resolutionPattern = Pattern.compile("([0-9]+p)", Pattern.CASE_INSENSITIVE);
    /**
     * The space is optional, so "800 kbps" and "800kbps" are both found, but the two tokens then
     * compare as unequal strings.
     */
    public static final Pattern bitratePattern = Pattern.compile("([0-9]+ ?kbps)", Pattern.CASE_INSENSITIVE);
    public MutableValue<String> qualityLabel;
    /**
     * Replaced on each attach by the host's default label.
     */
    public String autoLabel="Auto";
    public QualityController qualityControl;
    public QualityEventDispatcher eventBus2;
    public EventSource playlistEvents;
    /**
     * Supplies the default label read on attach.
     */
    public PlayerHost settings;

    public QualitySubmenuViewModel(PlayerHost qualityPreferences, QualityEventDispatcher qualityEventDispatcher, EventSource eventSource, EventBus eventBus, ControlsHost controlsHost, QualityController qualityController) {
        super(eventBus, OverlayType.SETTINGS_QUALITY_SUBMENU, controlsHost);
        settings = qualityPreferences;
        eventBus2 = qualityEventDispatcher;
        playlistEvents = eventSource;
        qualityControl = qualityController;
        qualityLabel = new MutableValue<>();
    }

    @Override
    public void detach() {
        super.detach();
        eventBus2.removeListener(LevelsEvent.LEVELS, this);
        eventBus2.removeListener(LevelsEvent.LEVELS_CHANGED, this);
        eventBus2.removeListener(LevelsEvent.VISUAL_QUALITY, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        itemList.setValue(null);
        selectedItem.setValue(null);
    }

    @Override 
    public void onPlaybackResumed(IndexedEvent event) {
        // Unlike detach, this keeps the selected item, so onLevels can match the next level list
        // against it.
        itemList.setValue(null);
        multipleAvailable.setValue(false);
    }

    @Override
    public LiveData<Boolean> getEnabled() {
        return multipleAvailable;
    }

    public boolean hasMultipleQualities() {
        // True only for two or more entries; a null list counts as none.
        return (itemList.getValue() != null && itemList.getValue().size() > 1);
    }

    public void selectQuality(VideoQuality videoQuality) {
        super.onItemChosen(videoQuality);
        // Requires a non-null list. A quality that is not in the list gives -1 from indexOf, which
        // the range check rejects.
        int indexOf = itemList.getValue().indexOf(videoQuality);
        if (indexOf >= 0 && indexOf < itemList.getValue().size()) {
            qualityControl.setQuality(indexOf);
        }
    }

    @Override
    public void onLevels(TrackListEvent trackListEvent) {
        // The event's own index is the default, used when nothing is selected yet or no entry
        // matches.
        int index = trackListEvent.getIndex();
        String label;
        String label2;
        if (selectedItem.getValue() != null) {
            VideoQuality quality = selectedItem.getValue();
            List<VideoQuality> tracks = trackListEvent.getTracks();
            index = trackListEvent.getIndex();
            boolean matched = false;
            for (VideoQuality videoQuality : tracks) {
                // 1 when the labels are equal or name the same resolution or bitrate
                int matchingCode;
                String bitrate2 = "";

                label = videoQuality.getDisplayName();
                label2 = quality.getDisplayName();
                matchingCode = label.equals(label2)?1:0;
                // Example: "HD 720p" against "720P" gives 720p and 720P, which match when case is
                // ignored. A label without a resolution token never matches at this step.
                if (matchingCode == 0) {
                    Matcher matcher = resolutionPattern.matcher(label);
                    String substring = matcher.find() ? matcher.group(1) : "";
                    Matcher matcher2 = resolutionPattern.matcher(label2);
                    String substring2 = matcher2.find() ? matcher2.group(1) : "";
                    if (!(substring.isEmpty() || substring2.isEmpty()) && substring.equalsIgnoreCase(substring2)) {
                        matchingCode = 1;
                    }
                }
                // Bitrate tokens are compared only when both labels contain one.
                if (matchingCode == 0) {
                    Matcher matcher3 = bitratePattern.matcher(label);
                    String substring3 = matcher3.find() ? matcher3.group(1) : "";
                    Matcher matcher4 = bitratePattern.matcher(label2);
                    if (matcher4.find()) {
                        bitrate2 = matcher4.group(1);
                    }
                    if (!(substring3.isEmpty() || bitrate2.isEmpty())) {
                        if (substring3.equalsIgnoreCase(bitrate2)) {
                            matchingCode=1;
                        }
                        else {
                            matchingCode=0;
                        }
                    }
                }

                if(matchingCode==1) {
                    // Switches only when the matched entry's indexB differs from that of the old
                    // selection. indexB, not the loop position, becomes the new index.
                    if (quality.getIndexB() != videoQuality.getIndexB()){
                        qualityControl.setQuality(videoQuality.getIndexB());
                    }
                    index = videoQuality.getIndexB();
                    matched = true;
                    break;
                }
            }
            // The fallback compares numeric bitrates, and the first equal one wins. If none is
            // equal, index keeps the event's value.
            if (!matched) {
                for(VideoQuality qlty2 : tracks) {
                    if(qlty2.getBitrate()==quality.getBitrate()) {
                        if (quality.getIndexB() != qlty2.getIndexB()){
                            qualityControl.setQuality(qlty2.getIndexB());
                        }
                        index = qlty2.getIndexB();
                        break;
                    }
                }
            }
        }
        List<VideoQuality> tracks = trackListEvent.getTracks();
        // index may have come from indexB, so it is used as a position in this list only when it
        // is in range; otherwise the previous selection stays.
        if (index >= 0 && index < tracks.size()) {
            selectedItem.setValue(tracks.get(index));
        }
        itemList.setValue(trackListEvent.getTracks());
        multipleAvailable.setValue(hasMultipleQualities());
    }

    @Override
    public void release() {
        super.release();
        eventBus2= null;
        playlistEvents = null;
        settings = null;
        qualityControl = null;
    }

    @Override
    public void onVisualQuality(PlayRequestEvent playRequestEvent) {
        VideoQuality item = playRequestEvent.getItem();
        boolean autoSource = true;
        // Only AUTO and INITIAL sources count as automatic.
        if (!(playRequestEvent.getSource() == PlayRequestEvent.Source.AUTO || playRequestEvent.getSource() == PlayRequestEvent.Source.INITIAL)) {
            autoSource = false;
        }
        String autoText = autoLabel;
        // Example: with label "Auto", mode AUTO, an AUTO source and an item named "720p", the
        // result is "Auto - 720p". Any other mode or source shows the bare label.
        String text = (playRequestEvent.getMode() != PlayRequestEvent.Mode.AUTO || !autoSource) ? autoText : autoText+" - "+item.getDisplayName();
        qualityLabel.setValue(text);
        multipleAvailable.setValue(hasMultipleQualities());
    }

    @Override
    public void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);
        // The host default is read before the label is published below, so it replaces the field's
        // initial value.
        autoLabel = settings.getDefaultLabel();
        eventBus2.addListener(LevelsEvent.LEVELS, this);
        eventBus2.addListener(LevelsEvent.LEVELS_CHANGED, this);
        eventBus2.addListener(LevelsEvent.VISUAL_QUALITY, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        qualityLabel.setValue(autoLabel);
        multipleAvailable.setValue(false);
    }

    @Override
    public void onLevelsChanged(CountEvent countEvent) {
        if (itemList.getValue() != null) {
            List<VideoQuality> tracks = itemList.getValue();
            int count = countEvent.getCount();
            // The count is used as a position in the current list. Before any list exists, or when
            // the count is out of range, the selection is kept.
            if (count >= 0 && count < tracks.size()) {
                selectedItem.setValue(tracks.get(count));
            }
        }
        multipleAvailable.setValue(hasMultipleQualities());
    }
}
