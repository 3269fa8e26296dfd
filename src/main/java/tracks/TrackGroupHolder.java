package tracks;

import androidx.media3.common.Format;

import app.captions.Track;
import app.captions.TrackType;
import app.media.SubtitleHelper;
import app.webbridge2.ErrorEventBridge;

import bridge.CaptionsBridge;

import environment.PlayerContext;

import java.util.ArrayList;
import java.util.List;

import playback.exo.PlayerControl;

/**
 * The caption tracks of the player's text formats as the page lists them: "Off" first, then one
 * track per format. selected is a position in that list, index the player's text track (-1 for
 * none).
 */
public final class TrackGroupHolder {
    // A track's url holds the name that shows (see SubtitleHelper)
    public static final Track OFF = new Track.TrackBuilder().setUrl("Off").setKind(TrackType.CAPTIONS).build();

    public final PlayerContext context;
    public final PlayerControl player;
    public final ErrorEventBridge errors;
    public final String defaultTrack;
    public final Selector selector;
    public final Listener listener;
    public List<Track> tracks = new ArrayList<>();
    // The player's text track of each listed track after "Off"
    public List<Integer> formatIndexes = new ArrayList<>();
    public int selected;
    public int index = -1;

    /**
     * defaultTrack names the track to show first; without it the first track flagged default is
     * shown, else none.
     */
    public TrackGroupHolder(PlayerContext context, PlayerControl player, ErrorEventBridge errors,
                            final CaptionsBridge captions, String defaultTrack) {
        this.context = context;
        this.player = player;
        this.errors = errors;
        this.defaultTrack = defaultTrack;
        this.selector = new Selector(player);
        // Both callbacks go straight to the captions bridge, which passes the list and each change
        // on to the page.
        this.listener = new Listener() {
            @Override
            public void onTracks(List<Track> tracks, int selected) {
                captions.sendCaptionTracks(tracks, selected);
            }

            @Override
            public void onTrackSelected(int selected) {
                captions.sendCaptionTrack(selected);
            }
        };
    }

    /**
     * Rebuilds the list from scratch. Off is at position 0, then comes each format that yields a
     * track. For formats [a, b, c] where b yields none, the result is tracks [Off, A, C] and
     * formatIndexes [0, 2]. With no formats the list holds only Off and index is -1.
     */
    public void setTracks(List<Format> formats) {
        tracks = new ArrayList<>();
        formatIndexes = new ArrayList<>();
        tracks.add(OFF);
        selected = 0;
        int flagged = 0;
        for (int i = 0; i < formats.size(); i++) {
            Track track = SubtitleHelper.createSubtitleItem(formats.get(i), formats.get(i).id);
            if (track == null) {
                continue;
            }
            tracks.add(track);
            formatIndexes.add(i);
            // A track named by defaultTrack wins over any flagged track. If two tracks match the
            // name, the last one wins.
            if (defaultTrack != null && defaultTrack.equals(track.getUrl())) {
                selected = tracks.size() - 1;
            } else if (flagged == 0 && track.isDefault()) {
                flagged = tracks.size() - 1;
            }
        }
        // Falls back to the first flagged track, or to 0 (Off) when no track is flagged.
        if (selected == 0) {
            selected = flagged;
        }
        // Position p maps to formatIndexes[p - 1], because position 0 is Off, which has no format.
        index = selected == 0 ? -1 : formatIndexes.get(selected - 1);
    }

    /**
     * A position in the listed tracks, as the page gives it; 0 turns captions off.
     */
    public void onTextTrackSelected(int position) {
        // A position outside the list is ignored and leaves the selection unchanged.
        if (position < 0 || position >= tracks.size()) {
            return;
        }
        selected = position;
        index = position == 0 ? -1 : formatIndexes.get(position - 1);
        selector.clear();
        // An index of -1 asks the player for no text track, which turns captions off.
        selector.selectTrack(2, index);
        selector.apply();
        // The page is told only after the player has been given the new choice.
        listener.onTrackSelected(position);
    }

    /**
     * Holds one track choice until apply gives it to the player.
     */
    public static final class Selector {
        public final PlayerControl player;
        public int type = -1;
        public int index = -1;

        public Selector(PlayerControl player) {
            this.player = player;
        }

        public void clear() {
            type = -1;
            index = -1;
        }

        public void selectTrack(int type, int index) {
            this.type = type;
            this.index = index;
        }

        public void apply() {
            // Nothing goes to the player while no choice is held (type -1).
            if (type != -1) {
                player.selectTrack(type, index);
            }
        }
    }

    /**
     * Told of the listed tracks and of the one selected.
     */
    public interface Listener {
        void onTracks(List<Track> tracks, int selected);

        void onTrackSelected(int selected);
    }
}
