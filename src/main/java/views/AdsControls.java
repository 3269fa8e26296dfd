package views;

import pip.control.PipController;

/**
 * The ad controls as picture in picture uses them: its button's visibility and callback.
 */
public abstract class AdsControls {
    public boolean pipButtonVisible;
    public PipController.EnterCondition pipCallback;
}
