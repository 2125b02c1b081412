package app.model;

/**
 * Reads the box status over Bluetooth (6,65); the status reaches BluetoothStateManager.vuboxStatusSubject.
 */
public final class GetStatusAction extends BaseAction {

    public GetStatusAction(ActionCallback2 callback, BleConnectionManager bleManager) {
        super(callback, bleManager);
    }

    @Override
    final void execute() {
        startTimer();
        FrameSource frameSource = new ResetFrameSource();
        bleManager.enqueueWrites(frameSource);
    }

    @Override
    public final void onCommand(Command command) {
        if (command instanceof SecureResponseCommand)
        {
            succeed();
        }
    }
}
