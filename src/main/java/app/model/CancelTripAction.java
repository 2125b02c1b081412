package app.model;

/**
 * Ends the booking over Bluetooth: the box's Active request (32,20); a refusal fails with CODE_2270.
 */
public final class CancelTripAction extends PinAuthHandler {

    public CancelTripAction(ActionCallback2<Void> callback, BleConnectionManager bleManager) {
        super(callback, bleManager);
    }
}
