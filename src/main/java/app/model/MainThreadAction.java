/*
 * Wraps an action so it always runs on the Android main thread: directly when already there,
 * otherwise posted to a main-thread worker.
 */
package app.model;

import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

final class MainThreadAction implements Action {
    final ConnectivityChangeObservable owner;
    final Action action;

    MainThreadAction(ConnectivityChangeObservable owner, Action action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void run() throws Exception {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            action.run();
        } else {
            // On this path exceptions from the action are swallowed and the worker is disposed
            // after one run, while the direct path lets them propagate.
            Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();
            worker.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        action.run();
                    } catch (Exception ignored) {
                    }
                    worker.dispose();
                }
            });
        }
    }
}
