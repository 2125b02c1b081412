/*
 * Forwards platform network callbacks to a ConnectivityObservable. Each time a network becomes
 * available or is lost, it reads the current state from the stored context and dispatches it to
 * the owner, whatever network triggered it.
 */
package app.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
    final ConnectivityObservable owner;
    final Context context;

    ConnectivityCallback(ConnectivityObservable owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onAvailable(Network network) {
        owner.dispatch(ConnectivityState.current(context));
    }

    @Override
    public void onLost(Network network) {
        owner.dispatch(ConnectivityState.current(context));
    }
}
