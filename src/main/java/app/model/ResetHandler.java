package app.model;

public class ResetHandler extends BaseAction {

    public ResetHandler(ActionCallback2 callback, BleConnectionManager bleManager) {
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
