/*
 * Single callback, onRichMediaFile, taking a RichMediaFile; Trackable is required too.
 */
package app.listeners;

import events.RichMediaFile;
import events.Trackable;

public interface RichMediaFileListener extends Trackable {
    void onRichMediaFile(RichMediaFile evt);
}
