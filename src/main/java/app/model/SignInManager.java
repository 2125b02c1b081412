/*
 * Process-wide singleton that launches the sign-in screen and logs accounts out. startSignIn needs
 * the activity field set beforehand, since that activity launches the screen and receives its
 * result; remote config picks phone or regular sign-in, each with its own request code. logOut
 * deletes the device push token on the server when one can be read, then signs the account out;
 * logOutLocal skips the push step. When the removed account is the active one, the account of the
 * other type is loaded as its replacement.
 */
package app.model;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.activities.SignInActivity;
import com.melrivio.carshare.activities.SignInActivityPhone;

public final class SignInManager {
    private static final SignInManager instance = new SignInManager();
    /**
     * Must be set before startSignIn is called.
     */
    public MainActivity activity;

    private SignInManager() {
    }

    public static SignInManager getInstance() {
        return instance;
    }

    public final void startSignIn(final AccountManager.AccountType type, final String login) {
        if (RemoteConfigDownloader.config.loginSettings.phoneLogin) {
            final Intent intent = new Intent(activity, SignInActivityPhone.class)
                    .putExtra("account_type_key", type)
                    .putExtra("login_key", login);
            // The result returns to this activity's onActivityResult under this request code.
            activity.startActivityForResult(intent, 9525);
        } else {
            final Intent intent = new Intent(activity, SignInActivity.class)
                    .putExtra("account_type_key", type)
                    .putExtra("login_key", login);
            activity.startActivityForResult(intent, 65123);
        }
    }

    public static void logOut(final Account2 account) {
        unregisterPush:
        {
            String token;
            try {
                // Reading the token throws IllegalStateException when push messaging is not
                // initialised; the labelled break then skips only the deregistration.
                token = FirebaseInstanceId.getInstance().getToken();
            } catch (IllegalStateException e) {
                Logger.error("FCM initialization error - please verify your build_configuration.xml file");
                break unregisterPush;
            }
            SdkCore.transferManager.deviceTokenDelete(token, new PushTokenUnregisterCallback(token));
        }

        Account2 secondActive = null;
        // Example: logging out the active business account loads the personal one as the new
        // active account; logging out an account that is not active leaves secondActive null.
        if (SdkCore.userManager.getActiveAccount() != null && SdkCore.userManager.getActiveAccount().equals(account)) {
            if (account.type == AccountManager.AccountType.BUSINESS.getValue()) {
                secondActive = SdkCore.userManager.loadAccount(AccountManager.AccountType.PERSONAL);
            } else if (account.type == AccountManager.AccountType.PERSONAL.getValue()) {
                secondActive = SdkCore.userManager.loadAccount(AccountManager.AccountType.BUSINESS);
            }
        }
        // Runs even when push deregistration was skipped.
        SdkCore.userManager.signOut(account, secondActive);

        AnalyticsTracker.logEvent("app", "log_out");
    }

    public static void logOutLocal(final Account2 account) {
        Account2 secondActive = null;
        if (SdkCore.userManager.getActiveAccount() != null && SdkCore.userManager.getActiveAccount().equals(account)) {
            if (account.type == AccountManager.AccountType.BUSINESS.getValue()) {
                secondActive = SdkCore.userManager.loadAccount(AccountManager.AccountType.PERSONAL);
            } else if (account.type == AccountManager.AccountType.PERSONAL.getValue()) {
                secondActive = SdkCore.userManager.loadAccount(AccountManager.AccountType.BUSINESS);
            }
        }
        SdkCore.userManager.signOut(account, secondActive);
        AnalyticsTracker.logEvent("app", "log_out");
    }
}
