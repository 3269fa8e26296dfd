package medialoader;

/**
 * Resolves the URL of a media file or track before it is requested: a protocol-relative URL
 * ("//host/path") is fetched over https, as the related feed does; any other is used as given.
 */
public class SourceLoader {

    public String resolve(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }
}
