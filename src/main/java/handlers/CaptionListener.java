package handlers;

import audio.AudioTrack;

import java.util.List;

/**
 * Told of the audio tracks that the track handler finds in the media's metadata.
 */
public interface CaptionListener {
    /**
     * Receives audio tracks only, as one list per call.
     */
    void onAudioTracks(List<AudioTrack> audioTracks);
}
