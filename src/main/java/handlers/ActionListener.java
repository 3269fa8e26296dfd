package handlers;

import events.ActionEvent;
import events.Trackable;

public interface ActionListener extends Trackable {
    void onAction(ActionEvent actionEvent);
}
