package receiver;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the session analytics endpoint: an HTTP server on this machine that accepts each
 * POSTed events file, prints every event in it (one JSON object a line) and keeps them.
 */
public class EventsReceiver {
    public final List<String> events = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** Listens on 127.0.0.1 at this port (0: any free one). */
    public EventsReceiver(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    System.out.println("receiver got: " + line);
                    events.add(line);
                }
            }
            exchange.sendResponseHeaders(202, -1);
            exchange.close();
        });
        server.start();
    }

    /** The endpoint URL to put in the settings. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/events";
    }

    public void stop() {
        server.stop(0);
    }
}
