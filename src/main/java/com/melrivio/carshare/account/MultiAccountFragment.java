/*
 * Shows a list of the two account slots, personal then business, each paired with whatever the
 * user manager loads for that type. The view is inflated and bound first, and only then is the
 * adapter attached and filled. A back click hands control to the parent side menu.
 */
package com.melrivio.carshare.account;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.fragments.SideMenuFragment;
import com.melrivio.carshare.whed.R;

import java.util.AbstractMap;

import app.model.AccountListAdapter;
import app.model.AccountManager;
import app.model.Account2;
import app.model.SdkCore;

public class MultiAccountFragment extends Fragment {

    @BindView(R.id.account_list)
    ListView accountList;

    private AccountListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.multi_account_fragment, container, false);
        // Binding must run before accountList is used; without it setAdapter would be called on a
        // null field.
        ButterKnife.bind(this, rootView);
        Context context = getContext();
        adapter = new AccountListAdapter(context);
        accountList.setAdapter(adapter);
        // The adapter is built anew on every onCreateView, so the list holds exactly the two
        // entries added below.
        adapter.clear();
        // Each entry is keyed by its account type, so the adapter gets the slot type even for the
        // account loaded with it.
        AbstractMap.SimpleEntry<AccountManager.AccountType, Account2> personalEntry =
                new AbstractMap.SimpleEntry(AccountManager.AccountType.PERSONAL,
                        SdkCore.userManager.loadAccount(AccountManager.AccountType.PERSONAL));
        AbstractMap.SimpleEntry<AccountManager.AccountType, Account2> businessEntry =
                new AbstractMap.SimpleEntry(AccountManager.AccountType.BUSINESS,
                        SdkCore.userManager.loadAccount(AccountManager.AccountType.BUSINESS));
        adapter.addAll(personalEntry, businessEntry);
        return rootView;
    }

    @OnClick(R.id.multi_account_back)
    public void onBackClick() {
        // The click does nothing unless this fragment is nested inside a SideMenuFragment, which
        // is then asked to reload its content.
        if (getParentFragment() instanceof SideMenuFragment) {
            ((SideMenuFragment) getParentFragment()).reloadContent();
        }
    }
}
