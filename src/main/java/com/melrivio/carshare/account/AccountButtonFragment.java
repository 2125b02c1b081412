/*
 * Floating multi-account button that expands into personal, business and menu buttons and
 * collapses back; a tap switches the active account, starts sign-in or opens the side menu. Two
 * flags drive it: collapsed changes only when an expand or collapse animation ends, and animating
 * stays set while one runs, so every tap handler ignores input mid-animation. updateButtons
 * recomputes visibility and icons from the user manager's account states on each resume and on
 * every event from the subscription opened in onResume. onPause hands that subscription to
 * ByteUtils2.closeAll and collapses an expanded button.
 */
package com.melrivio.carshare.account;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.whed.R;

import app.model.AccountManager;
import app.model.AppStatus;
import app.model.BaseAlertDialog;
import app.model.ByteUtils2;
import app.model.DialogHelper;
import app.model.RemoteConfigDownloader;
import app.model.SignInManager;
import app.model.SdkCore;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AccountButtonFragment extends Fragment {

    /**
     * Set in onResume and passed to ByteUtils2.closeAll in onPause; each resume replaces it with a
     * new subscription.
     */
    private Disposable subscription = null;
    /**
     * True while the extra buttons are hidden; it flips only in an animation's end callback, so a
     * cancelled animation leaves it unchanged.
     */
    boolean collapsed = true;
    /**
     * True from the start of an expand or collapse animation until it ends or is cancelled; tap
     * handlers do nothing while it is set.
     */
    boolean animating = false;

    @BindView(R.id.account_button_root)
    ImageView buttonRoot;
    @BindView(R.id.account_button_collapse)
    ImageView buttonCollapse;
    @BindView(R.id.account_button_menu)
    ImageView buttonMenu;
    @BindView(R.id.account_button_business)
    ImageView buttonBusiness;
    @BindView(R.id.account_button_personal)
    ImageView buttonPersonal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.account_button_view, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every event from the user manager refreshes the buttons; the event object itself is
        // never inspected.
        subscription = SdkCore.userManager.subscribe(new Consumer() {
            @Override
            public final void accept(Object accountEvent) throws Exception {
                updateButtons();
            }
        });
        // A direct refresh as well, so the buttons match the current state without waiting for an
        // event.
        updateButtons();
    }

    @Override
    public void onPause() {
        super.onPause();

        ByteUtils2.closeAll(subscription);
        // Collapsing here means the fragment comes back collapsed; the animation is started even
        // though the fragment is pausing.
        if (!collapsed) {
            collapse();
        }
    }

    public final void updateButtons() {
        // Without a view the bound image fields cannot be used, so an event that arrives then
        // changes nothing.
        if (getView() != null) {
            // visibility
            if (!SdkCore.userManager.hasActiveAccount() || !RemoteConfigDownloader.config.features.multiAccountEnabled) {
                getView().setVisibility(View.GONE);
            } else if (SdkCore.userManager.getAccountState(AccountManager.AccountType.PERSONAL) == AccountManager.AccountState.ACCOUNT_NONE
                    || SdkCore.userManager.getAccountState(AccountManager.AccountType.BUSINESS) == AccountManager.AccountState.ACCOUNT_NONE) {
                getView().setVisibility(View.GONE);
            } else {
                getView().setVisibility(View.VISIBLE);
            }

            // personal
            switch (SdkCore.userManager.getAccountState(AccountManager.AccountType.PERSONAL)) {
                case AccountManager.AccountState.ACCOUNT_ACTIVE:
                    buttonPersonal.setImageResource(R.drawable.img_multi_account_personal_connected);
                    buttonRoot.setImageResource(R.drawable.img_multi_account_personal_connected);
                    break;
                case AccountManager.AccountState.ACCOUNT_OTHER:
                    buttonPersonal.setImageResource(R.drawable.img_multi_account_personal);
                    break;
                default:
                    buttonPersonal.setImageResource(R.drawable.img_multi_account_add_personal);
                    break;
            }

            // business
            switch (SdkCore.userManager.getAccountState(AccountManager.AccountType.BUSINESS)) {
                case AccountManager.AccountState.ACCOUNT_ACTIVE:
                    buttonBusiness.setImageResource(R.drawable.img_multi_account_business_conected);
                    buttonRoot.setImageResource(R.drawable.img_multi_account_business_conected);
                    break;
                case AccountManager.AccountState.ACCOUNT_OTHER:
                    buttonBusiness.setImageResource(R.drawable.img_multi_account_business);
                    break;
                default:
                    buttonBusiness.setImageResource(R.drawable.img_multi_account_add_business);
                    break;
            }
        }
    }

    @OnClick(R.id.account_button_root)
    public void onRootButtonClick() {
        // Expands only from a fully collapsed, idle state, so repeated taps during or after
        // expanding are ignored.
        if (!animating && collapsed) {
            AnimatorSet rotateAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.multi_account_rotate);
            rotateAnimation.setTarget(buttonCollapse);
            AnimatorSet personalAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.multi_account_translate_horizontal_out);
            personalAnimation.setTarget(buttonPersonal);
            AnimatorSet businessSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.multi_account_translate_diagonal_out);
            businessSet.setTarget(buttonBusiness);
            AnimatorSet menuAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.multi_account_translate_vertical_out);
            menuAnimation.setTarget(buttonMenu);

            // The root hides at once, before the animations run; collapse shows it again.
            buttonRoot.setVisibility(View.INVISIBLE);

            // Only the rotate set carries a listener, so its start and end alone set animating and
            // collapsed for all four animations.
            rotateAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public final void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public final void onAnimationRepeat(Animator animation) {
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    collapsed = false;
                    animating = false;
                }

                @Override
                public final void onAnimationCancel(Animator animation) {
                    // Cancelling clears animating without touching collapsed, so the state stays
                    // as it was before the expand.
                    animating = false;
                }
            });

            rotateAnimation.start();
            menuAnimation.start();
            personalAnimation.start();
            businessSet.start();
        }
    }

    @OnClick(R.id.account_button_collapse)
    public void onCollapseButtonClick() {
        if (!animating) {
            collapse();
        }
    }

    @OnClick(R.id.account_button_menu)
    public void onMenuButtonClick() {
        if (!animating) {
            // The drawer can be reached only from MainActivity; in any other host activity the tap
            // just collapses the button.
            if (getActivity() instanceof MainActivity) {
                MainActivity activity = (MainActivity) getActivity();
                Fragment fragment = new MultiAccountFragment();
                // Shows MultiAccountFragment inside the side menu and opens the START drawer if it
                // is closed; GravityCompat.START is the right side in right-to-left layouts.
                activity.sideMenuFragment.showChildFragment(fragment);
                if (!activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout.openDrawer(GravityCompat.START);
                }
            }
            collapse();
        }
    }

    @OnClick(R.id.account_button_personal)
    public void onPersonalButtonClick() {
        selectAccount(AccountManager.AccountType.PERSONAL);
    }

    @OnClick(R.id.account_button_business)
    public void onBusinessButtonClick() {
        selectAccount(AccountManager.AccountType.BUSINESS);
    }

    private void selectAccount(AccountManager.AccountType accountType) {
        if (!animating) {
            // For an ACCOUNT_ACTIVE account, the tap only collapses. For ACCOUNT_OTHER, it
            // switches to the stored account unless a trip or stopover is running. For
            // ACCOUNT_NONE, it starts sign-in for that type with an empty login. Any other state
            // only collapses.
            switch (SdkCore.userManager.getAccountState(accountType)) {
                case AccountManager.AccountState.ACCOUNT_ACTIVE:
                    break;
                case AccountManager.AccountState.ACCOUNT_OTHER:
                    // Switching is blocked while the device status is IN_TRIP or ON_STOP_OVER; the
                    // alert has only an OK button and cannot be cancelled.
                    if (SdkCore.deviceStateManager.status.equals(AppStatus.Status.IN_TRIP)
                            || SdkCore.deviceStateManager.status.equals(AppStatus.Status.ON_STOP_OVER)) {
                        DialogHelper.showDialog(getActivity(), new BaseAlertDialog.Builder()
                                .setTitleId(R.string.TXT_MULTI_ACCOUNT_ALERT_SWITCH_WHILE_IN_TRIP_TITLE)
                                .setMessageId(R.string.TXT_MULTI_ACCOUNT_ALERT_SWITCH_WHILE_IN_TRIP_MESSAGE)
                                .setNegativeId(R.string.TXT_GENERAL_OK)
                                .setCancelable(false)
                                .create(), "no_switch_in_trip");
                        // Returns before collapse, so the buttons stay expanded behind the alert.
                        return;
                    } else {
                        SdkCore.userManager.setActiveAccount(SdkCore.userManager.loadAccount(accountType));
                    }
                    break;
                case AccountManager.AccountState.ACCOUNT_NONE:
                    SignInManager.getInstance().startSignIn(accountType, "");
                    break;
            }
            collapse();
        }
    }

    private void collapse() {
        // Does nothing unless expanded; onPause and the tap handlers call it even when the button
        // may already be collapsed.
        if (!collapsed) {
            // The set held in rotateAnimation here loads multi_account_fade_out for the collapse
            // button; as in onRootButtonClick, its listener alone drives both flags.
            AnimatorSet rotateAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.multi_account_fade_out);
            rotateAnimation.setTarget(buttonCollapse);
            AnimatorSet personalAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.multi_account_translate_horizontal_in);
            personalAnimation.setTarget(buttonPersonal);
            AnimatorSet businessSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.multi_account_translate_diagonal_in);
            businessSet.setTarget(buttonBusiness);
            AnimatorSet menuAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.multi_account_translate_vertical_in);
            menuAnimation.setTarget(buttonMenu);

            buttonRoot.setVisibility(View.VISIBLE);

            rotateAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public final void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public final void onAnimationRepeat(Animator animation) {
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    // collapsed becomes true only here, so a tap that arrives mid-animation still
                    // sees the expanded state but is blocked by animating.
                    collapsed = true;
                    animating = false;
                }

                @Override
                public final void onAnimationCancel(Animator animation) {
                    animating = false;
                }
            });

            rotateAnimation.start();
            menuAnimation.start();
            personalAnimation.start();
            businessSet.start();
        }
    }
}
