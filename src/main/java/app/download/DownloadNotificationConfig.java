/*
 * Holds mutable static settings for the download notification channel and the notification, read
 * through static getters. DownloadManagerHolder reads the channel id from here when it builds its
 * notification helper.
 */
package app.download;

import android.app.PendingIntent;

import java.lang.ref.WeakReference;

import pip.icons.PipIcons;
import pip.icons.PipResources;

/**
 * Configuration for download notifications.
 */
public class DownloadNotificationConfig {
    public static int titleRes = PipIcons.ICON_PLAY;
    public static String downloadingText = "Currently downloading media...";
    public static String channelId = "download_channel";
    public static int channelNameRes = PipIcons.ICON_PAUSE;
    public static int channelDescRes = PipIcons.ICON_REPLAY;
    public static int notificationId = 1990;
    /**
     * The intent is held weakly, so this config does not keep it alive. getPendingIntent returns
     * null when nothing was set or once the intent has been collected.
     */
    public static WeakReference<PendingIntent> pendingIntentRef;
    public static int iconRes = PipResources.NOTIFICATION_ICON;
    public static int colorRes = PipResources.NOTIFICATION_COLOR;

    public static String getChannelId() {
        return channelId;
    }

    public static int getChannelName() {
        return channelNameRes;
    }

    public static int getChannelDescription() {
        return channelDescRes;
    }

    public static int getNotificationId() {
        return notificationId;
    }

    public static PendingIntent getPendingIntent() {
        return pendingIntentRef != null ? pendingIntentRef.get() : null;
    }
}
