package com.melrivio.carshare.activities;

import android.view.Menu;
import android.view.MenuItem;

import com.melrivio.carshare.whed.R;

import app.model.AppUtils;
import app.model.BaseAlertDialog;
import app.model.DialogHelper;
import app.model.FragmentUtils;
import app.model.HostActivity;
import app.model.HostedWebFragment;

/**
 * Shows the page of the "url" extra in a HostedWebFragment. With the "actions" extra the toolbar
 * offers sign-out. Back closes the screen, which is also how a page's "closeview" notice closes it
 * (BaseActivity.onPositiveClick).
 */
public final class WebActivity extends HostActivity {

    @Override
    public void setUpViews() {
        if (getSupportFragmentManager().findFragmentByTag("web_fragment") == null) {
            final HostedWebFragment.Builder builder = new HostedWebFragment.Builder();
            builder.args.putString("url", getIntent().getCharSequenceExtra("url").toString());
            final HostedWebFragment fragment = new HostedWebFragment();
            builder.attach(fragment);
            FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, "web_fragment", R.id.hosted_content);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.web_activity, menu);
        AppUtils.setSignOutVisible(menu, getIntent().getBooleanExtra("actions", false));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sign_out) {
            // BaseActivity.onPositiveClick signs out on the "sign_out_dlg" answer.
            DialogHelper.showDialog(this, new BaseAlertDialog.Builder()
                    .setTitleId(R.string.TXT_MYACCOUNT_LOGOUT)
                    .setMessageId(R.string.TXT_MYACCOUNT_CONFIRMLOGOUT)
                    .setPositiveId(R.string.TXT_GENERAL_YES)
                    .setNegativeId(R.string.TXT_GENERAL_NO).create(), "sign_out_dlg");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
