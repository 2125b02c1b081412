package app.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Call;

/** The API's error bodies (a one-element JSON array) become the app's error codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteApiErrorTest {

    private HttpServer server;
    private final RemoteApi remoteApi = RemoteApi.getInstance();
    private ErrorCode failure;

    private final ResponseCallback<Object> callback = new ResponseCallback<Object>() {
        @Override public void onSuccess(Object result) { }
        @Override public void onFailure(ErrorCode error) { failure = error; }
    };

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply("/journeys/j1/trip", 403, "[{\"code\":\"vehicleNotInZone\",\"message\":\"Outside the zone\"}]");
        reply("/vehicles/v1/journey", 422, "[{\"code\":\"vehicleBookingRefusedForExcessiveUse\",\"message\":\"Too many bookings\"}]");
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        SdkConfig.Builder config = new SdkConfig.Builder();
        config.baseUrl = base;
        config.customerBaseUrl = base;
        config.customerApiKey = "key";
        AuthClient.configure(config.build());

        Account2 account = new Account2();
        account.type = AccountManager.AccountType.CUSTOMER.getValue();
        account.tokenType = "Bearer";
        account.accessToken = "token";
        account.tokenValidity = new DateTime().plusHours(1).toString();
        remoteApi.apiClient = new CarshareApiClient(AuthClient.ClientType.CUSTOMER, account);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void reply(String path, int status, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    @Test
    public void endTripOutsideTheZoneGivesItsOwnCode() throws Exception {
        Call<Void> call = remoteApi.apiClient.journeyApi.vversionJourneysByIdTripDelete("j1");
        new RemoteApi$3(remoteApi, callback).onResponse(call, call.execute());
        assertEquals(ErrorCode.CODE_1241, failure);
    }

    @Test
    public void bookingRefusedForExcessiveUseGivesItsOwnCode() throws Exception {
        Call<Journey> call = remoteApi.apiClient.vehicleApi.vversionVehiclesByIdJourneyPost("v1");
        new RemoteApi$34(remoteApi, callback).onResponse(call, call.execute());
        assertEquals(ErrorCode.CODE_1211, failure);
    }
}
