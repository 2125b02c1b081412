package app.model;

/**
 * Starts the trip over Bluetooth: the box's Activate request (32,1); a refusal fails with CODE_2230.
 */
public final class StartTripAction extends BaseAction {

    public StartTripAction(ActionCallback2 callback, BleConnectionManager bleManager) {
        super(callback, bleManager);
    }

    @Override
    final void execute() {
        startTimer();
        FrameSource frameSource = new StatusFrameSource();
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
        else if (command instanceof ActivateCommand)
        {
            ActivateCommand status = (ActivateCommand)command;
            if (status.activated)
            {
                succeed();
            }
            else
            {
                fail(ErrorCode.CODE_2230);
            }
        }
    }
}
