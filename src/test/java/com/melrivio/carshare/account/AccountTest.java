package com.melrivio.carshare.account;

import static com.melrivio.carshare.AppTestSupport.dialog;
import static com.melrivio.carshare.AppTestSupport.fragment;
import static com.melrivio.carshare.AppTestSupport.signIn;
import static com.melrivio.carshare.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrivio.carshare.AppTestSupport;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.activities.SignInActivityPhone;
import com.melrivio.carshare.whed.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.model.AccountManager;
import app.model.AppStatus;
import app.model.SdkCore;
import backend.Server;

/** The account page and the account switcher of the drawer, for signed-in customers. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Server server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackendAndApp();
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(server);
    }

    private void openMap() {
        main = AppTestSupport.openMap();
        waitUntil(() -> main.findViewById(R.id.nav_account) != null);
    }

    /** A row of the drawer's account list (0 personal, 1 business), as the list shows it. */
    private View accountRow(int position) {
        if (main.findViewById(R.id.account_list) == null) {
            main.findViewById(R.id.nav_multi_account).performClick();
        }
        waitUntil(() -> main.findViewById(R.id.account_list) != null);
        ListView list = main.findViewById(R.id.account_list);
        return list.getAdapter().getView(position, null, list);
    }


    @Test
    public void theAccountPageShowsTheCustomerAndLogsOut() {
        signIn("alice@example.com", "alice-pass-1", AccountManager.AccountType.PERSONAL);
        openMap();
        main.findViewById(R.id.nav_account).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(9897, started.requestCode);
        AccountActivity page = Robolectric.buildActivity(AccountActivity.class, started.intent).setup().get();

        assertEquals(AccountManager.getActiveAccount().nickname, ((TextView) page.findViewById(R.id.account_user_value)).getText().toString());
        assertEquals("alice@example.com", ((TextView) page.findViewById(R.id.account_phone_value)).getText().toString());
        assertEquals("简体中文", ((TextView) page.findViewById(R.id.account_lang_value)).getText().toString());
        // both documents are on file
        waitUntil(() -> page.findViewById(R.id.account_identity_documents_badge).getVisibility() == View.GONE
                && page.findViewById(R.id.account_driving_documents_badge).getVisibility() == View.GONE);

        page.findViewById(R.id.account_logout_btn).performClick();
        dialog(page, "account_logout_dlg").findViewById(R.id.popup_positive_btn).performClick();

        assertTrue(page.isFinishing());
        waitUntil(() -> AccountManager.getActiveAccount().type == AccountManager.AccountType.GUEST.getValue());
        assertNull(AccountManager.loadAccount(AccountManager.AccountType.PERSONAL));
        // and the sign-in screen opens for the same customer
        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertEquals(SignInActivityPhone.class.getName(), signIn.getComponent().getClassName());
        assertEquals("alice@example.com", signIn.getStringExtra("login_key"));
    }

    @Test
    public void theDrawerSwitchesBetweenThePersonalAndTheBusinessAccount() {
        signIn("bob@example.com", "bob-pass-2", AccountManager.AccountType.BUSINESS);
        signIn("alice@example.com", "alice-pass-1", AccountManager.AccountType.PERSONAL);
        openMap();
        assertEquals(main.getString(R.string.TXT_MULTI_ACCOUNT_BUSINESS),
                ((TextView) accountRow(1).findViewById(R.id.account_type_name)).getText().toString());

        accountRow(1).findViewById(R.id.account_icon).performClick();
        assertEquals("bob@example.com", AccountManager.getActiveAccount().login);
        accountRow(0).findViewById(R.id.account_icon).performClick();
        assertEquals("alice@example.com", AccountManager.getActiveAccount().login);
    }

    @Test
    public void noSwitchDuringATrip() {
        signIn("bob@example.com", "bob-pass-2", AccountManager.AccountType.BUSINESS);
        signIn("alice@example.com", "alice-pass-1", AccountManager.AccountType.PERSONAL);
        openMap();
        SdkCore.deviceStateManager.status = AppStatus.Status.IN_TRIP;

        accountRow(1).findViewById(R.id.account_icon).performClick();

        assertEquals("alice@example.com", AccountManager.getActiveAccount().login);
        waitUntil(() -> fragment(main, "no_switch_in_trip") != null);
    }

    @Test
    public void removingTheActiveAccountFallsBackToTheOtherOne() {
        signIn("bob@example.com", "bob-pass-2", AccountManager.AccountType.BUSINESS);
        signIn("alice@example.com", "alice-pass-1", AccountManager.AccountType.PERSONAL);
        openMap();

        accountRow(0).findViewById(R.id.account_remove_button).performClick();
        ((AlertDialog) dialog(main, "remove_dlg")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);

        assertNull(AccountManager.loadAccount(AccountManager.AccountType.PERSONAL));
        assertEquals("bob@example.com", AccountManager.getActiveAccount().login);
        assertNotNull(AccountManager.loadAccount(AccountManager.AccountType.BUSINESS));
    }
}
