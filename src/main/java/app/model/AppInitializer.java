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

import app.model.axd;
import app.model.axh;
import app.model.axp;
import app.model.axt;
import app.model.axx;
import app.model.aya;
import app.model.ayn;
import app.model.ayo;
import app.model.baa;
import app.model.bbz;
import app.model.bca;
import app.model.bcb;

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
    public bcb<Integer> initProgressSubject = null;
    public axt initSubscription = null;
    private static final AppInitializer instance = new AppInitializer();

    public static AppInitializer getInstance() {
        return instance;
    }

    private AppInitializer() {
    }

    public void start() {
        // refuse to restart once the initialization has finished
        if (initProgressSubject != null && (initProgressSubject.f() || initProgressSubject.e())) {
            Logger.warn("Cannot start the Initializer. It is already in use. Please call reset() first");
        } else {

            // reset the this object current state
            initProgressSubject = bcb.d();
            // output the last stored value to receivers at least
            initProgressSubject.a_(initProgress);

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
                        if (wrapper != null && wrapper.android.enabled && wrapper.android.forceUpdateVersion > 27) {
                            Logger.warn("Application version %1d no more valid. Asking the user to force the update to at least %2d"
                                    , 27
                                    , wrapper.android.forceUpdateVersion);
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
                            CrashReporting.init(app, crash);

                            // Check and initialize the SDK instance with the loaded configuration
                            SdkConfig.Builder apiBuilder = new SdkConfig.Builder();
                            apiBuilder.baseUrl = config.api.baseUrl;
                            apiBuilder.apiKey = config.api.apiKey;
                            apiBuilder.clientId = config.api.clientId;
                            apiBuilder.clientSecret = config.api.clientSecret;
                            apiBuilder.fleetId = config.api.fleetId;
                            apiBuilder.cityId = config.api.cityId;
                            apiBuilder.authUrl = config.api.authUrl;
                            apiBuilder.userServiceUrl = config.api.userServiceUrl;
                            apiBuilder.bookingServiceUrl = config.api.bookingServiceUrl;
                            apiBuilder.appName = config.api.appName;
                            apiBuilder.secure = config.api.secure;
                            SdkConfig config2 = apiBuilder.build();

                            // Ensure that the SDK instance was initialized with the event bus instance
                            NumericPair.Builder mapBuilder = new NumericPair.Builder();
                            mapBuilder.first = config.map.first;
                            mapBuilder.second = config.map.second;
                            NumericPair geMap = mapBuilder.build();
                            SdkCore.getInstance().initialize(app, config2, geMap);
                            AppPreferences.context = app;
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
                                SdkCore.poolingScheduler.enabled = true;
                            }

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
        if (initProgressSubject.e() || initProgressSubject.f()) {
            return;
        }

        AccountSetup setup = SdkCore.contextProvider;

        // refuse to restart once the account setup has finished
        if (setup.progressCallback != null && (setup.progressCallback.f() || setup.progressCallback.e())) {
            Logger.warn("Cannot start the Initializer. It is already in use. Please call reset() first");
        } else {

            // reset the this object current state
            setup.progressCallback = bcb.d();
            // output the last stored value to receivers at least
            setup.progressCallback.a_(setup.progressPercent);

            // attempt to restore the current authenticated user
            setup.pendingRequest = SdkCore.userManager.getActiveAccount();

            // If there is an account available then we need to do two phase init for auth and non-auth
            setup.twoPhase = setup.pendingRequest != null && setup.pendingRequest.role != UserManager.UserRole.GUEST.getValue();

            setup.subscription = SdkCore.connectivityMonitor.errorSubject.a(axp.a()).a(new AccountSetupCallback(setup));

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
        if (!(initProgressSubject.e() || initProgressSubject.f())) {

            AccountSetup setup = SdkCore.contextProvider;
            axh callback = new axh() {

                @Override
                public void a_(Object value) {
                    initProgressSubject.a_((Integer) value);
                }

                @Override
                public void a(axt disposable) {
                    initSubscription = disposable;
                }

                @Override
                public void a(Throwable e) {
                    Logger.error("Api Initialization finished with Error : %s", e.getMessage());
                    fail(new Throwable(e.getMessage()));
                }

                @Override
                public void w_() {
                    Logger.debug("Api Initialization Completed");
                    RxUtils.dispose(initSubscription);
                    initProgressSubject.w_();
                }
            };

            // register the subscriber with the provided subject callback object
            // and only if we have one
            if (setup.progressCallback != null) {
                // monitor the progress subject for updating the UI state accordingly,
                // giving up after 20 seconds
                axd<Long> ticks = axd.a(TimeUnit.SECONDS);
                axd progress = setup.progressCallback.a(axp.a());
                axd withTimeout = axd.a(ticks.c().y_(), progress).a(20L, TimeUnit.SECONDS);
                AccountSetupTimeout onError = new AccountSetupTimeout(setup);
                aya onNext = ayn.b();
                axx onComplete = ayn.c;
                axx onAfterTerminate = ayn.c;
                ayo.a(onNext, "onNext is null");
                ayo.a(onError, "onError is null");
                ayo.a(onComplete, "onComplete is null");
                ayo.a(onAfterTerminate, "onAfterTerminate is null");
                bbz.a(new baa(withTimeout, onNext, onError, onComplete, onAfterTerminate))
                        .a(axp.a())
                        .b(bca.b())
                        .a(callback);
            } else {
                Logger.warn("You need to call start() before listening to the progress");
            }
        }
    }

    final void fail(Throwable throwable) {

        // nothing to do once the initialization has finished
        if (!(initProgressSubject.e() || initProgressSubject.f())) {
            RxUtils.dispose(initSubscription);
            // forward the failure to the receivers
            initProgressSubject.a(throwable);
        }
    }
}
