/*
 * Gives each action a 10 s main-thread timeout and a single exit. The constructor registers the
 * action as a FrameDecoder listener, and startTimer marks it in progress. succeed or fail cancels
 * the timeout, reports to the callback, clears inProgress and unregisters it, and a timeout ends
 * in fail with CODE_2002.
 */
package app.model;

import android.os.Handler;
import android.os.Looper;

/**
 * Base class for all queable action.
 */
public abstract class BaseAction implements FrameDecoder.FrameListener {

    boolean inProgress = false;
    private final ActionCallback2 callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            fail(ErrorCode.CODE_2002);
        }
    };

    protected final BleConnectionManager bleManager;

    BaseAction(ActionCallback2 callback, BleConnectionManager manager) {
        this.callback = callback;
        this.bleManager = manager;
        FrameDecoder.addListener(this);
    }

    abstract void execute();

    protected final void startTimer() {
        // Removing any pending timeout first keeps at most one scheduled, so calling startTimer
        // again restarts the 10 s window.
        this.cancelTimer();
        this.inProgress = true;
        handler.postDelayed(timeoutTask, 10000);
    }

    final void cancelTimer() {
        handler.removeCallbacks(timeoutTask);
    }

    protected final <T> void succeed() {
        Logger.info("Action success: %s", this.getClass().getSimpleName());
        this.cancelTimer();
        this.callback.onSuccess();
        this.inProgress = false;
        FrameDecoder.removeListener(this);
    }

    protected final void fail(ErrorCode error) {
        Logger.error("Action error: %s", this.getClass().getSimpleName());
        this.cancelTimer();
        this.callback.onError(error);
        this.inProgress = false;
        FrameDecoder.removeListener(this);
    }

}
