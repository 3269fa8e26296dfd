/*
 * Reads a UTF-8 text asset line by line into a list, and readText joins those lines with newline
 * characters.
 */
package util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app's text assets.
 */
public final class IoUtils {

    /** The lines of an asset; none when it cannot be read. */
    public static List<String> readLines(Context context, String path) {
        // Lines read before an IOException stay in the list, so a read that fails partway returns
        // the lines read up to that point.
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(path), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; )
                lines.add(line);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }

    public static String readText(Context context, String path) {
        // Line endings become \n and a trailing newline is dropped; an unreadable asset gives an
        // empty string.
        return String.join("\n", readLines(context, path));
    }
}
