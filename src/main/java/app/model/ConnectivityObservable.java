/*
 * Builds a stream of connectivity states from two inputs: a network callback for networks with
 * internet access that are not restricted, and a receiver for device idle mode changes. Both push
 * into one shared PublishSubject through dispatch. observe registers both right away, then returns
 * the current state followed by the subject's events, with consecutive equal states dropped.
 * Cancelling the subscription unregisters that pair.
 */
package app.model;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.PowerManager;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.LongConsumer;
import io.reactivex.subjects.PublishSubject;

import org.reactivestreams.Subscription;

/**
 * Merge network callback and device idle events and drop repeated connection states
 * (to avoid duplicate events from merging multiple networks).
 */
@TargetApi(Build.VERSION_CODES.M)
public final class ConnectivityObservable implements ConnectionStrategy {
    /**
     * Replaced on every observe() call, and the cancel action below unregisters the callback
     * created by the same observe() call.
     */
    ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Shared by every observe() call, so events from any registered callback or receiver reach
     * every active stream of this instance.
     */
    private PublishSubject<ConnectivityState> subject = PublishSubject.create();

    // Reports the idle state while the device is idle, unless battery optimizations are ignored for this app.
    BroadcastReceiver idleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = context.getPackageName();
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            boolean isIgnoringOptimizations = powerManager.isIgnoringBatteryOptimizations(packageName);
            // Leaving idle mode, or being exempt from optimizations, falls through to the live
            // state, so each broadcast dispatches exactly one state.
            if (powerManager.isDeviceIdleMode() && !isIgnoringOptimizations) {
                dispatch(ConnectivityState.idle());
            } else {
                dispatch(ConnectivityState.current(context));
            }
        }
    };

    @Override
    public Observable<ConnectivityState> observe(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final ConnectivityManager.NetworkCallback callback = new ConnectivityCallback(this, context);
        networkCallback = callback;

        IntentFilter filter = new IntentFilter("android.os.action.DEVICE_IDLE_MODE_CHANGED");
        // Registration happens here, before anyone subscribes; a PublishSubject keeps nothing, so
        // states dispatched before subscription are lost and only the snapshot prepended below
        // covers them.
        context.registerReceiver(idleReceiver, filter);
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                .build();
        connectivityManager.registerNetworkCallback(request, callback);

        // LATEST keeps only the newest pending state when the consumer falls behind, since older
        // connectivity states are superseded.
        Flowable<ConnectivityState> source = subject
                .toFlowable(BackpressureStrategy.LATEST)
                .doOnLifecycle(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) {
                    }
                }, new LongConsumer() {
                    @Override
                    public void accept(long l) {
                    }
                }, new Action() {
                    // This is the cancel hook, so it runs when the downstream disposes; each
                    // unregister call is wrapped on its own so a failure of the first still lets
                    // the second run.
                    @Override
                    public void run() {
                        try {
                            connectivityManager.unregisterNetworkCallback(callback);
                        } catch (Exception ignored) {
                        }
                        try {
                            context.unregisterReceiver(idleReceiver);
                        } catch (Exception ignored) {
                        }
                    }
                });

        // Prepending a snapshot gives every subscriber a state at once instead of waiting for the
        // next change.
        source = Flowable.just(ConnectivityState.current(context)).concatWith(source);
        // Applied after the snapshot, so a callback reporting the same state as the snapshot, or
        // several networks reporting the same state, emits only once.
        source = source.distinctUntilChanged();
        return source.toObservable();
    }

    protected void dispatch(ConnectivityState state) {
        subject.onNext(state);
    }
}
