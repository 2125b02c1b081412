package app.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.melrivio.carshare.whed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountTypeNameTest {

    /** The account type names, written as numbers in AppResources, resolve to the multi-account texts. */
    @Test
    public void accountTypesResolveToTheirNames() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Unknown", context.getString(AccountManager.AccountType.UNKNOWN.getNameResource()));
        assertEquals("Guest", context.getString(AccountManager.AccountType.GUEST.getNameResource()));
        assertEquals("Customer", context.getString(AccountManager.AccountType.CUSTOMER.getNameResource()));
        assertEquals("Personal", context.getString(AccountManager.AccountType.PERSONAL.getNameResource()));
        assertEquals("Business", context.getString(AccountManager.AccountType.BUSINESS.getNameResource()));
        // SignInActivity names the same two texts through R.
        assertEquals(R.string.TXT_MULTI_ACCOUNT_PERSONAL, AccountManager.AccountType.PERSONAL.getNameResource());
        assertEquals(R.string.TXT_MULTI_ACCOUNT_BUSINESS, AccountManager.AccountType.BUSINESS.getNameResource());
    }
}
