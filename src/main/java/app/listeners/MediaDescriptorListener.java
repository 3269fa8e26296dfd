/*
 * Receives a MediaDescriptor through onMediaDescriptor; implementers also satisfy Trackable.
 */
package app.listeners;

import events.MediaDescriptor;
import events.Trackable;

public interface MediaDescriptorListener extends Trackable {
    void onMediaDescriptor(MediaDescriptor evt);
}
