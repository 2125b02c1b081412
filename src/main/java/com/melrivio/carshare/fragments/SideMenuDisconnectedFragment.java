/*
 * Drawer menu shown while no user is signed in, routing taps on FAQ, contact, registration and
 * login. FAQ and contact open configured URLs with the app's language. Registration and login
 * start native activities when phone login is enabled. Otherwise registration opens a URL and
 * login starts SignInActivity. Handling needs a MainActivity host and closes the drawer
 * afterwards.
 */
package com.melrivio.carshare.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.activities.SignInActivity;
import com.melrivio.carshare.activities.SignInActivityPhone;
import com.melrivio.carshare.registration.RegistrationActivity;
import com.melrivio.carshare.whed.R;

import app.model.RemoteConfigDownloader;
import app.model.UrlsConfig;

public class SideMenuDisconnectedFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drawer_disconnected_fragment, container, false);
        // Attaches the click listeners from SideMenuDisconnectedFragment_ViewBinding; the returned
        // Unbinder is not kept.
        ButterKnife.bind(this, view);
        return view;
    }

    @Optional
    @OnClick({R.id.nav_faq, R.id.nav_contact_us, R.id.nav_registration, R.id.nav_login})
    public void onItemSelected(View select) {
        // With any other host a tap does nothing and the drawer stays open.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            final MainActivity activity = (MainActivity) getActivity();
            final UrlsConfig urls = RemoteConfigDownloader.config.urls;
            switch (select.getId()) {
                case R.id.nav_faq:
                    activity.openUrlWithCulture(urls.faq, activity.getString(R.string.language));
                    break;
                case R.id.nav_contact_us:
                    activity.openUrlWithCulture(urls.contact, activity.getString(R.string.language));
                    break;
                case R.id.nav_registration:
                    if (RemoteConfigDownloader.config.loginSettings.phoneLogin) {
                        // Request codes 9295, 9525 and 65123 let MainActivity tell apart
                        // registration, phone sign-in and plain sign-in results.
                        activity.startActivityForResult(
                                new Intent(getActivity(), RegistrationActivity.class),
                                9295);
                    } else {
                        activity.openUrlWithCulture(urls.registration,
                                activity.getString(R.string.language));
                    }
                    break;
                case R.id.nav_login:
                    if (RemoteConfigDownloader.config.loginSettings.phoneLogin) {
                        activity.startActivityForResult(
                                new Intent(getActivity(), SignInActivityPhone.class),
                                9525);
                    } else {
                        activity.startActivityForResult(
                                new Intent(getActivity(), SignInActivity.class),
                                65123);
                    }
                    break;
            }
            // Runs after every tap, including ids without a case.
            activity.closeDrawerIfOpen();
        }
    }
}
