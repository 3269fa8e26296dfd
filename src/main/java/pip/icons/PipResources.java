package pip.icons;

/**
 * Resource ids of the download notification's icon and colour.
 */
public final class PipResources {
	/**
	 * These are platform ids from android.R, so no app drawable or colour is needed.
	 */
	public static final int NOTIFICATION_ICON = android.R.drawable.stat_sys_download;
	public static final int NOTIFICATION_COLOR = android.R.color.black;
}
