/*
 * Handles incoming Firebase Cloud Messaging messages. Messages are ignored until the application
 * reports that it is initialized. The data payload is logged in sorted key order, and when an
 * account is active the message is shown as a high-priority notification and saved to the default
 * Realm. The notification appears only when both the system and the app allow notifications, but
 * the message is stored regardless of that check. After storing, true is pushed into the
 * notification store's read subject so observers learn that a new message arrived.
 */
package com.melrivio.carshare.fcm;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melrivio.carshare.AppApplication;
import com.melrivio.carshare.activities.SplashScreenActivity;
import com.melrivio.carshare.whed.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model.AccountManager;
import app.model.AppUtils;
import app.model.Logger;
import app.model.Message2;
import app.model.VlgMessage;
import app.model.SdkCore;
import io.realm.Realm;

public final class AppMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Messages that arrive before the application finishes initializing are dropped, not
        // queued; nothing is logged or stored for them.
        if (!((AppApplication) getApplication()).initialized) return;

        super.onMessageReceived(message);
        Logger.info("FCM message received");


        // check if the message contains data payload
        boolean hasData = false;
        // A null map and an empty map both count as no data, so messages without a payload end
        // below without notifying or storing anything.
        if (message.getData() != null && message.getData().size() > 0) {
            hasData = true;

            // print payload
            List<String> list = new ArrayList<>(message.getData().keySet());
            // Keys are sorted only so the debug log lists them in a stable order; the payload
            // itself is not changed.
            Collections.sort(list);
            for (String key : list)
                Logger.tag("FCM").debug("%s = %s", key, message.getData().get(key));
        }

        if (!hasData) {
            // no valid data sent
            return;
        }
        // Without an active account the message is only logged; it is neither shown nor stored.
        if (AccountManager.hasActiveAccount()) {

            // No default is substituted when the title or message key is absent; the values are
            // passed on exactly as the map returns them.
            String title = message.getData().get("title");
            String text = message.getData().get("message");

            NotificationManagerCompat manager = NotificationManagerCompat.from(this);
            // Both the system-level switch and the app's own setting must permit notifications; if
            // either refuses, this block is skipped but the message is still stored below.
            if (manager.areNotificationsEnabled() && AppApplication.notificationsAllowed()) {

                CharSequence body = AppUtils.applyNormalStyle(text);
                // The tint color is reused for the notification light, which blinks on for 1000 ms
                // and off for 300 ms.
                int color = ContextCompat.getColor(this, R.color.tint);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setColor(color)
                        .setAutoCancel(true)
                        .setContentText(body)
                        .setLights(color, 1000, 300)
                        .setGroup("whed")
                        .setSmallIcon(R.mipmap.notification_icon)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentTitle(AppUtils.applyStyle(title, Typeface.BOLD))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

                // Tapping relaunches the app through its splash screen as a launcher MAIN intent.
                // NEW_TASK is needed because a service has no task of its own to start the
                // activity in.
                Intent notificationIntent = new Intent(this, SplashScreenActivity.class);
                notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                notificationIntent.setAction(Intent.ACTION_MAIN);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
                // PendingIntent, whose extras are replaced by the latest; these intents carry
                // none.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(resultPendingIntent);

                // Notifications posted with an equal id replace each other, so taking each id from
                // generateUniqueId is what keeps separate messages side by side.
                manager.notify(AppUtils.generateUniqueId(), builder.build());
            }

            // store the message and signal that a new one arrived
            Message2 received = new Message2(message.getData().get("title"), message.getData().get("message"), System.currentTimeMillis());
            // The message is timestamped with the time it was received on this device, not with
            // any time from the payload. It is written in a single transaction on the default
            // Realm, which is closed right after the commit.
            Realm database = Realm.getDefaultInstance();
            database.beginTransaction();
            database.insert(new VlgMessage(received));
            database.commitTransaction();
            database.close();
            // Emitting only after the commit means that subscribers which reload messages will see
            // the new record.
            SdkCore.notificationStore.readSubject.onNext(true);
        }
    }
}
