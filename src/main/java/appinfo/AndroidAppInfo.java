package appinfo;

import android.content.Context;

import ch.weltwoche.app.R;

import environment.PlayerContext;

/**
 * The app's settings for a provider, read from its resources. No caption track is shown first.
 */
public class AndroidAppInfo extends AppInfo implements PlayerContext {
    public final Context context;

    public AndroidAppInfo(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getAutoQualityLabel() {
        return context.getString(R.string.quality_auto);
    }

    @Override
    public String getDefaultAudioTrackName() {
        return context.getString(R.string.audio_track_default);
    }

    @Override
    public String getDefaultCaptionTrack() {
        return null;
    }
}
