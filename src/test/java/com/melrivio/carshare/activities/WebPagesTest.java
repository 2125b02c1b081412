package com.melrivio.carshare.activities;

import static com.melrivio.carshare.AppTestSupport.await;
import static com.melrivio.carshare.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.melrivio.carshare.AppTestSupport;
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
import app.model.SdkCore;
import backend.Server;

/** The account's web pages, opened from the drawer in the app's web screen. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private Server server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Server.start(Server.configuredPort());
        AppTestSupport.configureAndSignInGuest();
        AppTestSupport.startApp();
        assertNull(await(cb -> SdkCore.userManager.signInCustomer("alice@example.com", "alice-pass-1",
                AccountManager.AccountType.PERSONAL, cb)));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.findViewById(R.id.nav_billing) != null);
    }

    @After
    public void tearDown() {
        server.stop();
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

    private static AlertDialog alert(FragmentActivity screen, String tag) {
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag(tag);
        waitUntil(() -> ((DialogFragment) dialog).getDialog() != null);
        return (AlertDialog) ((DialogFragment) dialog).getDialog();
    }

    @Test
    public void theBillingPageOpensInTheWebScreen() {
        main.findViewById(R.id.nav_billing).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());

        WebActivity screen = show(opened);

        String url = shadowOf(web(screen).webView).getLastLoadedUrl();
        assertEquals(AppTestSupport.backendUrl() + "/web/billing?UserToken=" + AccountManager.getActiveAccount().accessToken + "&apps=true", url);
        assertFalse(signOut(screen).isVisible());
    }

    @Test
    public void aPageWithActionsSignsOutFromTheToolbar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", AppTestSupport.backendUrl() + "/web/account").putExtra("actions", true);
        WebActivity screen = show(intent);
        assertTrue(signOut(screen).isVisible());

        screen.onOptionsItemSelected(signOut(screen));
        alert(screen, "sign_out_dlg").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> AccountManager.getActiveAccount().type == AccountManager.AccountType.GUEST.getValue());

        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertEquals(SignInActivityPhone.class.getName(), signIn.getComponent().getClassName());
        assertEquals("alice@example.com", signIn.getStringExtra("login_key"));
    }

    @Test
    public void aPageNoticeThatClosesTheViewClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", AppTestSupport.backendUrl() + "/web/registration");
        WebActivity screen = show(intent);

        shadowOf(web(screen).webView).getWebViewClient().shouldOverrideUrlLoading(web(screen).webView,
                AppTestSupport.backendUrl() + "/web/app_notify?title=Done&message=Saved&closeview=true");
        AlertDialog notice = alert(screen, "close_webview_dlg");
        assertEquals("Saved", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(screen::isFinishing);
    }

    @Test
    public void theHelpdeskIsCalledAtTheConfiguredNumberOnceCallsAreAllowed() {
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        main.findViewById(R.id.nav_helpdesk).performClick();
        AlertDialog ask = alert(main, "helpdesk_dlg");
        String phone = RemoteConfigDownloader.config.phoneNumber;
        assertTrue(((TextView) ask.findViewById(android.R.id.message)).getText().toString().contains(phone));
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
