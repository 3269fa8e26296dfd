package playback.exo;

import android.os.Handler;

import androidx.media3.common.Format;

import ads.json.AudioTrackJsonMapper;
import ads.json.LevelParser;

import app.webbridge.JsEventSink;

import audio.AudioTrack;

import events.PlayRequestEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import tools.LanguageResolver;

import settings.TrackSettings;

import tracks.TrackGroupHolder;

import app.util.ObjectUtils;

import video.quality.VideoQuality;

/**
 * Builds the video quality and audio track lists sent to the JavaScript side and applies track
 * selections to the player.
 */
public final class AudioTrackSelector implements TrackIndexMapper {

    /**
     * Selection types; video and audio also serve as slots in selectedIndices.
     */
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_AUDIO = 1;
    private static final int TYPE_TEXT = 2;

    /**
     * Class I/O helpers
     */
    public TrackGroupHolder selectionListener;
    public final String defaultLanguage;
    public final String defaultName;
    public JsEventSink eventLogger;
    public final String tag;

    /**
     * State
     */
    public PlayerControl player;
    public boolean audioInitialized = false;
    public Handler handler;
    public int retryCount = 0;
    public LinkedList<VideoQuality> trackChoices = new LinkedList<>();
    public LinkedList<AudioTrack> audioTracks = new LinkedList<>();
    /**
     * Slot 0 holds the player's video format index, slot 1 the chosen audio track position; -1
     * means not yet known. There is no text slot.
     */
    public int[] selectedIndices = {-1, -1};
    public LevelParser selectionState = new LevelParser();
    public AudioTrackJsonMapper formatState = new AudioTrackJsonMapper();

    // Audio tracks with one of these codecs are left out of the reported track list
    public final static List<String> EXCLUDED_CODECS = new ArrayList<String>() {{
       // Matching uses the whole codecs string, so only a value of exactly "opus" is left out.
       add("opus");
    }};

    /**
     * Constructor
     * @param player a PlayerControl instance
     * @param eventLogger a JsEventSink instance
     * @param tag a String instance
     * @param selectionListener a TrackGroupHolder instance
     * @param trackSettings a TrackSettings instance
     * @param handler a Handler instance
     */
    public AudioTrackSelector(PlayerControl player,
                              JsEventSink eventLogger,
                              String tag,
                              TrackGroupHolder selectionListener,
                              TrackSettings trackSettings,
                              Handler handler) {

        this.selectionListener = selectionListener;
        this.player = player;
        this.eventLogger = eventLogger;
        this.tag = tag;
        this.defaultName = trackSettings.getAutoQualityLabel();
        this.defaultLanguage = trackSettings.getDefaultAudioTrackName();
        this.handler = handler;
    }

    /**
     * Find the video quality with the given bitrate and return its position in the sorted list
     *
     * @param bitrate bitrate of the video quality
     * @return an int index, or -1 if none matches
     */
    @Override
    public int mapIndex(int bitrate) {
        // The first entry with an equal bitrate wins.
        int targetIndex = -1;

        for (int i = 0; i < trackChoices.size(); i++) {
            VideoQuality quality = trackChoices.get(i);
            if (quality.getBitrate() == bitrate) {
                targetIndex = quality.getIndexB();
                break;
            }
        }

        return targetIndex;
    }


    /**
     * Find the format matching the language and codec of the chosen audio track
     *
     * @param selectedIndex   a int instance
     * @param selectableAudio a List of Format instances
     * @return int index, or selectedIndex if no format matches
     */
    public int findMatchingAudioIndex(int selectedIndex, List<Format> selectableAudio) {
        // selectedIndex must be a valid position in audioTracks.
        AudioTrack desiredAudio = audioTracks.get(selectedIndex);
        int index = selectedIndex;
        for (int i = 0; i < selectableAudio.size(); i++) {
            Format format = selectableAudio.get(i);
            // The "audio/" prefix is stripped to match the stored mime type, e.g.
            // "audio/mp4a-latm" becomes "mp4a-latm"; sampleMimeType must not be null.
            if (Objects.equals(desiredAudio.getLanguage(), format.language) && Objects.equals(desiredAudio.getMimeType(), format.sampleMimeType.replace("audio/", ""))) {
                index = i;
                break;
            }
        }
        // With no match the track position itself goes to the player.
        return index;
    }

