package app.download;

/**
 * The offline components that DownloadManagerHolder hands out.
 */
public interface DownloadApi {
}
