package handlers;

import app.listeners.StyledSourcePairListener;
import events.ActionEvent;
import events.StyledSourcePair;

/**
 * Registered for AdEvent2.AD_PLAY, whose dispatcher calls onStyledSourcePair: the ad's play
 * reaches onAction.
 */
public interface ActionListener extends StyledSourcePairListener {
    void onAction(ActionEvent actionEvent);

    /**
     * Default bridge: every AD_PLAY delivery becomes an ActionEvent. Only the source's context is
     * kept; tag, states and reason are dropped.
     */
    @Override
    default void onStyledSourcePair(StyledSourcePair event) {
        onAction(new ActionEvent(event.getContext()));
    }
}
