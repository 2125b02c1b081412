package com.melrivio.carshare.messages;

import static com.melrivio.carshare.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.melrivio.carshare.AppApplication;
import com.melrivio.carshare.AppTestSupport;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.activities.SplashScreenActivity;
import com.melrivio.carshare.fcm.AppMessagingService;
import com.melrivio.carshare.whed.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.AccountManager;
import app.model.NotificationStore;
import app.model.SdkCore;
import backend.Server;

/** Push messages: stored by the messaging service, shown with a badge, listed and then read. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackendAndApp();
        AppTestSupport.signIn("alice@example.com", "alice-pass-1", AccountManager.AccountType.PERSONAL);
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(server);
    }

    private static Bundle data(String title, String message) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("message", message);
        return data;
    }

    @Test
    public void aPushMessageIsStoredShownListedAndRead() {
        MainActivity main = AppTestSupport.openMap();
        View badge = main.findViewById(R.id.message_badge);
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(data("Welcome", "Your first ride is on us"));
        Robolectric.buildService(AppMessagingService.class, push).create().startCommand(0, 1);

        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertTrue(NotificationStore.hasUnread());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        main.findViewById(R.id.nav_messages).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        MessagesActivity list = Robolectric.buildActivity(MessagesActivity.class, opened).setup().get();
        RecyclerView rows = list.findViewById(R.id.messages_history_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Welcome", ((TextView) rows.getChildAt(0).findViewById(R.id.messages_history_title)).getText().toString());

        assertFalse(NotificationStore.hasUnread());
        waitUntil(() -> badge.getVisibility() == View.GONE);
    }

    /** A JPush notification opened reaches the receiver that the manifest registers, which starts the app. */
    @Test
    public void anOpenedJPushNotificationStartsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.MSG_ID", "m-1"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SplashScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messagesArrivingBeforeTheAppIsInitializedAreDropped() {
        ((AppApplication) RuntimeEnvironment.getApplication()).initialized = false;
        AppMessagingService service = Robolectric.buildService(AppMessagingService.class).create().get();

        service.onMessageReceived(new RemoteMessage(data("Early", "Too early")));

        assertTrue(NotificationStore.getUnreadList().isEmpty());
    }

    @Test
    public void messagesWithoutASignedInCustomerAreNotStored() {
        SdkCore.userManager.signOut(AccountManager.getActiveAccount(), null);
        waitUntil(() -> !AccountManager.hasActiveAccount());
        AppMessagingService service = Robolectric.buildService(AppMessagingService.class).create().get();

        service.onMessageReceived(new RemoteMessage(data("For nobody", "No one signed in")));

        assertTrue(NotificationStore.getUnreadList().isEmpty());
    }
}
