package app.model;

/**
 * Resumes the trip over Bluetooth: the box's Switch request (32,50); a refusal fails with CODE_2260.
 */
public final class ResumeTripAction extends ExchangeHandler {

    public ResumeTripAction(ActionCallback2<Void> callback, BleConnectionManager bleManager) {
        super(callback, bleManager);
    }
}
