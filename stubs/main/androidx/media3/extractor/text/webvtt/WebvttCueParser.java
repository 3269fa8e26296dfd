// Stand-in for media3.
package androidx.media3.extractor.text.webvtt;

import androidx.media3.common.text.Cue;
import androidx.media3.common.util.ParsableByteArray;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebvttCueParser {
  private static final Pattern CUE_HEADER = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$");

  private WebvttCueParser() {}

  /**
   * Reads one cue (an optional identifier line, the timing line and the text lines up to an
   * empty line), or returns null when neither of the first two lines is a timing line. Cue
   * settings and markup are dropped.
   */
  public static WebvttCueInfo parseCue(ParsableByteArray webvttData, List<WebvttCssStyle> styles) {
    // The styles argument is ignored in this stub, while media3 applies matching STYLE rules to
    // the cue's text.
    String line = webvttData.readLine();
    if (line == null) {
      return null;
    }
    Matcher matcher = CUE_HEADER.matcher(line);
    if (!matcher.matches()) {
      line = webvttData.readLine();
      if (line == null) {
        return null;
      }
      matcher = CUE_HEADER.matcher(line);
      if (!matcher.matches()) {
        return null;
      }
    }
    StringBuilder text = new StringBuilder();
    for (String textLine = webvttData.readLine(); textLine != null && !textLine.isEmpty(); textLine = webvttData.readLine()) {
      if (text.length() > 0) {
        text.append('\n');
      }
      text.append(textLine.replaceAll("<[^>]*>", ""));
    }
    try {
      long startUs = WebvttParserUtil.parseTimestampUs(matcher.group(1));
      long endUs = WebvttParserUtil.parseTimestampUs(matcher.group(2));
      String plain = text.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&nbsp;", " ").replace("&amp;", "&");
      return new WebvttCueInfo(new Cue(plain), startUs, endUs);
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
