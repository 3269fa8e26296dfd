package pip.icons;

/**
  * Resource ids of the icons used in the picture in picture media controls.
 */
 
public final class PipIcons {
	/**
	 * Icon resource ids given as fixed integers. They must equal the ids in the built resources,
	 * or the icons will not resolve.
	 */
	public static final int ICON_PLAY = 2131230985;
	public static final int ICON_PAUSE = 2131230986;
    public static final int ICON_REPLAY = 2131230987;
}
