/*
 * Renders a list of account slots, each entry pairing an account type with either a signed-in
 * account or null. Null slots get a connect row, plus a register row for personal slots, that
 * opens registration or starts sign-in for that type. Filled slots show the account's icon, type
 * name and login, and let the user switch the active account, open account details or remove the
 * account. Removal goes through a confirmation dialog: the row stores the chosen account in
 * pendingAccount, and this adapter, as the dialog callback, logs it out on a positive "remove_dlg"
 * answer and clears it on either answer.
 */
package app.model;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrivio.carshare.account.AccountButtonFragment;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.whed.R;

import java.util.ArrayList;
import java.util.Map;

public final class AccountListAdapter extends ArrayAdapter<Map.Entry<? extends AccountManager.AccountType, ? extends Account2>> implements BaseAlertDialog.AlertCallback {
    /**
     * Kept to reach the hosting MainActivity when a dialog answer arrives, because dialog
     * callbacks carry no view.
     */
    private final Context context;
    /**
     * Account awaiting confirmation of removal; there is one slot, so a second remove tap before
     * answering replaces the first choice.
     */
    Account2 pendingAccount = null;

    public AccountListAdapter(Context context) {
        // Resource id 0 is never used because getView inflates its own layouts; the list starts
        // empty and is filled through the ArrayAdapter API.
        super(context, 0, new ArrayList<Map.Entry<? extends AccountManager.AccountType, ? extends Account2>>());
        this.context = context;
    }

