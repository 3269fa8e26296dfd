/*
 * Treats a URL as XML when the text after its last dot contains .xml, so feed.xml?v=1 counts.
 */
package app.related;

public final class UrlUtils {
    public static boolean isXmlUrl(String url) {
        String extension;
        if (url.contains(".")) {
            extension = url.substring(url.lastIndexOf("."));
        } else {
            extension = null;
        }

        return url.contains(".") && extension.contains(".xml");
    }
}
