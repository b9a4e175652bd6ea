// Stand-in for the fleet server: a small HTTP server on 127.0.0.1 answering the app's web calls from an in-memory store.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Usage: {@code FleetServer server = FleetServer.start();} then store {@code server.url()} as the
 * app's server URL setting (ApplicationPreferences.setUrl: the app appends "/Quatenus10/QDats/..."
 * to it), and {@code server.stop()} at the end.
 */
public class FleetServer {

    private static final String HOST = "127.0.0.1";

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private FleetServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
        http.createContext("/", new FleetHandler(store, requests));
        // the app makes several calls at once (login, licensing and roles run in parallel)
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        store.fillCommServer(HOST, port());
    }

    /** Starts on a free port with the seed from the class path resource /seed.json. */
    public static FleetServer start() {
        InputStream in = FleetServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IllegalStateException("/seed.json is not on the class path");
        }
        return start(in);
    }

    /** Starts on a free port with the seed from the given file. */
    public static FleetServer start(String seedPath) {
        try {
            return start(new FileInputStream(seedPath));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static FleetServer start(InputStream seed) {
        try (InputStreamReader reader = new InputStreamReader(seed, StandardCharsets.UTF_8)) {
            return new FleetServer(Store.load(reader));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL, e.g. "http://127.0.0.1:41234", with no trailing slash. */
    public String url() {
        return "http://" + HOST + ":" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** The calls received so far, oldest first, as "METHOD /path" plus the SOAP action if any. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Starts the server (seed file path as the optional argument) and prints its URL. */
    public static void main(String[] args) {
        FleetServer server = args.length > 0 ? start(args[0]) : start();
        System.out.println(server.url());
    }
}
