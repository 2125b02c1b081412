/*
 * Turns connectivity-change broadcasts into an Observable of connectivity states. Each
 * subscription registers its own receiver on the given context and emits the current state on
 * every broadcast. Disposing the subscription unregisters that receiver on the main thread through
 * MainThreadAction.
 */
package app.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;

public final class ConnectivityChangeObservable implements ConnectionStrategy {
    @Override
    public Observable<ConnectivityState> observe(final Context context) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        Observable<ConnectivityState> source = Observable.create(new ObservableOnSubscribe<ConnectivityState>() {

            @Override
            public void subscribe(final ObservableEmitter<ConnectivityState> emitter) throws Exception {
                // A receiver is created for each subscriber, so two subscribers hold two
                // registered receivers; the state is read from the context passed to onReceive.
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        emitter.onNext(ConnectivityState.current(context));
                    }
                };

                context.registerReceiver(receiver, filter);
                // Unregistering runs on the main thread whichever thread disposes, and any
                // exception it throws is swallowed, such as the one for a receiver that is no
                // longer registered.
                emitter.setDisposable(Disposables.fromAction(new MainThreadAction(ConnectivityChangeObservable.this,
                        new Action() {
                            @Override public void run() {
                                try {
                                    context.unregisterReceiver(receiver);
                                } catch (Exception ignored) {
                                }
                            }
                        })));
            }
        });
        // Fall back to the default state if the source completes without emitting.
        return source.defaultIfEmpty(ConnectivityState.idle());
    }
}
