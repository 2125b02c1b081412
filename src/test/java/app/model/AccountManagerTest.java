package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import java.util.Arrays;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountManagerTest {

    @Before
    public void emptyDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        Realm.init(context);
        RealmConfiguration configuration = new RealmConfiguration.Builder().build();
        Realm.deleteRealm(configuration);
        Realm.setDefaultConfiguration(configuration);
        SdkPrefs.prefs = context.getSharedPreferences("melrivio_sdk_prefs", 0);
    }

    /** Signing out removes that account only; the other keeps its (shared) city agreement. */
    @Test
    public void signingOutRemovesOnlyThatAccount() {
        Account2 personal = account("me@example.org", AccountManager.AccountType.CUSTOMER);
        Account2 business = account("work@example.org", AccountManager.AccountType.BUSINESS);
        AccountManager.persistAccount(personal);
        AccountManager.persistAccount(business);
        SdkPrefs.prefs.edit().putString("active_account_login", business.login).commit();

        AccountManager.getInstance().signOut(personal, null);

        assertNull(AccountManager.loadAccount(AccountManager.AccountType.CUSTOMER));
        Account2 active = AccountManager.getActiveAccount();
        assertEquals(business.login, AccountManager.loadAccount(AccountManager.AccountType.BUSINESS).login);
        assertEquals(Integer.valueOf(7), active.agreements.get(0).cityId);
    }

    private static Account2 account(String login, AccountManager.AccountType type) {
        Account2 account = new Account2();
        account.login = login;
        account.type = type.getValue();
        Agreement3 agreement = new Agreement3();
        agreement.cityId = 7;
        agreement.agreement = "2019-01-01";
        account.agreements = Arrays.asList(agreement);
        return account;
    }
}
