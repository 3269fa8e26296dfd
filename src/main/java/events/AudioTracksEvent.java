/*
 * Carries the player's audio tracks and the index of the current one, readable as public fields or
 * getters; the constructor keeps the list reference it is given.
 */
package events;

import audio.AudioTrack;

import java.util.List;

import player.VideoPlayer;

public class AudioTracksEvent extends BaseEvent {
    public final List<AudioTrack> audioTracks;
    public final int currentTrack;

    public List<AudioTrack> getAudioTracks() {
        return audioTracks;
    }

    public int getCurrentTrack() {
        return currentTrack;
    }

    public AudioTracksEvent(VideoPlayer player, List<AudioTrack> audioTracks, int currentTrack) {
        super(player);
        this.audioTracks = audioTracks;
        this.currentTrack = currentTrack;
    }
}
