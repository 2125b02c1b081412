package com.melrivio.carshare.payment;

import static com.melrivio.carshare.AppTestSupport.await;
import static com.melrivio.carshare.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.melrivio.carshare.AppTestSupport;
import com.melrivio.carshare.whed.R;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.AccountManager;
import app.model.SdkCore;
import app.model.UserProfile2;
import backend.Server;

/** Paying a balance: the options come from the backend, and the pay stand-ins answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private Server server;
    private PaymentActivity screen;

    @Before
    public void setUp() throws Exception {
        server = Server.start(Server.configuredPort());
        AppTestSupport.configureAndSignInGuest();
        AppTestSupport.startApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(String email, String password, AccountManager.AccountType type) {
        assertNull(await(cb -> SdkCore.userManager.signInCustomer(email, password, type, cb)));
        screen = Robolectric.buildActivity(PaymentActivity.class).setup().get();
    }

    /** A tap; the next one can only come after the screen has run its queue. */
    private void tap(int id) {
        screen.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    private Fragment dialog(String tag) {
        return screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private float balance() {
        AtomicReference<UserProfile2> profile = new AtomicReference<>();
        assertNull(await(cb -> SdkCore.transferManager.fetchUserProfileAsync(new app.model.ResponseCallback<UserProfile2>() {
            @Override public void onSuccess(UserProfile2 result) { profile.set(result); cb.onSuccess(result); }
            @Override public void onFailure(app.model.ErrorCode error) { cb.onFailure(error); }
        })));
        return profile.get().balance;
    }

    @Test
    public void anUnpaidAlipayOrderMarksNothingPaid() {
        open("bob@example.com", "bob-pass-2", AccountManager.AccountType.BUSINESS);
        TextView amount = screen.findViewById(R.id.payment_amount_txt);
        waitUntil(() -> amount.getText().toString().contains("25.5"));
        View confirm = screen.findViewById(R.id.payment_activity_confirm_btn);
        assertFalse(confirm.isEnabled());

        tap(R.id.alipay_block);
        tap(R.id.payment_activity_confirm_btn);

        waitUntil(() -> dialog("payment_error_dlg") != null);
        assertNull(dialog("payment_success_dlg"));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.payment_activity_confirm_btn_progress).getVisibility());
        assertEquals(25.5f, balance(), 0.001f);
    }

    @Test
    public void aWechatOrderThatWechatNeverAnswersMarksNothingPaid() {
        open("bob@example.com", "bob-pass-2", AccountManager.AccountType.BUSINESS);
        TextView amount = screen.findViewById(R.id.payment_amount_txt);
        waitUntil(() -> amount.getText().toString().contains("25.5"));

        tap(R.id.wechat_block);
        tap(R.id.payment_activity_confirm_btn);

        assertNull(dialog("payment_success_dlg"));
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
