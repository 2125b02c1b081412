package com.melrivio.carshare;

import static com.melrivio.carshare.StartExample.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.activities.SplashScreenActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import app.model.AccountSetup;
import app.model.AppInitializer;
import app.model.AppUtils;
import app.model.SdkCore;
import backend.Server;
import io.reactivex.subjects.BehaviorSubject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher initialises the app and opens the map, unless an update is forced. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Server server;

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("backend.data");
    }

    @Test
    public void launcherOpensTheMapWithTheSeededVehicles() throws Exception {
        server = Server.start(Server.configuredPort());
        // A guest session of this backend, as a relaunch finds it (an earlier test's would be unknown here).
        AppTestSupport.configureAndSignInGuest();
        newProcess();
        Activity activity = StartExample.launch();
        assertTrue(activity instanceof MainActivity);
        assertTrue(((AppApplication) RuntimeEnvironment.getApplication()).initialized);
        assertEquals(Collections.emptyList(), StartExample.vehiclesWithoutMarker(activity, StartExample.seededVehicles()));
    }

    @Test
    public void buildRefusedByTheRemoteConfigGetsOnlyTheStore() throws Exception {
        Intent intent = acceptUpdatePrompt("android", "{\"forceInstall\":true,\"minBuildNumber\":28}");
        assertEquals(AppUtils.getMarketUrl(), intent.getDataString());
    }

    @Test
    public void forcedAnswerOfTheVersionServerGetsOnlyItsDownload() throws Exception {
        Intent intent = acceptUpdatePrompt("appVersion", "{\"version\":\"2.0.0\",\"type\":\"1\",\"content\":\"New map\",\"size\":\"1 MB\"}");
        assertTrue(intent.getDataString(), intent.getDataString().startsWith(StartExample.backendUrl() + "/web/download"));
    }

    /** The initialization and the account setup run again, as in a new process. */
    private static void newProcess() {
        AccountSetup setup = SdkCore.contextProvider;
        setup.progressCallback = BehaviorSubject.create();
        setup.started = setup.finished = setup.failed = setup.authError = false;
        setup.stepCount = setup.phaseTwoCount = setup.progressPercent = 0;
        AppInitializer.getInstance().initProgressSubject = null;
    }

    /**
     * Starts the backend with one setting replaced, runs the splash to its update prompt, accepts
     * it and returns the intent that opened; the map is never opened.
     */
    private Intent acceptUpdatePrompt(String setting, String value) throws Exception {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("settings").add(setting, new JsonParser().parse(value));
        File data = File.createTempFile("backend", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.data", data.getPath());
        server = Server.start(Server.configuredPort());
        newProcess();
        StartExample.pointHostsAtBackend();

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitUntil(() -> splash.getSupportFragmentManager().findFragmentByTag("force_update_dlg") != null);
        DialogFragment prompt = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("force_update_dlg");
        ((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        return intent;
    }
}
