/*
 * Base for screens that follow the user's locale: the base context is wrapped on attach, and the
 * locale is reapplied on configuration changes and on each user manager event while the screen is
 * resumed. From API 21 on it also sets the app name and primary dark colour for the recents entry.
 */
package app.model;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.melrivio.carshare.whed.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CoreActivity extends AppCompatActivity {
    /**
     * Subscription that exists only between onResume and onPause.
     */
    private Disposable accountsListener = null;

    @Override
    protected final void attachBaseContext(Context newBase) {
        super.attachBaseContext(new LocaleContextWrapper(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new subscription is made on every resume and handed to closeAll in onPause.
        accountsListener = SdkCore.userManager.subscribe(new Consumer() {
            @Override
            public final void accept(Object accountEvent) throws Exception {
                AppUtils.applyUserLocale(getBaseContext());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        ByteUtils2.closeAll(accountsListener);
    }

    @Override
    @TargetApi(21)
    protected void onStart() {
        super.onStart();
        if (ApiLevelUtils.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name), null, ContextCompat.getColor(this, com.melrivio.carshare.whed.R.color.colorPrimaryDark)));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppUtils.applyUserLocale(getBaseContext());
    }
}
