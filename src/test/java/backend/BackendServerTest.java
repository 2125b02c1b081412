package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The backend stand-in's state rules, through HTTP on the configured port. */
public class BackendServerTest {

    private static Server server;
    private static final String BASE = "http://127.0.0.1:" + Server.configuredPort();
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    @BeforeClass
    public static void startServer() throws Exception {
        server = Server.start(Server.configuredPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static HttpResponse<String> call(final String method, final String path, final String token,
                                             final String body, final String... headers) throws Exception {
        final HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(BASE + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (token != null) request.header("Authorization", "Bearer " + token).header("X-API-Key", "secure-api-key");
        if (headers.length > 0) request.headers(headers);
        return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static HttpResponse<String> token(final String login, final String password) throws Exception {
        return call("POST", "/identity/token", null, "grant_type=password&client_id=carshare-app&client_secret=app-secret"
                + "&scope=carshare.secure&username=" + URLEncoder.encode(login, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8"), "Content-Type", "application/x-www-form-urlencoded");
    }

    private static String signIn(final String login, final String password) throws Exception {
        return json(token(login, password)).getAsJsonObject().get("access_token").getAsString();
    }

    private static JsonElement json(final HttpResponse<String> response) {
        return new JsonParser().parse(response.body());
    }

    private static String errorCode(final HttpResponse<String> response) {
        return json(response).getAsJsonArray().get(0).getAsJsonObject().get("code").getAsString();
    }

    /** A wrong password gives invalid_grant; a PIN sent to the phone signs in once. */
    @Test
    public void signInRules() throws Exception {
        final HttpResponse<String> wrong = token("alice@example.com", "not-her-password");
        assertEquals(400, wrong.statusCode());
        assertEquals("invalid_grant", json(wrong).getAsJsonObject().get("error").getAsString());

        final String guest = json(call("POST", "/identity/token", null, "grant_type=client_credentials&client_id=carshare-anonymous"
                + "&client_secret=anonymous-secret&scope=carshare.anonymous", "Content-Type", "application/x-www-form-urlencoded"))
                .getAsJsonObject().get("access_token").getAsString();
        final HttpResponse<String> pin = HTTP.send(HttpRequest.newBuilder(URI.create(BASE + "/anonymous/password/+8613800000001"))
                .POST(HttpRequest.BodyPublishers.ofString("{}")).header("Authorization", "Bearer " + guest)
                .header("X-API-Key", "anonymous-api-key").build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, pin.statusCode());
        final String code = server.backend.pinFor("+8613800000001");
        assertEquals(200, token("+8613800000001", code).statusCode());
        assertEquals(400, token("+8613800000001", code).statusCode());
    }

    /** Booking a free vehicle shows in currentJourney; a second booking at the same time is refused. */
    @Test
    public void bookingRules() throws Exception {
        final String token = signIn("alice@example.com", "alice-pass-1");
        assertEquals(204, call("GET", "/secure/user/currentJourney", token, null).statusCode());

        assertEquals(200, call("POST", "/secure/vehicles/v-3/journey", token, null).statusCode());
        final JsonObject journey = json(call("GET", "/secure/user/currentJourney?includeKey=true", token, null)).getAsJsonObject();
        assertEquals("v-3", journey.get("vehicleId").getAsString());
        assertTrue(journey.getAsJsonArray("rel").toString().contains("bookingDelete"));
        assertEquals("VBX-SH-000000003", journey.getAsJsonObject("key").get("deviceName").getAsString());

        final HttpResponse<String> second = call("POST", "/secure/vehicles/v-2/journey", token, null);
        assertEquals(422, second.statusCode());
        assertEquals("vehicleAllreadyBookedToCustomer", errorCode(second));

        assertEquals(200, call("DELETE", "/secure/journeys/" + journey.get("id").getAsString() + "/booking", token, null).statusCode());
        assertEquals(204, call("GET", "/secure/user/currentJourney", token, null).statusCode());
    }

    /** The car follows its driver during a trip; ending it outside every home zone is refused. */
    @Test
    public void endTripOutsideHomeZone() throws Exception {
        final String token = signIn("bob@example.com", "bob-pass-2");
        final String id = json(call("POST", "/secure/vehicles/v-2/journey", token, null)).getAsJsonObject().get("id").getAsString();
        assertEquals(200, call("POST", "/secure/journeys/" + id + "/trip", token, "{}",
                "user-lat", "31.2381", "user-lon", "121.5049").statusCode());
        call("GET", "/secure/user/currentJourney", token, null, "user-lat", "31.2000", "user-lon", "121.5049");

        final HttpResponse<String> outside = call("DELETE", "/secure/journeys/" + id + "/trip", token, null);
        assertEquals(403, outside.statusCode());
        assertEquals("vehicleNotInZone", errorCode(outside));

        call("GET", "/secure/user/currentJourney", token, null, "user-lat", "31.2350", "user-lon", "121.5100");
        assertEquals(200, call("DELETE", "/secure/journeys/" + id + "/trip", token, null).statusCode());
        final String balance = json(call("GET", "/secure/user/profile", token, null)).getAsJsonObject().get("balance").getAsString();
        assertTrue(balance, Double.parseDouble(balance) > 25.5);
    }

    /** A missing or unknown bearer token gives 401 with the one-element error array. */
    @Test
    public void unauthenticatedCallsAreRefused() throws Exception {
        final HttpResponse<String> missing = call("GET", "/anonymous/cities", null, null);
        assertEquals(401, missing.statusCode());
        assertEquals("notAuthorized", errorCode(missing));
        assertEquals(401, call("GET", "/secure/cities", "unknown-token", null).statusCode());
    }
}
