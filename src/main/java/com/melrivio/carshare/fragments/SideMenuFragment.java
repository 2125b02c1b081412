/*
 * Drawer container that shows the app version and an optional "powered by" view, and swaps a child
 * menu into menu_drawer_content. onResume calls reloadContent, which forgets the current child and
 * asks refreshContent to choose again. refreshContent picks the multi-account list, the signed-in
 * menu or the signed-out menu from session state. showChildFragment either re-attaches a child of
 * the same class or replaces it, and currentFragment records which child is shown.
 */
package com.melrivio.carshare.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrivio.carshare.account.MultiAccountFragment;
import com.melrivio.carshare.whed.R;

import app.model.SdkCore;
import app.model.RemoteConfigDownloader;

public class SideMenuFragment extends Fragment {

    @BindView(R.id.menu_drawer_content)
    FrameLayout drawerContent;
    @BindView(R.id.app_version)
    AppCompatTextView versionText;
    @BindView(R.id.powered_by)
    View poweredBy;

    /**
     * Tracks the child last put into drawerContent; null until the first replace, and after
     * reloadContent.
     */
    private Fragment currentFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drawer_fragment, container, false);
        ButterKnife.bind(this, view);
        // The fixed values format to "v1.1.0 b27".
        versionText.setText(String.format("v%1$s b%2$s", "1.1.0", Integer.valueOf(27)));
        poweredBy.setVisibility(RemoteConfigDownloader.config.ui.poweredByVisible ? View.VISIBLE
                : View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadContent();
    }

    public final void showChildFragment(Fragment fragment) {
        // Nothing happens while the fragment is not attached, since its child fragment manager is
        // unusable then.
        if (isAdded()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();

            // Re-attaching refreshes a fragment of the same class instead of replacing it
            if (currentFragment != null && currentFragment.getClass().equals(fragment.getClass())) {
                ft.detach(currentFragment);
                ft.attach(currentFragment);
            } else {
                ft.replace(drawerContent.getId(), fragment);
                currentFragment = fragment;
            }

            // Allowing state loss lets the swap run even after state is saved; such a change may
            // be dropped on restore.
            ft.commitAllowingStateLoss();
        }
    }

    public final void refreshContent() {
        if (isAdded()) {
            if (SdkCore.userManager.hasActiveAccount()) {
                // A signed-in user who has the multi-account list open keeps seeing it on refresh.
                if (currentFragment instanceof MultiAccountFragment) {
                    showChildFragment(new MultiAccountFragment());
                } else {
                    showChildFragment(new SideMenuConnectedFragment());
                }
            } else {
                showChildFragment(new SideMenuDisconnectedFragment());
            }
        }
    }

    public final void reloadContent() {
        // With no current child, refreshContent always replaces. So after onResume a signed-in
        // user gets a fresh SideMenuConnectedFragment even if the multi-account list was showing.
        currentFragment = null;
        refreshContent();
    }
}
