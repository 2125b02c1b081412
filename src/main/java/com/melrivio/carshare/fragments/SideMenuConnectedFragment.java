/*
 * Drawer menu shown while a user is signed in. onCreateView shows or hides entries from
 * remote-config feature flags and the active account's type. onResume subscribes to the
 * notification store to toggle the messages badge, and fetches the user's documents to toggle the
 * account badge. onPause releases that subscription. onItemSelected handles taps on every entry.
 * It opens configured URLs or activities through MainActivity, swaps in a child fragment of
 * SideMenuFragment, or shows a helpdesk dialog, and then closes the drawer unless it swapped the
 * child fragment.
 */
package com.melrivio.carshare.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.melrivio.carshare.account.AccountActivity;
import com.melrivio.carshare.account.MultiAccountFragment;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.appupdate.AppUpdateHelper;
import com.melrivio.carshare.messages.MessagesActivity;
import com.melrivio.carshare.registration.DocTypeEnumPsaChina;
import com.melrivio.carshare.whed.R;

import app.model.Account2;
import app.model.AccountManager;
import app.model.AppConfig;
import app.model.SdkCore;
import app.model.BaseAlertDialog;
import app.model.DialogHelper;
import app.model.ErrorCode;
import app.model.JwtParser;
import app.model.Logger;
import app.model.RemoteConfigDownloader;
import app.model.ResponseCallback;
import app.model.UrlsConfig;
import app.model.UserDocuments2;
import app.model.ByteUtils2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SideMenuConnectedFragment extends Fragment {
    @BindView(R.id.welcome_connected_message)
    TextView welcomeTextView;
    @BindView(R.id.nav_account)
    View navAccount;
    @BindView(R.id.nav_multi_account)
    View navMultiAccount;
    @BindView(R.id.nav_my_trips)
    View navMyTrips;
    @BindView(R.id.nav_billing)
    View navBilling;
    @BindView(R.id.nav_messages_badge)
    View messagesBadge;
    @BindView(R.id.nav_account_badge)
    View accountBadge;
    @BindView(R.id.nav_messages)
    View navMessages;
    @BindView(R.id.nav_qr_code)
    View navQrCode;
    @BindView(R.id.nav_promo)
    View freeMinutes;

    private Disposable sessionSubscription;

    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drawer_connected_fragment, container, false);
        ButterKnife.bind(this, view);

        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferences = p;

        final AppConfig config = RemoteConfigDownloader.config;
        final Account2 activeAccount = SdkCore.userManager.getActiveAccount();

        navQrCode.setVisibility(config.features.qrCodeEnabled ? View.VISIBLE : View.GONE);
        // True only when multi-account is enabled and there is either no active account or the
        // account is BUSINESS. For example, multi-account on with no account gives true, while
        // multi-account off always gives false.
        boolean isB2BAccount = config.features.multiAccountEnabled
                && (activeAccount == null || activeAccount.type == AccountManager.AccountType.BUSINESS.getValue());

        // Business accounts see My Trips and neither Billing nor free minutes. Other accounts see
        // Billing, plus free minutes if that flag is on.
        freeMinutes.setVisibility(config.features.freeMinutesEnabled && !isB2BAccount
                ? View.VISIBLE
                : View.GONE);
        navBilling.setVisibility(isB2BAccount ? View.GONE : View.VISIBLE);
        navMyTrips.setVisibility(isB2BAccount ? View.VISIBLE : View.GONE);
        // Account and multi-account entries depend on the same flag, so exactly one of them is
        // visible.
        navAccount.setVisibility(config.features.multiAccountEnabled ? View.GONE : View.VISIBLE);
        navMultiAccount.setVisibility(
                config.features.multiAccountEnabled ? View.VISIBLE : View.GONE);
        // The messages entry needs both the feature flag and the badge UI flag.
        navMessages.setVisibility(config.features.messagesEnabled && config.ui.messagesBadgeEnabled
                ? View.VISIBLE
                : View.GONE);

        // With no active account the welcome text keeps whatever the layout defines.
        if (activeAccount != null) {
            welcomeTextView.setText(getString(R.string.TXT_MENU_WELCOME_TITLE, activeAccount.nickname));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume creates one subscription and onPause releases it, so at most one consumer
        // updates the badge at a time.
        sessionSubscription =
                SdkCore.notificationStore.subscribe(new Consumer<Boolean>() {
                    @Override public void accept(Boolean newMessage) throws Exception {
                        messagesBadge.setVisibility(newMessage ? View.VISIBLE : View.GONE);
                    }
                });

        // Documents are fetched again on every resume, so the account badge reflects the latest
        // state each time the menu returns.
        SdkCore.transferManager.fetchUserDocuments(
                new ResponseCallback<UserDocuments2>() {
                    @Override
                    public void onSuccess(UserDocuments2 userDocuments) {
                        // The badge is hidden only when all three document types are present and
                        // complete. For example, identity card and selfie complete but driving
                        // licence missing keeps the badge visible.
                        if (userDocuments.userDocument.containsKey(DocTypeEnumPsaChina.IDENTITY_CARD.toString()) &&
                                userDocuments.userDocument.containsKey(DocTypeEnumPsaChina.SELFIE.toString()) &&
                                userDocuments.userDocument.containsKey(DocTypeEnumPsaChina.DRIVING_LICENCE.toString())){
                            accountBadge.setVisibility(
                                    userDocuments.userDocument.get(DocTypeEnumPsaChina.IDENTITY_CARD.toString()).complete &&
                                            userDocuments.userDocument.get(DocTypeEnumPsaChina.SELFIE.toString()).complete &&
                                            userDocuments.userDocument.get(DocTypeEnumPsaChina.DRIVING_LICENCE.toString()).complete
                                            ? View.GONE
                                            : View.VISIBLE
                            );
                        } else {
                            accountBadge.setVisibility(View.VISIBLE);
                        }


                        for (String documentType : userDocuments.userDocument.keySet()) {
                            Logger.log("P# - User has document type: %s ", documentType);
                        }
                    }

                    @Override
                    public void onFailure(ErrorCode errorCode) {
                        Logger.log("P# - Error while getting the docs");
                        // A failed fetch hides the badge instead of showing it.
                        accountBadge.setVisibility(View.GONE);
                    }
                }
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hands the subscription taken in onResume to ByteUtils2.closeAll, pairing each resume
        // with this pause.
        ByteUtils2.closeAll(sessionSubscription);
    }

    @Optional
    @OnClick({R.id.nav_account, R.id.nav_multi_account, R.id.nav_qr_code, R.id.nav_promo, R.id.nav_messages, R.id.nav_billing, R.id.nav_my_trips, R.id.nav_faq, R.id.nav_contact_us, R.id.nav_helpdesk})
    public void onItemSelected(View select) {
        // Taps are ignored without a MainActivity host, because most branches and the final drawer
        // close call MainActivity methods.
        if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
            return;
        }
        final MainActivity activity = (MainActivity) getActivity();
        final UrlsConfig urls = RemoteConfigDownloader.config.urls;
        // Null when no account is active. Branches that need an access token then do nothing,
        // though the drawer still closes.
        final Account2 activeAccount = SdkCore.userManager.hasActiveAccount()
                ? SdkCore.userManager.getActiveAccount()
                : null;
        boolean closeDrawer = true;
        switch (select.getId()) {
            case R.id.nav_billing:
                if (activeAccount != null) {
                    activity.openUrlWithToken(urls.billing, activeAccount.accessToken);
                }
                break;
            case R.id.nav_faq:
                activity.openUrlWithCulture(urls.faq, activity.getString(R.string.language));
                break;
            case R.id.nav_contact_us:
                activity.openUrlWithCulture(urls.contact, activity.getString(R.string.language));
                break;
            case R.id.nav_my_trips:
                if (activeAccount != null) {
                    activity.openUrlWithToken(urls.myTrips,
                            activeAccount.accessToken);
                }
                break;
            case R.id.nav_account:
                if (activeAccount != null) {
                    if (!RemoteConfigDownloader.config.loginSettings.phoneLogin) {
                        activity.openUrl(urls.account, activeAccount.accessToken, null,
                                R.drawable.img_menu_logout);
                    } else {
                        // Phone-login setups open the native account screen. Request code 9897
                        // identifies its result in MainActivity.
                        activity.startActivityForResult(
                                new Intent(getActivity(), AccountActivity.class),
                                9897);
                    }
                }
                break;
            case R.id.nav_multi_account:
                // The drawer stays open so the multi-account list replaces this menu in place.
                // Without a SideMenuFragment parent nothing is shown and the drawer closes.
                if (getParentFragment() instanceof SideMenuFragment) {
                    closeDrawer = false;
                    ((SideMenuFragment) getParentFragment()).showChildFragment(new MultiAccountFragment());
                }
                break;
            case R.id.nav_messages:
                startActivity(new Intent(getContext(), MessagesActivity.class));
                break;
            case R.id.nav_promo:
                if (activeAccount != null) {
                    activity.openUrlWithToken(urls.freeMinute, activeAccount.accessToken);
                }
                break;
            case R.id.nav_qr_code:
                if (activeAccount != null) {
                    // The user id is the JWT subject of the access token. It is appended as the
                    // user query parameter, and the URL is opened without a token.
                    String userId = JwtParser.parseJwtSubject(activeAccount.accessToken).subject;
                    activity.openUrl(AppUpdateHelper.baseUrl + "v1/carshare/qr?user=" + userId,
                            null, null, R.drawable.img_menu_qr_code);
                }
                break;
            case R.id.nav_helpdesk:
                // Asks whether to call the configured phone number. The dialog is shown under the
                // tag helpdesk_dlg.
                DialogHelper.showDialog(activity, new BaseAlertDialog.Builder()
                        .setPositiveId(R.string.TXT_GENERAL_YES)
                        .setNegativeId(R.string.TXT_GENERAL_NO)
                        .setMessage(getString(R.string.call_input_phone_number_text,
                                RemoteConfigDownloader.config.phoneNumber))
                        .create(), "helpdesk_dlg");
                break;

        }
        // Also runs for ids with no case, so any handled tap closes the drawer except the
        // multi-account swap.
        if (closeDrawer) {
            activity.closeDrawerIfOpen();
        }
    }
}