    /**
     * Fetch the video quality whose size and bitrate match the given format
     *
     * @param format a Format instance
     * @return the matching video quality, or null
     */
    public VideoQuality findMatchingTrack(Format format) {
        VideoQuality match = null;
        for (VideoQuality choice : trackChoices) {

            // getRotation holds the width, because updateTrackList stores format.width through
            // setRotation.
            if (choice.getRotation() == format.width) {
                if (choice.getHeight() == format.height) {
                    // Same bitrate rule as updateTrackList, so a format matches the entry built
                    // from it: average bitrate when positive, otherwise peak.
                    int bitrate = format.averageBitrate > 0 ? format.averageBitrate : format.peakBitrate;
                    if (choice.getBitrate() == bitrate) {
                        match = choice;
                        break;
                    }
                }
            }
        }
        return match;
    }

    /**
     * Update video, audio and text playback tracks
     *
     * @param selectionType Video, audio or text
     * @param index         Index of the selected group
     */
    public void selectTrack(int selectionType, int index) {

        // index is a position in trackChoices; the player receives the stored format index indexA
        // instead.
        if (selectionType == TYPE_VIDEO && trackChoices.size() > index) {
            int exoPlayerIndex = trackChoices.get(index).getIndexA();
            player.selectTrack(selectionType, exoPlayerIndex);
            selectedIndices[TYPE_VIDEO] = exoPlayerIndex;
            eventLogger.qualityChanged(tag, selectionState.toJson(trackChoices), index);

            // An entry whose format index is -1 is applied, but no visual-quality event is sent.
            if (exoPlayerIndex != -1) {
                VideoQuality target = trackChoices.get(index);
                String src = PlayRequestEvent.Source.API.name();
                eventLogger.visualQuality(tag, false, target, src);
            }

        } else if (selectionType == TYPE_AUDIO) {
            List<Format> audioFormats = player.getTrackGroups(TYPE_AUDIO);
            int exoPlayerIndex = findMatchingAudioIndex(index, audioFormats);
            player.selectTrack(selectionType, exoPlayerIndex);
            // Unlike video, the audio slot stores the requested track position, not the player's
            // index.
            selectedIndices[TYPE_AUDIO] = index;

        } else if (selectionType == TYPE_TEXT) {
            // Text selection goes only to the listener and is not recorded in selectedIndices.
            selectionListener.onTextTrackSelected(index);
        }
    }


    /**
     * Provide updated track group
     *
     * @param trackGroup Tracks available to the player
     */
    public void updateTrackList(List<Format> trackGroup) {

       if (!trackGroup.isEmpty()) {

           // Add an automatic entry when more than one rendition exists
           List<VideoQuality> tempChoices = new ArrayList<>();
           // The count includes trick-play formats, so one rendition plus one trick-play format
           // still gets an automatic entry.
           if (trackGroup.size() > 1 ) {
               tempChoices.add(new VideoQuality.Builder().setLabel(defaultName).build());
           }

           // Collect available video qualities from a list of declared renditions
           for (int i = 0; i < trackGroup.size(); i++) {
               Format format = trackGroup.get(i);
               // 0x4000 is the trick-play role flag
               boolean selectable = (format.roleFlags & 0x4000) == 0;

               if (selectable) {
                   int width = format.width;
                   int height = format.height;
                   int bitrate = format.averageBitrate > 0 ? format.averageBitrate : format.peakBitrate;
                   // indexA is the format's position in trackGroup, counted before trick-play
                   // formats are skipped.
                   VideoQuality choice = (new VideoQuality.Builder()).setRotation(width).setHeight(height).setBitrate(bitrate).setIndexA(i).build();
                   tempChoices.add(choice);
               }
           }
           // Set up renditions for the selection state
           Collections.sort(tempChoices);
           Collections.reverse(tempChoices);
           trackChoices.clear();
           // indexB is the position after sorting and reversing. Example: formats [A, trick-play,
           // B] give indexA 0 and 2, and with the automatic entry three choices with indexB 0 to
           // 2.
           for (int i = 0; i < tempChoices.size(); i++) {
               VideoQuality updated = new VideoQuality.Builder(tempChoices.get(i)).setIndexB(i).build();
               trackChoices.add(updated);
           }

           // This value indexes trackGroup below, so it must be -1 or a valid position there.
           selectedIndices[TYPE_VIDEO] = player.getSelectedTrack(TYPE_VIDEO);
           eventLogger.qualityLevels(tag, selectionState.toJson(trackChoices));
           if (selectedIndices[TYPE_VIDEO] >= 0) {
               Format initialFormat = trackGroup.get(selectedIndices[TYPE_VIDEO]);
               VideoQuality initial = findMatchingTrack(initialFormat);
               eventLogger.visualQuality(tag, true, initial, "initial choice");
           }

       } else {
           // trackChoices is not cleared here, so the previous levels are sent again, followed by
           // a placeholder quality with zero size and bitrate.
           eventLogger.qualityLevels(tag, selectionState.toJson(trackChoices));
           VideoQuality target = (new VideoQuality.Builder())
                   .setRotation(0)
                   .setHeight(0)
                   .setBitrate(0)
                   .setLabel(String.valueOf(0))
                   .build();

           eventLogger.visualQuality(tag, true, target, "initial choice");
       }
    }


