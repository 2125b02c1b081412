package com.melrivio.carshare.activities;

import static com.melrivio.carshare.AppTestSupport.dialog;
import static com.melrivio.carshare.AppTestSupport.message;
import static com.melrivio.carshare.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.melrivio.carshare.AppTestSupport;
import com.melrivio.carshare.StartExample;
import com.melrivio.carshare.whed.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.AccountManager;
import app.model.HostedWebFragment;
import app.model.RemoteConfigDownloader;
import backend.Server;

/** The account's web pages, opened from the drawer in the app's web screen. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private Server server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackendAndApp();
        AppTestSupport.signIn("alice@example.com", "alice-pass-1", AccountManager.AccountType.PERSONAL);
        main = AppTestSupport.openMap();
        waitUntil(() -> main.findViewById(R.id.nav_billing) != null);
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(server);
    }

    private static WebActivity show(Intent intent) {
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        waitUntil(() -> web(screen) != null && web(screen).webView != null);
        return screen;
    }

    private static HostedWebFragment web(WebActivity screen) {
        return (HostedWebFragment) screen.getSupportFragmentManager().findFragmentByTag("web_fragment");
    }

    private static MenuItem signOut(WebActivity screen) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.sign_out);
    }

    @Test
    public void theBillingPageOpensInTheWebScreen() {
        main.findViewById(R.id.nav_billing).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());

        WebActivity screen = show(opened);

        String url = shadowOf(web(screen).webView).getLastLoadedUrl();
        assertEquals(StartExample.backendUrl() + "/web/billing?UserToken=" + AccountManager.getActiveAccount().accessToken + "&apps=true", url);
        assertFalse(signOut(screen).isVisible());
    }

    @Test
    public void aPageWithActionsSignsOutFromTheToolbar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", StartExample.backendUrl() + "/web/account").putExtra("actions", true);
        WebActivity screen = show(intent);
        assertTrue(signOut(screen).isVisible());

        screen.onOptionsItemSelected(signOut(screen));
        ((AlertDialog) dialog(screen, "sign_out_dlg")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> AccountManager.getActiveAccount().type == AccountManager.AccountType.GUEST.getValue());

        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertEquals(SignInActivityPhone.class.getName(), signIn.getComponent().getClassName());
        assertEquals("alice@example.com", signIn.getStringExtra("login_key"));
    }

    @Test
    public void aPageNoticeThatClosesTheViewClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", StartExample.backendUrl() + "/web/registration");
        WebActivity screen = show(intent);

        shadowOf(web(screen).webView).getWebViewClient().shouldOverrideUrlLoading(web(screen).webView,
                StartExample.backendUrl() + "/web/app_notify?title=Done&message=Saved&closeview=true");
        AlertDialog notice = dialog(screen, "close_webview_dlg");
        assertEquals("Saved", message(notice));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(screen::isFinishing);
    }

    @Test
    public void theHelpdeskIsCalledAtTheConfiguredNumberOnceCallsAreAllowed() {
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        main.findViewById(R.id.nav_helpdesk).performClick();
        AlertDialog ask = dialog(main, "helpdesk_dlg");
        String phone = RemoteConfigDownloader.config.phoneNumber;
        assertTrue(message(ask).contains(phone));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);

        // the call waits for the user's leave to place calls
        assertEquals(20, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(20, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());
    }
}
