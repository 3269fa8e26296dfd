/*
 * Answers the provider's text queries from the app's string resources and inherits the app and
 * device facts that AppInfo reads at construction. Each getter reads its string from the context
 * on every call and caches nothing. A change in the context's resources is therefore picked up the
 * next time a getter is called.
 */
package appinfo;

import android.content.Context;

import ch.weltwoche.app.R;

import environment.PlayerContext;

import host.PlayerHost;

/**
 * The app's settings for a provider, read from its resources. No caption track is shown first.
 */
public class AndroidAppInfo extends AppInfo implements PlayerContext, PlayerHost {
    public final Context context;

    public AndroidAppInfo(Context context) {
        // AppInfo reads its facts from this same context, so only an Activity context can report
        // hardware acceleration as on.
        super(context);
        this.context = context;
    }

    @Override
    public String getAutoQualityLabel() {
        // getDefaultLabel returns this same string, so the two change together.
        return context.getString(R.string.quality_auto);
    }

    @Override
    public String getDefaultAudioTrackName() {
        return context.getString(R.string.audio_track_default);
    }

    @Override
    public String getDefaultCaptionTrack() {
        // Returning null means no caption track is picked by default.
        return null;
    }

    @Override
    public String getDefaultSkipFormat() {
        return context.getString(R.string.ad_skip_format);
    }

    @Override
    public String getPodCountFormat() {
        return context.getString(R.string.ad_pod_count_format);
    }

    @Override
    public String getDefaultDurationFormat() {
        return context.getString(R.string.ad_duration_format);
    }

    @Override
    public String getDefaultDescription() {
        return context.getString(R.string.ad_description);
    }

    @Override
    public String getDefaultRemainingFormat() {
        return context.getString(R.string.ad_remaining_format);
    }

    @Override
    public String getDefaultCountdownText() {
        return context.getString(R.string.ad_countdown_text);
    }

    @Override
    public String getDefaultLabel() {
        return context.getString(R.string.quality_auto);
    }

    @Override
    public String getNextUpTitle() {
        return context.getString(R.string.next_up_title);
    }

    @Override
    public String getCountdownFormat() {
        return context.getString(R.string.next_up_countdown_format);
    }
}
