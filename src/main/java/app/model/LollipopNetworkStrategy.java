package app.model;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * Network callbacks for API 21 and 22: ConnectivityObservable without the device idle receiver,
 * since idle mode came with API 23. Each subscription registers its own callback and unregisters
 * it on disposal.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class LollipopNetworkStrategy implements ConnectionStrategy {
    @Override
    public Observable<ConnectivityState> observe(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        Observable<ConnectivityState> source = Observable.create(new ObservableOnSubscribe<ConnectivityState>() {
            @Override
            public void subscribe(final ObservableEmitter<ConnectivityState> emitter) {
                final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        emitter.onNext(ConnectivityState.current(context));
                    }

                    @Override
                    public void onLost(Network network) {
                        emitter.onNext(ConnectivityState.current(context));
                    }
                };
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                    }
                });
            }
        });
        // The current state comes first, and repeated states are dropped.
        return source.startWith(ConnectivityState.current(context)).distinctUntilChanged();
    }
}