    /**
     * Process audio tracks available from the ExoPlayer instance
     *
     * @param listOfSelectedTracks Audio Track Groups currently available
     */
    public void updateAudioFormats(List<Format> listOfSelectedTracks) {

        // The player must be an ExoPlayerAdapter; any other PlayerControl fails this cast.
        ExoPlayerAdapter epa = (ExoPlayerAdapter) player;
        Format currentTrack = epa.player.getAudioFormat();
        int eventIndex = 0;
        // eventIndex stays 0 when the player reports no audio format or no candidate matches on
        // every field.
        if (currentTrack != null) {
            for (int index = 0; index < listOfSelectedTracks.size(); index++) {
                Format candidate = listOfSelectedTracks.get(index);
                if ((candidate.averageBitrate == currentTrack.averageBitrate) &&
                        (candidate.peakBitrate == currentTrack.peakBitrate) &&
                        (candidate.sampleRate == currentTrack.sampleRate) &&
                        ObjectUtils.equal(candidate.id, currentTrack.id) &&
                        ObjectUtils.equal(candidate.label, currentTrack.label) &&
                        ObjectUtils.equal(candidate.codecs, currentTrack.codecs) &&
                        ObjectUtils.equal(candidate.sampleMimeType, currentTrack.sampleMimeType) &&
                        ObjectUtils.equal(candidate.language, currentTrack.language)) {
                    eventIndex = index;
                    break;
                }
            }
        }

        /* Retry up to twice while the player has not reported an audio format yet. */
        if (epa.player.getAudioFormat() == null) {
            // Each retry waits 200 ms and returns without touching the track list; once retryCount
            // reaches 2 the update proceeds with eventIndex 0.
            if (retryCount < 2) {
                handler.postDelayed(() -> this.retryUpdate(listOfSelectedTracks), 200);
                return;
            }
        }

        player.setAudioTrackIndex(eventIndex);
        selectedIndices[TYPE_AUDIO] = eventIndex;
        audioTracks.clear();

        // eventIndex and isSelected count positions in listOfSelectedTracks before opus tracks are
        // dropped, so they can differ from positions in audioTracks.
        for (int i = 0; i < listOfSelectedTracks.size(); i++) {

            Format format = listOfSelectedTracks.get(i);
            boolean isSelected = (i == eventIndex);
            // Name order: label, then the resolved language with defaultLanguage as fallback, then
            // id, then defaultLanguage.
            String languageName = defaultLanguage;
            if (format.label != null) {
                languageName = format.label;
            } else if (format.language != null) {
                languageName = LanguageResolver.resolve(format.language, languageName);
            } else if (format.id != null) {
                languageName = format.id;
            }

            AudioTrack track = new AudioTrack(
                    languageName,
                    format.language,
                    format.sampleMimeType.replace("audio/", ""),
                    isSelected,
                    true);

            if (!EXCLUDED_CODECS.contains(format.codecs)) {
                audioTracks.add(track);
            }
        }

        eventLogger.audioTracks(tag, formatState.tracksToJson(audioTracks), selectedIndices[TYPE_AUDIO]);
    }

    private void retryUpdate(List<Format> list){
        // The count goes up before the call, so the next null-format check sees it.
        retryCount++;
        updateAudioFormats(list);
    }

}
