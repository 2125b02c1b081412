/*
 * Base screen that wires layout, toolbar and intent handling for subclasses, reacts to shared
 * alert dialogs by their tag, and opens web pages. onCreate runs a fixed sequence: canceled
 * default result, content view, setUpViews, handleIntent, then toolbar and runAction, and any
 * failure finishes the activity. Dialog answers trigger app exit, back navigation, re-sign-in of
 * the active account, or the sign-in screen after a blocking error. openUrl adds a token or
 * culture query, logs an analytics screen for known pages, then shows the page in a custom tab
 * when a capable browser exists, otherwise in WebActivity.
 */
package app.model;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.melrivio.carshare.whed.R;
import com.melrivio.carshare.activities.SignInActivity;
import com.melrivio.carshare.activities.SignInActivityPhone;
import com.melrivio.carshare.activities.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends CoreActivity implements View.OnClickListener, BaseAlertDialog.AlertCallback {
    /**
     * Assigned in onCreate before setUpViews runs, so subclasses can read it there.
     */
    protected SharedPreferences preferences;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        try {
            // Callers see RESULT_CANCELED unless the activity later sets another result, as
            // onActivityResult does.
            setResult(RESULT_CANCELED);
            if (savedInstanceState != null) {
                // Lets saved Parcelables of app classes be unmarshalled with the app's class
                // loader.
                savedInstanceState.setClassLoader(getClass().getClassLoader());
            }
            super.onCreate(savedInstanceState);
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // getLayoutId must be overridden; the base version throws, and the catch below turns
            // that into a finished activity.
            setContentView(getLayoutId());
            setUpViews();
            // Runs after the views exist so intent handling can use them.
            handleIntent(getIntent());

            final Toolbar toolbar = (Toolbar) ViewUtils.findViewOrNull(this, R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
            // runAction receives null when the layout has no toolbar, so overrides must accept
            // null.
            runAction(toolbar == null ? null : new ActionCallback3(getSupportActionBar(), toolbar));
        } catch (final Throwable t) {
            Logger.debug(t, "Failed to start activity: %s", getClass().getSimpleName());
            finish();
        }
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-delivered intents go through the same handling, so an "exit" extra also finishes an
        // instance that is already running.
        handleIntent(intent);
    }

    @Override
    public final boolean onSearchRequested() {
        // Returning false disables the search dialog for every subclass.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up arrow finishes the activity instead of navigating to a parent
            // screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 0 marks a child flow whose success also ends this activity, passing the
            // child's result on; any other result code keeps this activity open.
            case 0:
                switch (resultCode) {
                    case RESULT_OK:
                        setResult(resultCode, data);
                        finish();
                        return;
                    default:
                        return;
                }
            default:
                // Other request codes go to the superclass so fragments still receive their
                // results.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(final View view) {
    }

    /**
     * Hook run once in onCreate after the content view is set; the default does nothing.
     */
    public void setUpViews() {
    }

    @Override
    public void onPositiveClick(final Bundle arg0, final String arg1) {
        if ("close_dlg".equals(arg1)) {
            // Finishing and then exiting the process ends the whole app, not just this screen.
            finish();
            System.exit(0);
        } else if ("close_webview_dlg".equals(arg1)) {
            this.onBackPressed();
        } else if ("sign_out_dlg".equals(arg1)) {
            // Signs out the active account, then restarts sign-in for the same type with its login
            // prefilled.
            final Account2 active = SdkCore.userManager.getActiveAccount();
            SignInManager.getInstance();
            SignInManager.logOut(active);
            SignInManager.getInstance().startSignIn(AccountManager.AccountType.fromValue(active.type), active.login);
        }
    }

    @Override
    public void onNeutralClick(final Bundle arg0, final String arg1) {
    }

    @Override
    public void onNegativeClick(final Bundle arguments, final String arg1) {
        // Only error dialogs marked non-cancelable lead to sign-in; a missing "cancelable" flag
        // counts as cancelable.
        if ("error_dlg".equals(arg1) && !arguments.getBoolean("cancelable", true)) {
            if (this instanceof SignInActivity || this instanceof SignInActivityPhone) {
                //don't restart SignIn from the sign-in screens themselves
                return;
            }
            // Remote config chooses phone or regular sign-in; the dialog's "payload" parcelable is
            // passed to either screen.
            if (RemoteConfigDownloader.config.loginSettings.phoneLogin) {
                final Intent intent = new Intent(this, SignInActivityPhone.class)
                        .putExtra("payload", (Parcelable) arguments.getParcelable("payload"));
                startActivity(intent);
            } else {
                final Intent intent = new Intent(this, SignInActivity.class)
                        .putExtra("payload", (Parcelable) arguments.getParcelable("payload"));
                startActivity(intent);
            }
        }
    }

    public int getLayoutId() {
        throw new IllegalStateException("Should override getLayoutId method");
    }

    public void runAction(ActionCallback3 actionCallback3) {
        // Shows the toolbar's back control whenever a toolbar exists; subclasses override this to
        // change toolbar behaviour.
        if (actionCallback3 != null) {
            actionCallback3.setBackVisible(true);
        }
    }

    public void handleIntent(final Intent intent) {
        setIntent(intent);
        // An "exit" extra set to true finishes the activity with no transition animation.
        boolean finish = intent.getBooleanExtra("exit", false);
        if (finish) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    public final void openUrlWithToken(final String url, final String token) {
        // Both helpers pass action 0, so WebActivity opens with its "actions" extra false.
        openUrl(url, token, null, 0);
    }

    public final void openUrlWithCulture(final String url, final String culture) {
        openUrl(url, null, culture, 0);
    }

    @TargetApi(22)
    public final void openUrl(String s, final String s1, final String s2, final int action) {
        String handlerLabel = null;
        if (!TextUtils.isEmpty(s1)) {
            s = s.concat(String.format("?UserToken=%1$s&apps=true", s1));
        } else if (!TextUtils.isEmpty(s2)) {
            s = s.concat(String.format("?userUICulture=%1$s&apps=true", s2));
        }
        // When a token was added, each occurrence of it is replaced by asterisks in the logged
        // URL.
        Logger.debug("Open url: %s", TextUtils.isEmpty(s1) ? s : s.replace(s1, "***"));
        //send some analytics
        UrlsConfig urls = RemoteConfigDownloader.config.urls;
        // Only the first matching base URL logs a screen event; pages matching none log nothing.
        if (StringUtils.containsBaseUrl(s, urls.faq, getBaseContext())) {
            AnalyticsTracker.logScreen(this, "FAQ Screen");
        } else if (StringUtils.containsBaseUrl(s, urls.registration, getBaseContext())) {
            AnalyticsTracker.logScreen(this, "Registration Screen");
        } else if (StringUtils.containsBaseUrl(s, urls.contact, getBaseContext())) {
            AnalyticsTracker.logScreen(this, "About Screen");
        } else if (StringUtils.containsBaseUrl(s, urls.freeMinute, getBaseContext())) {
            AnalyticsTracker.logScreen(this, "Promo Screen");
        } else if (StringUtils.containsBaseUrl(s, urls.billing, getBaseContext())) {
            AnalyticsTracker.logScreen(this, "Billing Screen");
        } else if (StringUtils.containsBaseUrl(s, urls.account, getBaseContext())) {
            AnalyticsTracker.logScreen(this, "Account Screen");
        } else if (StringUtils.containsBaseUrl(s, urls.forgot, getBaseContext())) {
            AnalyticsTracker.logScreen(this, "Forgot Screen");
        }
        //check support for custom tabs
        if (!s.startsWith("file://") && getResources().getBoolean(com.melrivio.carshare.whed.R.bool.custom_tab)) {
            // The chosen browser package is cached in the static IntentHandlers.handlerLabel, so
            // detection runs again only while that cache is empty.
            if (TextUtils.isEmpty(IntentHandlers.handlerLabel)) {
                final PackageManager packageManager = getPackageManager();
                // A generic web VIEW intent lists the installed browsers and the default one.
                final Intent intent = new Intent("android.intent.action.VIEW", AppUtils.parseUri("http://www.carshare.example"));
                final ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
                String defaultBrowser = (resolveInfo == null) ? null : resolveInfo.activityInfo.packageName;
                final List<String> result = new ArrayList<>();
                // A browser counts as capable only if its package also answers the custom tabs
                // service action.
                for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
                    final Intent serviceIntent = new Intent();
                    serviceIntent.setPackage(info.activityInfo.packageName);
                    serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                    final ResolveInfo service = packageManager.resolveService(serviceIntent, 0);
                    if (service != null) {
                        result.add(info.activityInfo.packageName);
                    }
                }
                switch (result.size()) {
                    case 0:
                        // Leaving the cache null means the next call searches again.
                        IntentHandlers.handlerLabel = null;
                        break;
                    case 1:
                        IntentHandlers.handlerLabel = result.get(0);
                        break;
                    default:
                        // With several capable browsers the default one wins if it is capable and
                        // no specialized handler claims web links; otherwise a fixed list of
                        // browser packages is tried in order.
                        if (!TextUtils.isEmpty(defaultBrowser) && !IntentHandlers.hasSpecializedHandler(this, intent) && result.contains(defaultBrowser)) {
                            IntentHandlers.handlerLabel = defaultBrowser;
                            break;
                        } else if (result.contains("com.android.chrome")) {
                            IntentHandlers.handlerLabel = "com.android.chrome";
                            break;
                        } else if (result.contains("com.chrome.beta")) {
                            IntentHandlers.handlerLabel = "com.chrome.beta";
                            break;
                        } else if (result.contains("com.chrome.dev")) {
                            IntentHandlers.handlerLabel = "com.chrome.dev";
                            break;
                        } else if (result.contains("com.google.android.apps.chrome")) {
                            IntentHandlers.handlerLabel = "com.google.android.apps.chrome";
                            break;
                        } else {
                            // If no listed package is present the cache stays empty and the page
                            // opens in WebActivity.
                            break;
                        }
                }
            }
            handlerLabel = IntentHandlers.handlerLabel;
        }

        if (TextUtils.isEmpty(handlerLabel)) {
            startActivity(new Intent(this, WebActivity.class)
                    .putExtra("url", s)
                    .putExtra("actions", (action != 0)));
        } else {
            try {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setShowTitle(true);
                // Zero animation resources for start and exit turn off the tab's transitions.
                builder.setExitAnimations(this, 0, 0);
                builder.setStartAnimations(this, 0, 0);
                int color = ContextCompat.getColor(this, com.melrivio.carshare.whed.R.color.navbar_color);
                builder.setToolbarColor(color);
                int secondaryColor = ContextCompat.getColor(this, com.melrivio.carshare.whed.R.color.navbar_color);
                builder.setSecondaryToolbarColor(secondaryColor);
                CustomTabsIntent intent = builder.build();
                // Tells the browser which app opened the tab.
                intent.intent.putExtra("com.android.browser.application_id", getPackageName());
                // With package "a.b" this yields "android-app://a.b".
                intent.intent.putExtra("android.intent.extra.REFERRER", AppUtils.parseUri(String.format("android-app://%1$s", getPackageName())));
                intent.launchUrl(this, AppUtils.parseUri(s));
            } catch (ActivityNotFoundException e) {
                Logger.info(e, "Activity was not found");
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("url", s)
                        .putExtra("actions", (action != 0)));
            }
        }
    }
}
