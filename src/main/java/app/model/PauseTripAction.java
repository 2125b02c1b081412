package app.model;

/**
 * Pauses the trip over Bluetooth: the box's Confirm request (32,49); a refusal fails with CODE_2250.
 */
public final class PauseTripAction extends BaseAction {

    public PauseTripAction(ActionCallback2 callback, BleConnectionManager bleManager) {
        super(callback, bleManager);
    }

    @Override
    final void execute() {
        startTimer();
        FrameSource frameSource = new VerifyFrameSource();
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
        else if (command instanceof ConfirmCommand)
        {
            ConfirmCommand confirm = (ConfirmCommand)command;
            if (confirm.confirmed)
            {
                succeed();
            }
            else
            {
                fail(ErrorCode.CODE_2250);
            }
        }
    }

}
