package app.model;

/**
 * Pauses the trip over Bluetooth: the box's Confirm request (32,49); a refusal fails with CODE_2250.
 */
public final class PauseTripAction extends VerifyHandler {

    public PauseTripAction(ActionCallback2<Void> callback, BleConnectionManager bleManager) {
        super(callback, bleManager);
    }
}
