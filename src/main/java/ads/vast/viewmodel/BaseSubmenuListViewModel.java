/*
 * Generic base for settings submenus that offer items of type T. It holds the item list, the
 * chosen item and a flag for whether more than one item is offered, and it reports a fixed overlay
 * type. Subclasses fill these values from player events. Choosing an item calls startPlayback from
 * the parent.
 */
package ads.vast.viewmodel;

import androidx.lifecycle.LiveData;
import app.player.controls.ControlsHost;
import app.player.controls.OverlayProvider;
import eventdispatch.EventBus;
import ui.visibility.PlayerConfig;
import controls.OverlayType;
import observable.MutableValue;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSubmenuListViewModel<T> extends PlaybackControlBase implements OverlayProvider {
    public MutableValue<T> selectedItem;
    public OverlayType submenuType;
    public MutableValue<List<T>> itemList;
    public MutableValue<Boolean> multipleAvailable;

    public BaseSubmenuListViewModel(EventBus eventBus, OverlayType overlayType, ControlsHost controlsHost) {
        super(eventBus, controlsHost);
        itemList = new MutableValue<>();
        selectedItem = new MutableValue<>();
        multipleAvailable = new MutableValue<>();
        submenuType = overlayType;
    }

    public void onItemChosen(T t) {
        startPlayback();
    }

    public LiveData<T> getSelectedItem() {
        return selectedItem;
    }

    public LiveData<List<T>> getItemList() {
        return itemList;
    }

    @Override
    public final OverlayType getOverlayType() {
        return submenuType;
    }

    @Override
    public void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);
        // Each attach starts with an empty list rather than null, until events supply the items.
        itemList.setValue(new ArrayList<>());
    }
}
