package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.Server;

import com.google.gson.Gson;
import com.melrivio.carshare.whed.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's own AuthClient / AccountManager / RemoteApi code against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdkApplication.class)
public class BackendEndToEndTest {

    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Server.start(Server.configuredPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs one asynchronous call, letting the main looper deliver the callbacks, and returns its result. */
    @SuppressWarnings("rawtypes")
    private static Object await(final java.util.function.Consumer<ResponseCallback> call) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new ResponseCallback<Object>() {
            @Override public void onSuccess(final Object response) { result.set(response == null ? "ok" : response); }
            @Override public void onFailure(final ErrorCode error) { result.set(error); }
        });
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void signsInListsVehiclesAndBooks() throws Exception {
        // Read res/raw/configuration and initialise the SDK as AppInitializer does; it signs in as guest.
        final Context context = RuntimeEnvironment.getApplication();
        final AppConfig config;
        try (InputStream in = context.getResources().openRawResource(R.raw.configuration)) {
            config = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), AppConfig.class);
        }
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
        final NumericPair.Builder map = new NumericPair.Builder();
        map.first = config.map.latitude;
        map.second = config.map.longitude;
        SdkCore.getInstance().initialize((SdkApplication) context, api.build(), map.build());
        final RemoteApi remoteApi = SdkCore.transferManager;
        for (int i = 0; i < 1000 && !remoteApi.isApiReady(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Guest: list the city's vehicles.
        final List<Vehicle> vehicles = (List<Vehicle>) await(callback -> remoteApi.apiClient.availableVehiclesApi
                .vversionAvailableVehiclesByCityIdGet(1, null, null, null, null).enqueue(new RemoteApi$10(remoteApi, callback)));
        assertEquals(4, vehicles.size());

        // Customer: a wrong password is refused, the right one signs in.
        assertEquals(ErrorCode.CODE_1102, await(callback -> SdkCore.userManager.signInCustomer(
                "alice@example.com", "wrong", null, callback)));
        assertEquals("ok", await(callback -> SdkCore.userManager.signInCustomer(
                "alice@example.com", "alice-pass-1", null, callback)));

        // Book the first vehicle; a second booking is refused; currentJourney shows the booking.
        final String vehicleId = vehicles.get(0).vehicleId;
        final Journey2 booked = (Journey2) await(callback -> remoteApi.apiClient.vehicleApi
                .vversionVehiclesByIdJourneyPost(vehicleId).enqueue(new RemoteApi$34(remoteApi, callback)));
        assertEquals(Journey2.JourneyStatus.ON_BOOK, booked.status);
        assertEquals(ErrorCode.CODE_1210, await(callback -> remoteApi.apiClient.vehicleApi
                .vversionVehiclesByIdJourneyPost(vehicles.get(1).vehicleId).enqueue(new RemoteApi$34(remoteApi, callback))));
        final Journey2 current = (Journey2) await(callback -> remoteApi.apiClient.userApi
                .vversionUserCurrentJourneyGet(true, "", "").enqueue(new RemoteApi$8(remoteApi, callback)));
        assertEquals(booked.id, current.id);
        assertEquals(vehicleId, current.vehicleId);
        assertEquals(Journey2.JourneyStatus.ON_BOOK, current.status);
        assertNotNull(current.bleSessionKey);
    }
}
