package com.jwplayer.a;

import java.util.ArrayList;
import java.util.List;

import playlist.PlaylistItem;

/**
 * The cast session as the player sees it: a() tells whether one is active, and field a is the
 * media it plays, with the playlist, rate and caption track that the player hands it.
 */
public final class g_2 {
    public final RemoteMedia a = new RemoteMedia();
    /**
     * Starts false: there is no active session until something sets it.
     */
    public boolean active;

    public boolean a() {
        return active;
    }

    public static final class RemoteMedia {
        public List<PlaylistItem> playlist = new ArrayList<>();
        /**
         * 1 until the player hands the session another rate.
         */
        public float rate = 1;
        /**
         * -1 until the player hands a caption track.
         */
        public int track = -1;

        /**
         * Returns the list itself, not a copy, so callers change the session's playlist directly.
         */
        public List<PlaylistItem> a() {
            return playlist;
        }

        public void a(float rate) {
            this.rate = rate;
        }

        public void a(int track) {
            this.track = track;
        }
    }
}
