package app.model;

/**
 * Ends the booking over Bluetooth: the box's Active request (32,20); a refusal fails with CODE_2270.
 */
public final class CancelTripAction extends BaseAction {

    public CancelTripAction(ActionCallback2 callback, BleConnectionManager bleManager) {
        super(callback, bleManager);
    }

    @Override
    final void execute() {
        startTimer();
        FrameSource frameSource = new InitFrameSource();
        bleManager.enqueueWrites(frameSource);
    }

    @Override
    public final void onCommand(Command command) {
        if (command instanceof DataCommand)
        {
            DataCommand data = (DataCommand)command;
            FrameSource frames = new XorFrameSource(data.payload, bleManager.deviceName);
            bleManager.enqueueWrites(frames);
        }
        else if (command instanceof ResultCommand)
        {
            ResultCommand result = (ResultCommand)command;
            if (!result.success)
            {
                fail(ErrorCode.CODE_2006);
            }
        }
        else if (command instanceof ActiveCommand)
        {
            ActiveCommand status = (ActiveCommand)command;
            if (status.active)
            {
                succeed();
            }
            else
            {
                fail(ErrorCode.CODE_2270);
            }
        }
    }

}
