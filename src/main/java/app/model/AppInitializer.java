package app.model;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mapbox.services.api.directions.v5.models.DirectionsResponse;
import com.melrivio.carshare.AppApplication;
import com.melrivio.carshare.whed.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.fabric.sdk.android.Fabric;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Initialization Utility
 * <p>
 * Helper to allow an easier initialization for the application
 */
public final class AppInitializer {

    public AppApplication app = null;
    /**
     * Next initialization progress value
     * <p>
     * This is to store the last known initialization progress bar value just to know
     * what was the value we saved/restored a previous session
     */
    public int initProgress = 0;
    public BehaviorSubject<Integer> initProgressSubject = null;
    public Disposable initSubscription = null;
    private static final AppInitializer instance = new AppInitializer();

    public static AppInitializer getInstance() {
        return instance;
    }

    private AppInitializer() {
    }

    public void start() {
        // refuse to restart once the initialization has finished
        if (initProgressSubject != null && (initProgressSubject.hasThrowable() || initProgressSubject.hasComplete())) {
            Logger.warn("Cannot start the Initializer. It is already in use. Please call reset() first");
        } else {

            // reset the this object current state
            initProgressSubject = BehaviorSubject.create();
            // output the last stored value to receivers at least
            initProgressSubject.onNext(initProgress);

            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }

                    if(!app.initialized) {

                        InputStream iS = app.getResources().openRawResource(R.raw.configuration);
                        Writer writer = new StringWriter();
                        try {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(iS, "UTF-8"));
                            String line = reader.readLine();
                            while (line != null) {
                                writer.write(line);
                                line = reader.readLine();
                            }
                            Gson gson = new GsonBuilder().create();
                            RemoteConfigDownloader.config = gson.fromJson(writer.toString(), AppConfig.class);
                        } catch (Exception e) {
                            Logger.error("Unable to load the configuration Json object.");
                        } finally {
                            try {
                                iS.close();
                            } catch (Exception ex) {
                            }
                        }

                        AppConfig config = RemoteConfigDownloader.config;
                        RemoteConfig wrapper = RemoteConfigDownloader.downloadRemoteConfig();
                        // Check the required
                        // Android configuration
                        if (wrapper != null && wrapper.android.forceInstall && wrapper.android.minBuildNumber > 27) {
                            Logger.warn("Application version %1d no more valid. Asking the user to force the update to at least %2d"
                                    , 27
                                    , wrapper.android.minBuildNumber);
                            fail(new Throwable("Need Force Update"));
                        } else {

                            Crashlytics crash =
                                    new Crashlytics.Builder()
                                            .core(
                                                    new CrashlyticsCore.Builder().disabled(
                                                            !config.crashlyticsEnabled
                                                                    || "release"
                                                                    .contentEquals("debug")).build())
                                            .build();
                            Fabric.with(app, crash);

                            // Check and initialize the SDK instance with the loaded configuration
                            SdkConfig.Builder apiBuilder = new SdkConfig.Builder();
                            apiBuilder.baseUrl = config.api.identityBaseUrl;
                            apiBuilder.guestClientId = config.api.anonymousClientId;
                            apiBuilder.guestClientSecret = config.api.anonymousClientSecret;
                            apiBuilder.guestScope = config.api.anonymousScope;
                            apiBuilder.guestBaseUrl = config.api.anonymousBaseUrl;
                            apiBuilder.guestApiKey = config.api.anonymousApiKey;
                            apiBuilder.customerClientId = config.api.secureClientId;
                            apiBuilder.customerClientSecret = config.api.secureClientSecret;
                            apiBuilder.customerScope = config.api.secureScope;
                            apiBuilder.customerBaseUrl = config.api.secureBaseUrl;
                            apiBuilder.customerApiKey = config.api.secureApiKey;
                            SdkConfig config2 = apiBuilder.build();

                            // Ensure that the SDK instance was initialized with the event bus instance
                            NumericPair.Builder mapBuilder = new NumericPair.Builder();
                            mapBuilder.first = config.map.latitude;
                            mapBuilder.second = config.map.longitude;
                            NumericPair geMap = mapBuilder.build();
                            SdkCore.getInstance().initialize(app, config2, geMap);
                            AppPreferences.appContext = app;
                            AnalyticsTracker.init(app);

                            // initialize the managers
                            DirectionsManager directionsManager = DirectionsManager.getInstance();
                            directionsManager.context = app;
                            directionsManager.fallbackResponse = new DirectionsResponse(new ArrayList<>(), new ArrayList<>());
                            directionsManager.fallbackResponse.setCode("NoRoute");
                            ProgressTracker.getInstance();
                            ProgressTracker.init();
                            AppUtils.applyUserLocale(app);

                            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

                            if(RemoteConfigDownloader.config.features.poolingEnabled) {
                                SdkCore.periodicRefresher.enabled = true;
                            }
                            SdkCore.periodicRefresher.zonesAllowed = RemoteConfigDownloader.config.features.parkingEnabled;

                            new Handler(app.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    SdkApplication sdkApplication = app;
                                    sdkApplication.initialized = true;
                                    if (SdkApplication.inBackground) {
                                        SdkApplication.inBackground = false;
                                        sdkApplication.enterBackground();
                                    } else {
                                        SdkApplication.inBackground = true;
                                        sdkApplication.enterForeground();
                                    }
                                }
                            });
                        }
                    }

                    startAccountSetup();
                    observeProgress();
                }
            });
        }
    }

    /**
     * Start the Account Setup
     * <p>
     * Prepares the SDK's account setup progress and listens to the connectivity and user state.
     */
    private void startAccountSetup() {

        // nothing to do once the initialization has finished
        if (initProgressSubject.hasComplete() || initProgressSubject.hasThrowable()) {
            return;
        }

        AccountSetup setup = SdkCore.accountSetup;

        // refuse to restart once the account setup has finished
        if (setup.progressCallback != null && (setup.progressCallback.hasThrowable() || setup.progressCallback.hasComplete())) {
            Logger.warn("Cannot start the Initializer. It is already in use. Please call reset() first");
        } else {

            // reset the this object current state
            setup.progressCallback = BehaviorSubject.create();
            // output the last stored value to receivers at least
            setup.progressCallback.onNext(setup.progressPercent);

            // attempt to restore the current authenticated user
            setup.pendingRequest = SdkCore.userManager.getActiveAccount();

            // If there is an account available then we need to do two phase init for auth and non-auth
            setup.twoPhase = setup.pendingRequest != null && setup.pendingRequest.type != AccountManager.AccountType.GUEST.getValue();

            setup.subscription = SdkCore.connectivityMonitor.errorSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new AccountSetup$1(setup));

            // listen to the melrivio sdk state manager
            SdkCore.userManager.subscribe(new AccountSetupListener(setup));

        }
    }

    /**
     * Monitor Progress Process
     * <p>
     *
     * This will listen to any initialization progress
     */
    private void observeProgress() {

        // nothing to do once the initialization has finished
        if (!(initProgressSubject.hasComplete() || initProgressSubject.hasThrowable())) {

            AccountSetup setup = SdkCore.accountSetup;
            Observer callback = new Observer() {

                @Override
                public void onNext(Object value) {
                    initProgressSubject.onNext((Integer) value);
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    initSubscription = disposable;
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error("Api Initialization finished with Error : %s", e.getMessage());
                    fail(new Throwable(e.getMessage()));
                }

                @Override
                public void onComplete() {
                    Logger.debug("Api Initialization Completed");
                    ByteUtils2.closeAll(initSubscription);
                    initProgressSubject.onComplete();
                }
            };

            // register the subscriber with the provided subject callback object
            // and only if we have one
            if (setup.progressCallback != null) {
                // monitor the progress subject for updating the UI state accordingly,
                // giving up after 20 seconds
                Observable<Integer> progress = setup.progressCallback.observeOn(AndroidSchedulers.mainThread());
                Observable<Integer> withTimeout = progress.timeout(20L, TimeUnit.SECONDS);
                AccountSetup$2 onError = new AccountSetup$2(setup);
                withTimeout.doOnError(onError)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(callback);
            } else {
                Logger.warn("You need to call start() before listening to the progress");
            }
        }
    }

    final void fail(Throwable throwable) {

        // nothing to do once the initialization has finished
        if (!(initProgressSubject.hasComplete() || initProgressSubject.hasThrowable())) {
            ByteUtils2.closeAll(initSubscription);
            // forward the failure to the receivers
            initProgressSubject.onError(throwable);
        }
    }
}
