/*
 * Authenticates with the vehicle. execute starts the timeout and writes the version frames. A NAK
 * reply makes it send the token as Base64 frames one second later. An EnabledCommand ends the
 * action: it succeeds when enabled and fails with CODE_2005 otherwise.
 */
package app.model;

import android.os.Handler;
import android.os.Looper;

/**
 * Action for vehicle authentication
 */
public final class AuthenticationAction extends BaseAction {

    final String token;

    public AuthenticationAction(ActionCallback2 callback, BleConnectionManager manager, String token) {
        super(callback, manager);

        this.token = token;
    }

    @Override
    final void execute() {
        this.startTimer();

        VersionFrameSource financial = new VersionFrameSource();
        super.bleManager.enqueueWrites(financial);
    }

    @Override
    public void onCommand(Command command) {
        if (command instanceof NakFrameCommand) {
            // The token frames are written 1000 ms after the NAK, and the action's 10 s timeout
            // keeps running meanwhile.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Base64FrameSource base64FrameSource = new Base64FrameSource(token);
                    AuthenticationAction.super.bleManager.enqueueWrites(base64FrameSource);
                }
            }, 1000);
        } else if (command instanceof EnabledCommand) {
            EnabledCommand enabledCommand = (EnabledCommand) command;
            if (enabledCommand.enabled) {
                this.succeed();
            } else {
                this.fail(ErrorCode.CODE_2005);
            }
        }
    }
}
