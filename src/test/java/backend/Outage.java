package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * For tests: an outage of the backend stand-in. It stops answering (Server.stop) and later answers
 * again on the same port with the state it had (sessions, journeys), as a real server does.
 */
public final class Outage {

    private Outage() {
    }

    /** Serves the stopped server's backend again. */
    public static Server over(final Server stopped) throws Exception {
        final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Server.configuredPort()), 0);
        final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
            final Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        });
        final Constructor<Server> constructor = Server.class.getDeclaredConstructor(HttpServer.class, ExecutorService.class, Backend.class);
        constructor.setAccessible(true);
        final Server server = constructor.newInstance(http, pool, stopped.backend);
        final Method handle = Server.class.getDeclaredMethod("handle", HttpExchange.class);
        handle.setAccessible(true);
        http.createContext("/", exchange -> {
            try {
                handle.invoke(server, exchange);
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        });
        http.setExecutor(pool);
        http.start();
        return server;
    }

    /** The operator takes a home zone out of service. */
    public static void removeHomeZone(final Server server, final String id) {
        synchronized (server.backend) {
            server.backend.homezones.remove(id);
        }
    }
}
