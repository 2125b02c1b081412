package app.model;

/**
 * Resumes the trip over Bluetooth: the box's Switch request (32,50); a refusal fails with CODE_2260.
 */
public final class ResumeTripAction extends BaseAction {

    public ResumeTripAction(ActionCallback2 callback, BleConnectionManager bleManager) {
        super(callback, bleManager);
    }

    @Override
    final void execute() {
        startTimer();
        FrameSource  frameSource = new ExchangeFrameSource();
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
        else if (command instanceof SwitchCommand)
        {
            SwitchCommand confirm = (SwitchCommand)command;
            if (confirm.unlocked)
            {
                succeed();
            }
            else
            {
                fail(ErrorCode.CODE_2260);
            }
        }
    }

}
