package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrivio.carshare.AppApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Server;

/** The launch stops with a force update when the remote config asks for a build above 27. */
@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    private Server server;

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("backend.data");
    }

    private AppInitializer launchWithRemoteConfig(boolean forceInstall, int minBuildNumber) throws Exception {
        JsonObject seed = new JsonParser().parse(new String(
                Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject android = seed.getAsJsonObject("settings").getAsJsonObject("android");
        android.addProperty("forceInstall", forceInstall);
        android.addProperty("minBuildNumber", minBuildNumber);
        File data = File.createTempFile("backend", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.data", data.getPath());
        server = Server.start(Server.configuredPort());

        AppInitializer initializer = AppInitializer.getInstance();
        initializer.app = (AppApplication) RuntimeEnvironment.getApplication();
        initializer.initProgressSubject = null;
        initializer.start();
        return initializer;
    }

    @Test
    public void newerRequiredBuildForcesTheUpdate() throws Exception {
        AppInitializer initializer = launchWithRemoteConfig(true, 28);
        Throwable error = initializer.initProgressSubject.ignoreElements().blockingGet(20, TimeUnit.SECONDS);
        assertEquals("Need Force Update", error.getMessage());
        assertFalse(initializer.app.initialized);
    }

    @Test
    public void forceUpdateNeedsTheRemoteSwitch() throws Exception {
        AppInitializer initializer = launchWithRemoteConfig(false, 28);
        // The SDK marks itself ready on the main thread once it is initialised.
        for (int i = 0; i < 100 && !initializer.app.initialized; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(initializer.app.initialized);
        assertFalse(initializer.initProgressSubject.hasThrowable());
    }
}
