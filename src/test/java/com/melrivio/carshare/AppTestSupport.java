package com.melrivio.carshare;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.melrivio.carshare.whed.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.model.AccountSetup;
import app.model.AppConfig;
import app.model.AppInitializer;
import app.model.AuthClient;
import app.model.ErrorCode;
import app.model.PeriodicRefresher;
import app.model.RemoteConfigDownloader;
import app.model.ResponseCallback;
import app.model.SdkConfig;
import app.model.SdkCore;
import app.model.SdkPrefs;
import backend.Server;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.robolectric.RuntimeEnvironment;

/**
 * Setup shared by the screen tests: the SDK configured from res/raw/configuration (as
 * AppInitializer does) against the backend stand-in, an empty store, a guest session.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static String backendUrl() {
        return "http://127.0.0.1:" + Server.configuredPort();
    }

    /** Configures the clients and the stores, then signs in as a guest. */
    public static void configureAndSignInGuest() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        try (InputStream in = context.getResources().openRawResource(R.raw.configuration)) {
            RemoteConfigDownloader.config = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), AppConfig.class);
        }
        final AppConfig config = RemoteConfigDownloader.config;
        final SdkConfig.Builder api = new SdkConfig.Builder();
        api.baseUrl = config.api.identityBaseUrl;
        api.guestClientId = config.api.anonymousClientId;
        api.guestClientSecret = config.api.anonymousClientSecret;
        api.guestScope = config.api.anonymousScope;
        api.guestBaseUrl = config.api.anonymousBaseUrl;
        api.guestApiKey = config.api.anonymousApiKey;
        api.customerClientId = config.api.secureClientId;
        api.customerClientSecret = config.api.secureClientSecret;
        api.customerScope = config.api.secureScope;
        api.customerBaseUrl = config.api.secureBaseUrl;
        api.customerApiKey = config.api.secureApiKey;
        AuthClient.configure(api.build());
        SdkPrefs.prefs = context.getSharedPreferences("melrivio_sdk_prefs", 0);
        SdkPrefs.prefs.edit().clear().commit();
        Realm.init(context);
        final RealmConfiguration realm = new RealmConfiguration.Builder().build();
        Realm.deleteRealm(realm);
        Realm.setDefaultConfiguration(realm);

        StartExample.pointHostsAtBackend();
        if (await(callback -> SdkCore.userManager.signInGuest(callback)) != null) {
            throw new IllegalStateException("guest sign-in failed");
        }
    }

    /**
     * Starts the app as its launcher does (AppInitializer against the backend stand-in, in the
     * AppApplication of the manifest), as a fresh process would.
     */
    public static void startApp() throws Exception {
        StartExample.pointHostsAtBackend();
        PeriodicRefresher.cancel();
        AccountSetup setup = SdkCore.contextProvider;
        setup.progressCallback = null;
        setup.started = setup.finished = setup.failed = setup.authError = false;
        setup.stepCount = setup.phaseTwoCount = setup.progressPercent = 0;
        final AppInitializer initializer = AppInitializer.getInstance();
        initializer.app = (AppApplication) RuntimeEnvironment.getApplication();
        initializer.initProgressSubject = null;
        initializer.start();
        waitUntil(() -> initializer.initProgressSubject.hasComplete());
    }

    /** Runs one asynchronous call and returns null on success, else its error code. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static ErrorCode await(final Consumer<ResponseCallback> call) {
        final AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new ResponseCallback<Object>() {
            @Override public void onSuccess(final Object response) { result.set("ok"); }
            @Override public void onFailure(final ErrorCode error) { result.set(error); }
        });
        waitUntil(() -> result.get() != null);
        return result.get() instanceof ErrorCode ? (ErrorCode) result.get() : null;
    }

    /** Lets the main looper run (network answers, AsyncTasks, Rx) until the condition holds (10 s at most). */
    public static void waitUntil(final BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("timed out");
    }
}
