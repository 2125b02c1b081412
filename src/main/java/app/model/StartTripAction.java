package app.model;

/**
 * Starts the trip over Bluetooth: the box's Activate request (32,1); a refusal fails with CODE_2230.
 */
public final class StartTripAction extends StatusHandler {

    public StartTripAction(ActionCallback2<Void> callback, BleConnectionManager bleManager) {
        super(callback, bleManager);
    }
}
