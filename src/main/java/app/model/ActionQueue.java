/*
 * Admits one BaseAction at a time: enqueue rejects an action with CODE_2004 when the link is not
 * usable and with CODE_2003 while the current one is still in progress, and otherwise runs it;
 * cancel stops the current one without calling its callback.
 */
package app.model;

import app.model.BluetoothStateManager.BluetoothStatus;

public final class ActionQueue {

    private static BaseAction current = null;

    public static void enqueue(BaseAction action) {
        Logger.info("Requesting action : %s", action.getClass().getSimpleName());
        // An AuthenticationAction only needs the raw CONNECTED status; every other action needs
        // isConnectedAndReady.
        if (!((action instanceof AuthenticationAction) && SdkCore.bluetoothController.status == BluetoothStatus.CONNECTED)
                && !SdkCore.bluetoothController.isConnectedAndReady()) {
            action.fail(ErrorCode.CODE_2004);
            return;
        }

        if (current != null && current.inProgress) {
            action.fail(ErrorCode.CODE_2003);
            return;
        }

        current = action;
        action.execute();
    }

    public static void cancel() {
        if (current != null && current.inProgress) {
            current.cancelTimer();
            current.inProgress = false;
            FrameDecoder.removeListener(current);
        }

        current = null;
    }

}
