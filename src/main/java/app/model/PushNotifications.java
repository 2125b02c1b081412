/*
 * Sends this device's push token to the backend when the remote config enables push notifications,
 * and logs the outcome through a ResponseCallback.
 */
package app.model;

import com.google.firebase.iid.FirebaseInstanceId;

public final class PushNotifications {

    static final String APPLICATION_NAME = "ANDROID APPLICATION";

    /**
     * Utility method to register push messaging token in the back end
     */
    public static void registerPushToken() {
        if (!RemoteConfigDownloader.config.features.pushNotificationEnabled) {
            Logger.debug("Push notification not enabled");
        }
        else {
            final String pushToken;
            try {
                // An IllegalStateException from getToken is logged and ends registration before
                // any request is built.
                pushToken = FirebaseInstanceId.getInstance().getToken();
            }
            catch (IllegalStateException ise) {
                Logger.error("FCM initialization error - please verify your build_configuration.xml file");
                return;
            }
            final RemoteApi transferManager = SdkCore.transferManager;
            final ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    Logger.info("PushNotification Token Successfully registered: %s", pushToken);
                }
                @Override
                public void onFailure(ErrorCode error) {
                    Logger.error("Error while registering the PushNotification Token");
                }
            };
            // When the API client is not ready, the request is skipped without a log entry, and
            // nothing here retries it.
            if (transferManager.isApiReady()) {
                DeviceSubscription request = new DeviceSubscription();
                request.deviceToken = pushToken;
                request.applicationName = APPLICATION_NAME;
                // The request carries the token and the fixed application name; RemoteApi$14
                // receives the callback, which logs success with the token or logs a failure.
                transferManager.apiClient.deviceApi.vversionDeviceNotificationPost(request)
                        .enqueue(new RemoteApi$14(transferManager, callback));
            }
        }

    }
}
