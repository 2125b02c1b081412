package com.melrivio.carshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.melrivio.carshare.appupdate.AppUpdateHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.model.ConnectivityChecker;
import app.model.DocUploadClient;
import app.model.GeoUtils;
import backend.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README "Start", run by build/start.sh): with the backend stand-in running, the app
 * is opened as its launcher opens it, in Robolectric. It prints the texts of the screen it reaches
 * and writes a picture of that window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp-mdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        // Retrofit then answers on the main thread, as it does on a device.
        System.setProperty("java.vm.name", "Dalvik");
        Server server = Server.start(Server.configuredPort());
        try {
            Activity activity = launch();
            View window = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName() + ", " + markers(activity).size() + " markers");
            printTexts(window);
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File file = new File("target/start.png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Starts the manifest's launcher activity, follows it to the activity it opens and returns
     * that one once its map shows the seeded vehicles (or after 30 s).
     */
    public static Activity launch() throws Exception {
        pointHostsAtBackend();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        List<LatLng> vehicles = seededVehicles();
        waitUntil(() -> vehiclesWithoutMarker(activity, vehicles).isEmpty());
        return activity;
    }

    public static String backendUrl() {
        return "http://127.0.0.1:" + Server.configuredPort();
    }

    /**
     * The hosts that the code names (version check and QR page, connectivity probe, Mapbox,
     * document gateway) are reached on the backend stand-in.
     */
    public static void pointHostsAtBackend() {
        AppUpdateHelper.baseUrl = backendUrl() + "/";
        ConnectivityChecker.pingUrl = backendUrl() + "/generate_204";
        GeoUtils.mapboxBaseUrl = backendUrl();
        DocUploadClient.baseUrl = backendUrl() + "/r/client/api/v1/";
    }

    /**
     * Where the map shows the vehicles of the backend's data file: at their positions, or at their
     * parking's for those that stand in one.
     */
    public static List<LatLng> seededVehicles() throws Exception {
        String data = System.getProperty("backend.data", "stubs/backend/data.json");
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8)).getAsJsonObject();
        double radius = seed.getAsJsonObject("settings").get("parkingRadiusMeters").getAsDouble();
        List<LatLng> vehicles = new ArrayList<>();
        for (JsonElement vehicle : seed.getAsJsonArray("vehicles")) {
            LatLng position = new LatLng(vehicle.getAsJsonObject().get("lat").getAsDouble(), vehicle.getAsJsonObject().get("lon").getAsDouble());
            for (JsonElement layer : seed.getAsJsonArray("layers")) {
                for (JsonElement parking : layer.getAsJsonObject().getAsJsonArray("parkings")) {
                    LatLng at = new LatLng(parking.getAsJsonObject().get("lat").getAsDouble(), parking.getAsJsonObject().get("lon").getAsDouble());
                    if (at.distanceTo(position) <= radius) {
                        position = at;
                    }
                }
            }
            vehicles.add(position);
        }
        return vehicles;
    }

    /** Those of the given positions that have no marker on the activity's map. */
    public static List<LatLng> vehiclesWithoutMarker(Activity activity, List<LatLng> vehicles) {
        List<LatLng> missing = new ArrayList<>(vehicles);
        for (Marker marker : markers(activity)) {
            missing.removeIf(vehicle -> vehicle.getLatitude() == marker.getPosition().getLatitude()
                    && vehicle.getLongitude() == marker.getPosition().getLongitude());
        }
        return missing;
    }

    private static List<Marker> markers(Activity activity) {
        MapView mapView = find(activity.getWindow().getDecorView(), MapView.class);
        List<Marker> markers = new ArrayList<>();
        if (mapView != null) {
            mapView.getMapAsync(map -> {
                for (Annotation annotation : map.getAnnotations()) {
                    if (annotation instanceof Marker) {
                        markers.add((Marker) annotation);
                    }
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
        }
        return markers;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && view.getWidth() > 0 && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Lets the main looper run (network answers, AsyncTasks, Rx) until the condition holds, 30 s at most. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
