package com.melrivio.carshare.activities;

import static com.melrivio.carshare.AppTestSupport.dialog;
import static com.melrivio.carshare.AppTestSupport.fragment;
import static com.melrivio.carshare.AppTestSupport.message;
import static com.melrivio.carshare.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrivio.carshare.AppTestSupport;
import com.melrivio.carshare.whed.R;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.Account2;
import app.model.AccountManager;
import app.model.ErrorCode;
import backend.Server;
import backend.Sms;

/** Signing in from the sign-in screens against the backend stand-in (a guest session first). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackendAndApp();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        AppTestSupport.stop(server);
    }

    private static <T extends Activity> T launch(Class<T> screen, AccountManager.AccountType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("account_type_key", type);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static SignInActivity signIn(AccountManager.AccountType type, String email, String password) {
        SignInActivity activity = launch(SignInActivity.class, type);
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.sign).performClick();
        waitUntil(() -> activity.isFinishing() || fragment(activity, "error_dlg") != null);
        return activity;
    }

    @Test
    public void theRightPasswordSignsTheCustomerIn() {
        SignInActivity activity = signIn(AccountManager.AccountType.PERSONAL, "alice@example.com", "alice-pass-1");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Account2 active = AccountManager.getActiveAccount();
        assertEquals("alice@example.com", active.login);
        assertEquals(AccountManager.AccountType.PERSONAL.getValue(), active.type);
    }

    @Test
    public void aRefusedSignInSaysWhyAndKeepsTheGuest() {
        SignInActivity wrongPassword = signIn(AccountManager.AccountType.PERSONAL, "alice@example.com", "wrong");
        assertFalse(wrongPassword.isFinishing());
        assertEquals(wrongPassword.getString(ErrorCode.CODE_1102.getMessageResource()), message(dialog(wrongPassword, "error_dlg")));

        // bob is a business customer, signing in where a personal account was asked for
        SignInActivity otherType = signIn(AccountManager.AccountType.PERSONAL, "bob@example.com", "bob-pass-2");
        assertFalse(otherType.isFinishing());
        assertEquals(otherType.getString(R.string.TXT_MULTI_ACCOUNT_WRONG_TYPE, otherType.getString(R.string.TXT_MULTI_ACCOUNT_PERSONAL)),
                message(dialog(otherType, "error_dlg")));
        assertEquals(AccountManager.AccountType.GUEST.getValue(), AccountManager.getActiveAccount().type);
    }

    @Test
    public void aPinSentToThePhoneSignsTheCustomerIn() {
        SignInActivityPhone activity = launch(SignInActivityPhone.class, AccountManager.AccountType.PERSONAL);
        ((EditText) activity.findViewById(R.id.phone_number)).setText("13800000001");
        activity.findViewById(R.id.send_pin_btn).performClick();
        waitUntil(() -> Sms.lastPin(server, "+8613800000001") != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.didnt_receive_layout).getVisibility());

        activity.findViewById(R.id.registration_terms_and_conditions_check).performClick();
        EditText pin = activity.findViewById(R.id.phone_pin_code);
        pin.requestFocus();
        shadowOf(activity).setCurrentFocus(pin);
        pin.setText(Sms.lastPin(server, "+8613800000001"));
        // the typing animation ends, and with the last digit the keyboard goes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.sign).performClick();
        waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("+8613800000001", AccountManager.getActiveAccount().login);
    }

    @Test
    public void aNewPinCanBeAskedForSixtySecondsLater() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        SignInActivityPhone activity = launch(SignInActivityPhone.class, AccountManager.AccountType.PERSONAL);
        TextView resend = activity.findViewById(R.id.forgot);
        ((EditText) activity.findViewById(R.id.phone_number)).setText("13800000001");
        activity.findViewById(R.id.send_pin_btn).performClick();
        waitUntil(() -> Sms.lastPin(server, "+8613800000001") != null);

        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        waitUntil(() -> resend.getText().toString().equals(activity.getString(R.string.TXT_REGISTRATION_TRY_AGAIN_IN, 60L)));
        assertFalse(resend.isEnabled());
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        waitUntil(resend::isEnabled);
        // the countdown is over: later seconds leave the label alone
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        waitUntil(() -> true);
        assertEquals(activity.getString(R.string.TXT_REGISTRATION_GET_THE_CODE), resend.getText().toString());
        assertTrue(resend.isEnabled());
    }

    @Test
    public void aNumberThatIsNoMobileNumberGetsNoPin() {
        SignInActivityPhone activity = launch(SignInActivityPhone.class, AccountManager.AccountType.PERSONAL);
        ((EditText) activity.findViewById(R.id.phone_number)).setText("3800000001");
        activity.findViewById(R.id.send_pin_btn).performClick();
        waitUntil(() -> true);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.send_pin_btn).getVisibility());
        assertNull(Sms.lastPin(server, "+863800000001"));
        // nor can the form be sent
        activity.findViewById(R.id.registration_terms_and_conditions_check).performClick();
        activity.findViewById(R.id.sign).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.phone_number)).getError());
        assertNull(fragment(activity, "waiting_dlg"));
    }
}
