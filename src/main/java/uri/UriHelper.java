package uri;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Tells where a track's file lives: on the network, in the app's files ("file://") or in its
 * assets ("asset:///"). The local ones are read here and their text is handed back.
 */
public final class UriHelper {

    public enum Kind { EXTERNAL, CACHE, ASSET }

    public final Context context;

    public UriHelper(Context context) {
        this.context = context;
    }

    public static Kind kindOf(String uri) {
        if (uri.startsWith("file://")) {
            return Kind.CACHE;
        }
        return uri.startsWith("asset:///") ? Kind.ASSET : Kind.EXTERNAL;
    }

    /**
     * The text of the file at the given path; empty when it cannot be read.
     */
    public static String cacheUri(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readText(in);
        } catch (IOException e) {
            // A missing file and an empty file both give the empty string.
            return "";
        }
    }

    /**
     * The text of the asset at the given path; empty when it cannot be read.
     */
    public String assetUri(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return readText(in);
        } catch (IOException e) {
            return "";
        }
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        // Decoding waits until every byte is read, so a UTF-8 character split across two reads
        // stays whole.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
