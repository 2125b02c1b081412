package app.model;

/**
 * Reads the box status over Bluetooth (6,65); the status reaches BluetoothStateManager.vuboxStatusSubject.
 */
public final class GetStatusAction extends ResetHandler {

    public GetStatusAction(ActionCallback2<Void> callback, BleConnectionManager bleManager) {
        super(callback, bleManager);
    }
}
