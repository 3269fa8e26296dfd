package views;

import pip.control.PipController;

/**
 * The center controls as picture in picture uses them: its button is enabled with the callback that
 * enters picture in picture.
 */
public abstract class CenterControls implements ViewComponent {
    public PipController.EnterCondition controlCallback;

    public abstract void setPipEnabled(boolean enabled);

    public abstract void reset();
}
