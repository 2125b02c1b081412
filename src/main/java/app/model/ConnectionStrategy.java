package app.model;

import android.content.Context;

import io.reactivex.Observable;

/**
 * Watches the device's network connection, one implementation per API level range.
 */
public interface ConnectionStrategy {
    Observable<ConnectivityState> observe(Context context);
}
