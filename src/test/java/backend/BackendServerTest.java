package backend;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * The backend stand-in's own rule that no test of the app reaches (the others, such as a wrong
 * password, a second booking or an end of trip outside the home zones, are tested through the app).
 */
public class BackendServerTest {

    /** A missing or unknown bearer token gives 401 with the one-element error array. */
    @Test
    public void unauthenticatedCallsAreRefused() throws Exception {
        Server server = Server.start(Server.configuredPort());
        try {
            HttpResponse<String> missing = get("/anonymous/cities", null);
            assertEquals(401, missing.statusCode());
            assertEquals("notAuthorized", new JsonParser().parse(missing.body()).getAsJsonArray().get(0).getAsJsonObject().get("code").getAsString());
            assertEquals(401, get("/secure/cities", "unknown-token").statusCode());
        } finally {
            server.stop();
        }
    }

    private static HttpResponse<String> get(String path, String token) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + Server.configuredPort() + path));
        if (token != null) {
            request.header("Authorization", "Bearer " + token).header("X-API-Key", "secure-api-key");
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }
}
