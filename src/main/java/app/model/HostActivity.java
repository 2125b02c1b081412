/*
 * Abstract screen that uses the shared host layout and keeps the most recently attached
 * ContentFragment in hostFragment.
 */
package app.model;

import android.support.v4.app.Fragment;

import com.melrivio.carshare.whed.R;

public abstract class HostActivity extends BaseActivity {
    protected ContentFragment hostFragment;

    protected HostActivity() {
        super();
    }

    @Override
    public int getLayoutId() {
        return R.layout.host_activity;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ContentFragment) {
            hostFragment = (ContentFragment) fragment;
        }
    }
}
