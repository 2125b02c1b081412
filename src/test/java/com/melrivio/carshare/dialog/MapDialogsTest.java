package com.melrivio.carshare.dialog;

import static com.melrivio.carshare.AppTestSupport.dialog;
import static com.melrivio.carshare.AppTestSupport.fragment;
import static com.melrivio.carshare.AppTestSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;

import com.melrivio.carshare.AppTestSupport;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.whed.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.model.AccountManager;
import app.model.Agreement3;
import backend.Server;

/** The dialogs of the map screen: a city's terms and conditions, the cleanliness report. */
@RunWith(RobolectricTestRunner.class)
public class MapDialogsTest {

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

    private void openMapAs(String email, String password, AccountManager.AccountType type) {
        AppTestSupport.signIn(email, password, type);
        main = AppTestSupport.openMap();
    }

    private void tap(android.view.View view) {
        view.performClick();
        waitUntil(() -> true);
    }

    private boolean agreedTo(int cityId) {
        for (Agreement3 agreement : AccountManager.getActiveAccount().agreements) {
            if (agreement.cityId == cityId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aCustomerWithoutAgreementAcceptsTheCityTerms() {
        // bob has not agreed to Shanghai's terms yet
        openMapAs("bob@example.com", "bob-pass-2", AccountManager.AccountType.BUSINESS);
        AlertDialog terms = dialog(main, "terms_and_conditions_dlg");

        ((SwitchCompat) terms.findViewById(R.id.tandc_accept_switch)).setChecked(true);
        tap(terms.getButton(DialogInterface.BUTTON_POSITIVE));

        waitUntil(() -> fragment(main, "terms_and_conditions_dlg") == null);
        waitUntil(() -> agreedTo(1));
    }

    @Test
    public void theTermsStayUntilTheSwitchIsOn() {
        openMapAs("bob@example.com", "bob-pass-2", AccountManager.AccountType.BUSINESS);
        AlertDialog terms = dialog(main, "terms_and_conditions_dlg");

        tap(terms.getButton(DialogInterface.BUTTON_POSITIVE));

        assertTrue(terms.isShowing());
        assertNotNull(fragment(main, "terms_and_conditions_dlg"));
        assertFalse(agreedTo(1));
    }

    @Test
    public void aCleanlinessReportIsSentForTheBookedCar() {
        openMapAs("alice@example.com", "alice-pass-1", AccountManager.AccountType.PERSONAL);
        AppTestSupport.book(main, "v-3");

        tap(main.findViewById(R.id.cleanliness_feature));
        AlertDialog cleanliness = dialog(main, "cleanliness_dlg");
        tap(cleanliness.findViewById(R.id.radio_sad));
        tap(cleanliness.getButton(DialogInterface.BUTTON_POSITIVE));

        waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.INFO && log.msg.equals("Cleanliness report success.")));
    }
}
