/*
 * Translates a playback exception into a PlayerError code and category. A static table, built once
 * at class load, maps exact exception classes to ExceptionKind values. mapError unwraps
 * ExoPlaybackException wrappers, looks up the innermost class in that table, and switches on the
 * kind to pick the code. Anything it cannot match, including null input, yields the generic 270100
 * technical error.
 */
package app.playback.errors;

import android.media.MediaCodec;

import androidx.media3.common.IllegalSeekPositionException;
import androidx.media3.common.ParserException;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.dash.DashManifestStaleException;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.KeysExpiredException;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;
import androidx.media3.exoplayer.hls.SampleQueueMappingException;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.smoothstreaming.manifest.SsManifestParser;
import androidx.media3.exoplayer.source.BehindLiveWindowException;
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException;

import errors.ErrorCategory;

import androidx.media3.extractor.text.SubtitleDecoderException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.AssetDataSource;
import androidx.media3.datasource.ContentDataSource;
import androidx.media3.datasource.RawResourceDataSource;
import androidx.media3.common.audio.AudioProcessor;

import androidx.media3.decoder.DecoderException;

public final class ErrorMapper {
    /**
     * Keys are matched by exact runtime class, not by inheritance. A subclass with no entry of its
     * own finds nothing here, even when its parent is listed.
     */
    public static Map<Class<? extends Throwable>, ExceptionKind> EXCEPTION_CODES;

    static {
        // Each class is put once, so no entry overrides another, and HashMap order does not matter
        // for exact-key lookups.
        EXCEPTION_CODES = new HashMap<>();
        // InvalidResponseCodeException extends HttpDataSourceException, but because lookup is
        // exact, a response-code failure gets its own kind and the status-based code below rather
        // than the generic HTTP one.
        EXCEPTION_CODES.put(HttpDataSource.InvalidResponseCodeException.class, ExceptionKind.HttpInvalidResponseCodeException);
        EXCEPTION_CODES.put(HttpDataSource.HttpDataSourceException.class, ExceptionKind.HttpDataSourceException);
        EXCEPTION_CODES.put(HttpDataSource.CleartextNotPermittedException.class, ExceptionKind.ClearTextNotPermitted);
        EXCEPTION_CODES.put(HttpDataSource.InvalidContentTypeException.class, ExceptionKind.InvalidContentTypeException);
        EXCEPTION_CODES.put(AssetDataSource.AssetDataSourceException.class,
                ExceptionKind.AssetDataSourceException);
        EXCEPTION_CODES.put(ContentDataSource.ContentDataSourceException.class,
                ExceptionKind.ContentDataSourceException);
        EXCEPTION_CODES.put(FileDataSource.FileDataSourceException.class,
                ExceptionKind.FileDataSourceException);
        EXCEPTION_CODES.put(RawResourceDataSource.RawResourceDataSourceException.class,
                ExceptionKind.RawResourceDataSourceException);
        EXCEPTION_CODES.put(MediaCodecRenderer.DecoderInitializationException.class, ExceptionKind.DecoderInitializationException);
        EXCEPTION_CODES.put(MediaCodecUtil.DecoderQueryException.class, ExceptionKind.DecoderQueryException);
        EXCEPTION_CODES.put(MediaCodec.CryptoException.class, ExceptionKind.DrmCryptoException);
        EXCEPTION_CODES.put(DefaultDrmSessionManager.MissingSchemeDataException.class, ExceptionKind.DrmMissingSchemeDataException);
        EXCEPTION_CODES.put(DrmSession.DrmSessionException.class, ExceptionKind.DrmSessionException);
        EXCEPTION_CODES.put(KeysExpiredException.class, ExceptionKind.DrmKeysExpiredException);
        EXCEPTION_CODES.put(UnsupportedDrmException.class, ExceptionKind.UnsupportedDrmException);
        EXCEPTION_CODES.put(DecoderException.class, ExceptionKind.AudioDecoderException);
        EXCEPTION_CODES.put(AudioProcessor.UnhandledAudioFormatException.class, ExceptionKind.AudioProcessorUnhandledFormatException);
        EXCEPTION_CODES.put(AudioSink.ConfigurationException.class, ExceptionKind.AudioSinkConfigurationException);
        EXCEPTION_CODES.put(AudioSink.InitializationException.class, ExceptionKind.AudioSinkInitializationException);
        EXCEPTION_CODES.put(AudioSink.WriteException.class, ExceptionKind.AudioSinkWriteException);
        EXCEPTION_CODES.put(DefaultAudioSink.InvalidAudioTrackTimestampException.class, ExceptionKind.InvalidAudioTrackTimestampException);
        EXCEPTION_CODES.put(SubtitleDecoderException.class, ExceptionKind.SubtitleDecoderException);
        EXCEPTION_CODES.put(SampleQueueMappingException.class, ExceptionKind.HlsSampleQueueMappingException);
        EXCEPTION_CODES.put(HlsPlaylistTracker.PlaylistResetException.class, ExceptionKind.HlsPlaylistResetException);
        EXCEPTION_CODES.put(HlsPlaylistTracker.PlaylistStuckException.class, ExceptionKind.HlsPlaylistStuckException);
        EXCEPTION_CODES.put(SsManifestParser.MissingFieldException.class, ExceptionKind.SsMissingFieldException);
        EXCEPTION_CODES.put(DashManifestStaleException.class, ExceptionKind.DashManifestStaleException);
        EXCEPTION_CODES.put(BehindLiveWindowException.class, ExceptionKind.BehindLiveWindowException);
        EXCEPTION_CODES.put(UnrecognizedInputFormatException.class, ExceptionKind.UnrecognizedInputFormatException);
        EXCEPTION_CODES.put(IllegalSeekPositionException.class, ExceptionKind.IllegalSeekPositionException);

        // Superclass exceptions.
        EXCEPTION_CODES.put(ParserException.class, ExceptionKind.ParserException);
        // These parent classes match only when the thrown object is exactly that class. A plain
        // IOException maps to IOException, while a subclass with no entry, such as
        // java.io.FileNotFoundException, falls through to the fallback.
        // UnrecognizedInputFormatException, a ParserException subclass, is caught only by its own
        // entry.
        EXCEPTION_CODES.put(IllegalArgumentException.class, ExceptionKind.IllegalArgumentException);
        EXCEPTION_CODES.put(IOException.class, ExceptionKind.IOException);
        EXCEPTION_CODES.put(ExoPlaybackException.class, ExceptionKind.ExoPlaybackException);
    }

