/*
 * Account screen that hosts AccountFragment in account_content and wires a logout and an exit
 * button through ButterKnife. Logout first asks for confirmation in a dialog. On yes, it logs out
 * the active account, restarts sign-in for the same account type and login, and closes the screen.
 * Exit and the back key both just finish the activity.
 */
package com.melrivio.carshare.account;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.dialog.RegistrationExitDialog;
import com.melrivio.carshare.whed.R;

import app.model.AccountManager;
import app.model.Account2;
import app.model.BaseAlertDialog;
import app.model.CoreActivity;
import app.model.DialogHelper;
import app.model.SignInManager;
import app.model.SdkCore;

public class AccountActivity extends CoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity);
        ButterKnife.bind(this);

        // The fragment is added only on first creation: after recreation the fragment manager
        // restores it, and adding another here would stack a second copy.
        if (savedInstanceState == null) {
            AccountFragment fragment = new AccountFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.account_content, fragment).commit();
        }
    }

    @OnClick(R.id.account_logout_btn)
    public void onLogoutClick() {
        // The factory's result is cast to BaseAlertDialog below to attach the listener, so it must
        // return a BaseAlertDialog subclass.
        DialogFragment fragment = new RegistrationExitDialog.Factory()
                .setPositiveId(R.string.TXT_GENERAL_YES)
                .setNegativeId(R.string.TXT_GENERAL_NO)
                .setMessageId(R.string.TXT_MYACCOUNT_CONFIRMLOGOUT)
                .setTitleId(R.string.TXT_MYACCOUNT_LOGOUT)
                .create();

        ((BaseAlertDialog) fragment).listener = new BaseAlertDialog.AlertCallback() {


            @Override
            public void onPositiveClick(Bundle resultData, String tag) {
                // log out
                Account2 account = SdkCore.userManager.getActiveAccount();
                // The account is read before logOut and kept in a local, so its type and login are
                // still at hand to restart sign-in with the login prefilled.
                SignInManager.getInstance().logOut(account);
                SignInManager.getInstance().startSignIn(
                        AccountManager.AccountType.fromValue(account.type), account.login);
                AccountActivity.this.finish();
            }

            @Override
            public void onNegativeClick(Bundle resultData, String tag) {
            }

            @Override
            public void onNeutralClick(Bundle resultData, String tag) {
            }
        };

        DialogHelper.showDialog(this, fragment, "account_logout_dlg");
    }

    @OnClick(R.id.account_exit_btn)
    public void onExitClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the exit handler, so both ways of leaving behave alike.
        onExitClick();
    }

}
