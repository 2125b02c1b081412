package com.melrivio.carshare.payment;

import static com.melrivio.carshare.AppTestSupport.await;
import static com.melrivio.carshare.AppTestSupport.click;
import static com.melrivio.carshare.AppTestSupport.dialog;
import static com.melrivio.carshare.AppTestSupport.fragment;
import static com.melrivio.carshare.AppTestSupport.message;
import static com.melrivio.carshare.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.melrivio.carshare.AppTestSupport;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.whed.R;
import com.melrivio.carshare.whed.wxapi.WXPayEntryActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.AccountManager;
import app.model.SdkCore;
import app.model.SelectionHolder;
import app.model.UserProfile2;
import backend.Server;

/** Paying a balance: the options come from the backend, and the pay stand-ins answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private Server server;
    private PaymentActivity screen;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackendAndApp();
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(server);
    }

    private void open(String email, String password, AccountManager.AccountType type) {
        AppTestSupport.signIn(email, password, type);
        screen = Robolectric.buildActivity(PaymentActivity.class).setup().get();
    }

    /** A tap; the next one can only come after the screen has run its queue. */
    private void tap(int id) {
        screen.findViewById(id).performClick();
        waitUntil(() -> true);
    }


    private float balance() {
        AtomicReference<UserProfile2> profile = new AtomicReference<>();
        assertNull(await(cb -> SdkCore.transferManager.fetchUserProfileAsync(new app.model.ResponseCallback<UserProfile2>() {
            @Override public void onSuccess(UserProfile2 result) { profile.set(result); cb.onSuccess(result); }
            @Override public void onFailure(app.model.ErrorCode error) { cb.onFailure(error); }
        })));
        return profile.get().balance;
    }

    /** Bob owes 25.5: once he has accepted the city's terms, a vehicle's card offers the payment instead of the booking. */
    @Test
    public void anUnpaidAlipayOrderMarksNothingPaid() {
        AppTestSupport.signIn("bob@example.com", "bob-pass-2", AccountManager.AccountType.BUSINESS);
        MainActivity map = AppTestSupport.openMap();
        AlertDialog terms = dialog(map, "terms_and_conditions_dlg");
        ((SwitchCompat) terms.findViewById(R.id.tandc_accept_switch)).setChecked(true);
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> SdkCore.realmStore.findVehicle("v-3") != null);
        SelectionHolder.getInstance().selectVehicle("v-3");
        waitUntil(() -> fragment(map, "bottom_vehicle") != null && fragment(map, "bottom_vehicle").isResumed());
        click(map, "bottom_vehicle", R.id.payment_button);
        screen = Robolectric.buildActivity(PaymentActivity.class, shadowOf(map).getNextStartedActivityForResult().intent).setup().get();
        TextView amount = screen.findViewById(R.id.payment_amount_txt);
        waitUntil(() -> amount.getText().toString().contains("25.5"));
        View confirm = screen.findViewById(R.id.payment_activity_confirm_btn);
        assertFalse(confirm.isEnabled());

        tap(R.id.alipay_block);
        tap(R.id.payment_activity_confirm_btn);

        waitUntil(() -> fragment(screen, "payment_error_dlg") != null);
        assertNull(fragment(screen, "payment_success_dlg"));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.payment_activity_confirm_btn_progress).getVisibility());
        assertEquals(25.5f, balance(), 0.001f);
    }

    /** WeChat hands its answer (unpaid) to the app's entry activity, which passes it on to the payment screen. */
    @Test
    public void anUnpaidWechatOrderMarksNothingPaid() {
        open("bob@example.com", "bob-pass-2", AccountManager.AccountType.BUSINESS);
        waitUntil(() -> screen.findViewById(R.id.wechat_block).getVisibility() == View.VISIBLE);
        tap(R.id.wechat_block);
        tap(R.id.payment_activity_confirm_btn);

        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        assertEquals(screen.getString(R.string.TXT_PAYMENT_FAILED_MESSAGE), message(dialog(screen, "payment_error_dlg")));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.payment_activity_confirm_btn_progress).getVisibility());
        assertEquals(25.5f, balance(), 0.001f);
    }

    @Test
    public void nothingDueOffersNothingToPay() {
        open("alice@example.com", "alice-pass-1", AccountManager.AccountType.PERSONAL);
        waitUntil(() -> true);

        assertEquals("", ((TextView) screen.findViewById(R.id.payment_amount_txt)).getText().toString());
        tap(R.id.payment_activity_confirm_btn);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.payment_activity_confirm_btn_progress).getVisibility());
        tap(R.id.payment_exit_btn);
        assertTrue(screen.isFinishing());
    }
}