    @Override
    public final View getView(int position, View ignored, ViewGroup parent) {
        final Map.Entry<? extends AccountManager.AccountType, ? extends Account2> item = getItem(position);
        View view;
        // A null account means no account is signed in for this type yet.
        if (null == item.getValue()) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.account_empty_list_item, parent, false);
            final AccountManager.AccountType key = item.getKey();
            switch (key) {
                case BUSINESS:
                    ((ImageView) view.findViewById(R.id.account_connect_icon)).setImageResource(R.drawable.img_multi_account_menu_add_business);
                    ((TextView) view.findViewById(R.id.account_connect_text)).setText(R.string.TXT_MULTI_ACCOUNT_CONNECT_BUSINESS);
                    // Business slots only offer connecting; the register row is hidden for them.
                    view.findViewById(R.id.account_register_view).setVisibility(View.GONE);
                    break;
                case PERSONAL:
                    ((ImageView) view.findViewById(R.id.account_connect_icon)).setImageResource(R.drawable.img_multi_account_menu_add_personal);
                    ((ImageView) view.findViewById(R.id.account_register_icon)).setImageResource(R.drawable.img_multi_account_menu_add_personal);
                    ((TextView) view.findViewById(R.id.account_register_text)).setText(R.string.TXT_MULTI_ACCOUNT_REGISTER);
                    ((TextView) view.findViewById(R.id.account_connect_text)).setText(R.string.TXT_MULTI_ACCOUNT_CONNECT_PERSONAL);
                    break;
                default:
                    // Other types keep the layout's default icon and text but still get both click
                    // handlers below.
                    Logger.warn("Unknown account type");
            }
            view.findViewById(R.id.account_register_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Registering only works when the row lives in MainActivity, because it relies
                    // on that activity's URL helper and drawer.
                    if (v.getContext() instanceof MainActivity) {
                        final MainActivity activity = (MainActivity) v.getContext();
                        // Registration opens with the UI culture taken from the language string
                        // resource rather than a user token.
                        activity.openUrlWithCulture(RemoteConfigDownloader.config.urls.registration, activity.getString(R.string.language));
                        activity.closeDrawerIfOpen();
                    }
                }
            });
            //connect
            view.findViewById(R.id.account_connect_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty login leaves the sign-in form blank for the chosen type.
                    SignInManager.getInstance().startSignIn(key, "");
                }
            });
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.account_list_item, parent, false);
            final Account2 account = item.getValue();
            int icon;
            // Active status is read when the row is built; only the active account gets the
            // connected icon and a visible details button.
            if (account.equals(SdkCore.userManager.getActiveAccount())) {
                icon = account.type == AccountManager.AccountType.BUSINESS.getValue() ? R.drawable.img_multi_account_business_conected : R.drawable.img_multi_account_personal_connected;
                view.findViewById(R.id.account_details_button).setVisibility(View.VISIBLE);
            } else {
                icon = account.type == AccountManager.AccountType.BUSINESS.getValue() ? R.drawable.img_multi_account_business : R.drawable.img_multi_account_personal;
                // INVISIBLE rather than GONE keeps the row's layout the same as the active
                // account's row.
                view.findViewById(R.id.account_details_button).setVisibility(View.INVISIBLE);
            }
            ((ImageView) view.findViewById(R.id.account_icon)).setImageResource(icon);
            ((TextView) view.findViewById(R.id.account_type_name)).setText(AccountManager.AccountType.fromValue(account.type).getNameResource());
            ((TextView) view.findViewById(R.id.account_mail)).setText(account.login);
            //remove account
            view.findViewById(R.id.account_remove_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation cannot be cancelled, so the user must answer yes or no and
                    // one of the callbacks below runs.
                    final DialogFragment dlg = new BaseAlertDialog.Builder<>()
                            .setCancelable(false)
                            .setPositiveId(R.string.TXT_GENERAL_YES).setNegativeId(R.string.TXT_GENERAL_NO)
                            .setMessageId(R.string.TXT_MYACCOUNT_CONFIRMLOGOUT)
                            .setTitleId(R.string.TXT_MYACCOUNT_LOGOUT)
                            .create();
                    ((BaseAlertDialog) dlg).listener = AccountListAdapter.this;
                    // The row's context must be a FragmentActivity; the tag "remove_dlg" is what
                    // onPositiveClick and onNegativeClick match on.
                    DialogHelper.showDialog((FragmentActivity) view.getContext(), dlg, "remove_dlg");
                    // The answer arrives later from a user click on the UI thread, so the account
                    // is stored before either callback reads it.
                    AccountListAdapter.this.pendingAccount = account;
                }
            });
            view.findViewById(R.id.account_details_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getContext() instanceof MainActivity) {
                        final MainActivity activity = (MainActivity) v.getContext();
                        // Checked again at click time, because the active account may have changed
                        // since the row was drawn.
                        if (account.equals(SdkCore.userManager.getActiveAccount())) {
                            Account2 activeAccount = SdkCore.userManager.getActiveAccount();
                            // openUrlWithToken appends the access token to the account page URL.
                            if (null != activeAccount)
                                activity.openUrlWithToken(RemoteConfigDownloader.config.urls.account, activeAccount.accessToken);
                        }
                    }
                }
            });

            view.findViewById(R.id.account_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the account that is already active does nothing.
                    if (!account.equals(SdkCore.userManager.getActiveAccount())) {
                        // Switching is refused while the device state reports a trip or a
                        // stop-over; an OK-only alert explains why.
                        if (SdkCore.deviceStateManager.status.equals(AppStatus.Status.IN_TRIP) || SdkCore.deviceStateManager.status.equals(AppStatus.Status.ON_STOP_OVER)) {
                            DialogHelper.showDialog((FragmentActivity) view.getContext(), new BaseAlertDialog.Builder()
                                            .setTitleId(R.string.TXT_MULTI_ACCOUNT_ALERT_SWITCH_WHILE_IN_TRIP_TITLE)
                                            .setMessageId(R.string.TXT_MULTI_ACCOUNT_ALERT_SWITCH_WHILE_IN_TRIP_MESSAGE)
                                            .setNegativeId(R.string.TXT_GENERAL_OK)
                                            .setCancelable(false)
                                            .create(),
                                    "no_switch_in_trip");
                        } else {
                            SdkCore.userManager.setActiveAccount(account);
                        }
                    }
                }
            });
        }
        return view;
    }

    @Override
    public final void onPositiveClick(Bundle args, String tag) {
        // Answers from dialogs with other tags are ignored.
        if ("remove_dlg".equals(tag)) {
            SignInManager.getInstance();
            SignInManager.logOut(pendingAccount);
            // Cleared right after logout so a later answer cannot log out the same account again.
            pendingAccount = null;
            // After logout the side menu and the account buttons fragment, if found by its tag,
            // are refreshed so the removed account no longer shows.
            if (context instanceof MainActivity) {
                ((MainActivity) context).sideMenuFragment.refreshContent();
                Fragment fragment = ((MainActivity) context).getSupportFragmentManager().findFragmentByTag("account_button_fragment");
                if (fragment instanceof AccountButtonFragment) {
                    ((AccountButtonFragment) fragment).updateButtons();
                }
            }
        }
    }

    @Override
    public final void onNeutralClick(Bundle args, String tag) {
    }

    @Override
    public final void onNegativeClick(Bundle args, String tag) {
        // Declining only forgets the pending account; nothing is logged out.
        if ("remove_dlg".equals(tag))
            pendingAccount = null;
    }
}
