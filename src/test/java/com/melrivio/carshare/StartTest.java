package com.melrivio.carshare;

import static com.melrivio.carshare.AppTestSupport.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.activities.SplashScreenActivity;
import com.melrivio.carshare.appupdate.AppUpdateHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import app.model.AppUtils;
import backend.Server;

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
        AppTestSupport.configureAndSignInGuest();
        AppTestSupport.newProcess();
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

    /** A newer build is asked for, but without the remote switch the start goes on. */
    @Test
    public void aNewerBuildIsForcedOnlyByTheRemoteSwitch() throws Exception {
        startBackendWith("android", "{\"forceInstall\":false,\"minBuildNumber\":28}");
        AppTestSupport.configureAndSignInGuest();
        AppTestSupport.startApp();
    }

    @Test
    public void forcedAnswerOfTheVersionServerGetsOnlyItsDownload() throws Exception {
        Intent intent = acceptUpdatePrompt("appVersion", "{\"version\":\"2.0.0\",\"type\":\"1\",\"content\":\"New map\",\"size\":\"1 MB\"}");
        assertTrue(intent.getDataString(), intent.getDataString().startsWith(StartExample.backendUrl() + "/web/download"));
    }

    @Test
    public void anErrorFromTheVersionServerStillOpensTheMap() throws Exception {
        server = Server.start(Server.configuredPort());
        AppTestSupport.newProcess();
        StartExample.pointHostsAtBackend();
        AppUpdateHelper.baseUrl = StartExample.backendUrl() + "/missing/";

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AppTestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the backend with one setting of its data file replaced. */
    private void startBackendWith(String setting, String value) throws Exception {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("settings").add(setting, new JsonParser().parse(value));
        File data = File.createTempFile("backend", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.data", data.getPath());
        server = Server.start(Server.configuredPort());
    }

    /**
     * Runs the splash against a backend with one setting replaced to its update prompt, accepts
     * it and returns the intent that opened; the map is never opened.
     */
    private Intent acceptUpdatePrompt(String setting, String value) throws Exception {
        startBackendWith(setting, value);
        AppTestSupport.newProcess();
        StartExample.pointHostsAtBackend();

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AlertDialog prompt = dialog(splash, "force_update_dlg");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        return intent;
    }
}
