package app.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.realm.Realm;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A customer's token is refreshed when it has run out, and a 401 is retried once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthClientTest {

    private HttpServer server;
    /** The requests the server received, as "path authorization" or "path body". */
    private final List<String> requests = new ArrayList<>();
    private boolean userAlwaysUnauthorized;
    private Account2 account;

    @Before
    public void startServer() throws Exception {
        Realm.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/token", exchange -> {
            requests.add("/token " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            send(exchange, 200, "{\"access_token\":\"fresh\",\"refresh_token\":\"r2\",\"token_type\":\"bearer\",\"expires_in\":3600}");
        });
        server.createContext("/user/profile", exchange -> {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            requests.add("/user/profile " + authorization);
            boolean accepted = !userAlwaysUnauthorized && "Bearer fresh".equals(authorization);
            send(exchange, accepted ? 200 : 401, accepted ? "{\"status\":\"Approved\",\"balance\":\"0\"}" : "");
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        SdkConfig.Builder config = new SdkConfig.Builder();
        config.baseUrl = base;
        config.customerBaseUrl = base;
        config.customerApiKey = "key";
        AuthClient.configure(config.build());

        account = new Account2();
        account.login = "ann@example.org";
        account.type = AccountManager.AccountType.CUSTOMER.getValue();
        account.tokenType = "Bearer";
        account.accessToken = "stale";
        account.refreshToken = "r1";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private int profileStatus() throws IOException {
        CarshareApiClient client = new CarshareApiClient(AuthClient.ClientType.CUSTOMER, account);
        return client.userApi.vversionUserProfileGet().execute().code();
    }

    @Test
    public void expiredTokenIsRefreshedBeforeTheRequest() throws Exception {
        account.tokenValidity = new DateTime().minusMinutes(1).toString();

        assertEquals(200, profileStatus());
        assertEquals(2, requests.size());
        assertEquals("/token refresh_token=r1&grant_type=refresh_token", requests.get(0));
        assertEquals("/user/profile Bearer fresh", requests.get(1));
    }

    @Test
    public void unauthorizedRequestIsRetriedOnceWithARefreshedToken() throws Exception {
        account.tokenValidity = new DateTime().plusHours(1).toString();

        assertEquals(200, profileStatus());
        assertEquals("/user/profile Bearer stale", requests.get(0));
        assertEquals("/user/profile Bearer fresh", requests.get(2));
        assertEquals(3, requests.size());

        requests.clear();
        userAlwaysUnauthorized = true;
        assertEquals(401, profileStatus());
        assertEquals(3, requests.size());
    }
}
