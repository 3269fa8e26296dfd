// Stand-in for media3.
package androidx.media3.extractor.text.webvtt;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;

import java.util.regex.Pattern;

public final class WebvttParserUtil {
  private static final Pattern HEADER = Pattern.compile("^\\uFEFF?WEBVTT(( |\\t).*)?$");

  private WebvttParserUtil() {}

  public static void validateWebvttHeaderLine(ParsableByteArray input) throws ParserException {
    int start = input.getPosition();
    String line = input.readLine();
    if (line == null || !HEADER.matcher(line).matches()) {
      input.setPosition(start);
      throw ParserException.createForMalformedContainer("Expected WEBVTT. Got " + line, null);
    }
  }

  /** Parses "hh:mm:ss.ttt" or "mm:ss.ttt" into microseconds. */
  public static long parseTimestampUs(String timestamp) throws NumberFormatException {
    String[] parts = timestamp.split("\\.", 2);
    long value = 0;
    for (String part : parts[0].split(":")) {
      value = value * 60 + Long.parseLong(part);
    }
    value *= 1000;
    if (parts.length == 2) {
      value += Long.parseLong(parts[1]);
    }
    return value * 1000;
  }
}
