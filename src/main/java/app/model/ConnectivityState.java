package app.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the device's network connection. Two states are equal when their NetworkInfo states
 * are, so distinctUntilChanged drops repeats.
 */
public final class ConnectivityState {
    public final NetworkInfo.State state;

    private ConnectivityState(final NetworkInfo.State state) {
        this.state = state;
    }

    /** The state of the active network, DISCONNECTED when there is none. */
    public static ConnectivityState current(final Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager.getActiveNetworkInfo();
        return new ConnectivityState(info == null ? NetworkInfo.State.DISCONNECTED : info.getState());
    }

    /** The state of a device in idle mode, which keeps apps off the network. */
    public static ConnectivityState idle() {
        return new ConnectivityState(NetworkInfo.State.DISCONNECTED);
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof ConnectivityState && ((ConnectivityState) o).state == state;
    }

    @Override
    public int hashCode() {
        return state.hashCode();
    }
}
