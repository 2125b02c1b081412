/*
 * Logs the result of unregistering a push token, holding the token so the success message can name
 * it; failures are logged without it.
 */
package app.model;

import android.support.annotation.NonNull;

public final class PushTokenUnregisterCallback implements ResponseCallback {
    @NonNull
    final String pushToken;

    public PushTokenUnregisterCallback(@NonNull String pushToken) {
        this.pushToken = pushToken;
    }

    @Override
    public final void onSuccess(Object result) {
        Logger.info("PushNotification Token Successfully unregistered: %s", this.pushToken);
    }

    @Override
    public final void onFailure(ErrorCode error) {
        Logger.error("Error while unregistering the PushNotification Token");
    }

}