    /**
     * Never returns null: every path returns either the fallback built first or a replacement
     * chosen by the switch.
     */
    public static PlayerError mapError(Exception e) {
        // This fallback is returned unchanged for null input, for an unmapped class and by the
        // default branch.
        PlayerError error = new PlayerError(270100, ErrorCategory.technicalError);
        if (e == null)
            return error;
        // The loop keeps stepping while the current throwable is an ExoPlaybackException with a
        // cause, so nested wrappers are peeled until the first non-playback cause, which is not
        // unwrapped further. An ExoPlaybackException with no cause stays as it is and maps to
        // 270100, the same value as the fallback.
        Throwable err = e;
        // Unwrap playback exceptions down to their underlying cause.
        while (err.getCause() != null && err instanceof ExoPlaybackException)
            err = err.getCause();

        // Example: an ExoPlaybackException caused by an
        // HttpDataSource.InvalidResponseCodeException leaves err as that cause, whose class is
        // found here as HttpInvalidResponseCodeException.
        ExceptionKind errorCode = EXCEPTION_CODES.get(err.getClass());
        // A class missing from the table returns the fallback before the switch is reached.
        if (errorCode == null)
            return error;

        // Each ExceptionKind value has a case below. The default branch only keeps the fallback
        // for a kind that gets a table entry but no case.
        switch (errorCode) {
            case HttpDataSourceException:
                // Used only when the thrown class is exactly HttpDataSourceException, since its
                // subclasses have their own entries.
                error = new PlayerError(271000, ErrorCategory.technicalError);
                break;
            case HttpInvalidResponseCodeException:
                // The HTTP status is added to the base: a 404 gives 271000 + 404 = 271404, and a
                // 503 gives 271503. The cast holds because this kind is only stored for that exact
                // class.
                error = new PlayerError(
                        271000 + ((HttpDataSource.InvalidResponseCodeException) err).responseCode,
                        ErrorCategory.technicalError);
                break;
            case ClearTextNotPermitted:
                error = new PlayerError(271010, ErrorCategory.technicalError);
                break;
            case InvalidContentTypeException:
                error = new PlayerError(271020, ErrorCategory.technicalError);
                break;
            case AssetDataSourceException:
                error = new PlayerError(271710, ErrorCategory.technicalError);
                break;
            case ContentDataSourceException:
                error = new PlayerError(271720, ErrorCategory.technicalError);
                break;
            case FileDataSourceException:
                error = new PlayerError(271730, ErrorCategory.technicalError);
                break;
            case RawResourceDataSourceException:
                error = new PlayerError(271740, ErrorCategory.technicalError);
                break;
            case DecoderInitializationException:
                MediaCodecRenderer.DecoderInitializationException exception =
                        (MediaCodecRenderer.DecoderInitializationException) err;
                // A missing codecInfo is reported as cantPlayVideo with 272002. When codecInfo is
                // present, the result is technicalError with 272001.
                if (exception.codecInfo == null) {
                    error = new PlayerError(272002, ErrorCategory.cantPlayVideo);
                } else {
                    error = new PlayerError(272001, ErrorCategory.technicalError);
                }
                break;
            case DecoderQueryException:
                error = new PlayerError(272003, ErrorCategory.technicalError);
                break;
            case AudioDecoderException:
                error = new PlayerError(274100, ErrorCategory.technicalError);
                break;
            // All five DRM kinds map to the protectedContent category, with codes 276001 to
            // 276005.
            case DrmCryptoException:
                error = new PlayerError(276005, ErrorCategory.protectedContent);
                break;
            case DrmMissingSchemeDataException:
                error = new PlayerError(276001, ErrorCategory.protectedContent);
                break;
            case DrmSessionException:
                error = new PlayerError(276002, ErrorCategory.protectedContent);
                break;
            case DrmKeysExpiredException:
                error = new PlayerError(276003, ErrorCategory.protectedContent);
                break;
            case UnsupportedDrmException:
                error = new PlayerError(276004, ErrorCategory.protectedContent);
                break;
            case AudioProcessorUnhandledFormatException:
                error = new PlayerError(274101, ErrorCategory.technicalError);
                break;
            case AudioSinkConfigurationException:
                error = new PlayerError(274102, ErrorCategory.technicalError);
                break;
            case AudioSinkInitializationException:
                error = new PlayerError(274103, ErrorCategory.technicalError);
                break;
            case AudioSinkWriteException:
                error = new PlayerError(274104, ErrorCategory.technicalError);
                break;
            case InvalidAudioTrackTimestampException:
                error = new PlayerError(274105, ErrorCategory.technicalError);
                break;
            // IllegalSeekPositionException and ParserException fall in the same 2701xx run as the
            // fallback 270100, while the plain IllegalArgumentException and IOException parents
            // get 270000 and 270001.
            case IllegalSeekPositionException:
                error = new PlayerError(270101, ErrorCategory.technicalError);
                break;
            case IllegalArgumentException:
                error = new PlayerError(270000, ErrorCategory.technicalError);
                break;
            case IOException:
                error = new PlayerError(270001, ErrorCategory.technicalError);
                break;
            // Reached only when an ExoPlaybackException has no cause, because the loop above would
            // otherwise have replaced it. The code equals the fallback.
            case ExoPlaybackException:
                error = new PlayerError(270100, ErrorCategory.technicalError);
                break;
            case SsMissingFieldException:
                error = new PlayerError(274300, ErrorCategory.technicalError);
                break;
            case SubtitleDecoderException:
                error = new PlayerError(373100, ErrorCategory.technicalError);
                break;
            case HlsSampleQueueMappingException:
                error = new PlayerError(274200, ErrorCategory.technicalError);
                break;
            case HlsPlaylistResetException:
                error = new PlayerError(274201, ErrorCategory.technicalError);
                break;
            // A stuck HLS playlist and a stale DASH manifest both report liveStreamDown, unlike
            // the other stream-format kinds, which stay technicalError.
            case HlsPlaylistStuckException:
                error = new PlayerError(274202, ErrorCategory.liveStreamDown);
                break;
            case DashManifestStaleException:
                error = new PlayerError(274600, ErrorCategory.liveStreamDown);
                break;
            // Falling behind the live window is the only case reported as badConnection.
            case BehindLiveWindowException:
                error = new PlayerError(274000, ErrorCategory.badConnection);
                break;
            // An unrecognized container gets cantPlayVideo. It is a ParserException subclass, but
            // its own table entry means it never reaches the ParserException case.
            case UnrecognizedInputFormatException:
                error = new PlayerError(274002, ErrorCategory.cantPlayVideo);
                break;
            case ParserException:
                error = new PlayerError(270102, ErrorCategory.technicalError);
                break;
            default:
                break;
        }
        return error;
    }
}
