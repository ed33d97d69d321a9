/*
 * Each Harness binds a fresh server to a free port on the loopback address. Its handler runs on
 * the server's thread, records the form and header, and replies with the status and body set last,
 * so a test calls answer before the request it targets. The static helpers drive Robolectric's
 * main looper, where Volley delivers. Results keeps every callback in order, so a test can check
 * how many arrived.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test helper: a local HTTP server that answers every request with the status and body set on
 * it and keeps the last request's form and apiToken header; a ResultCallback that keeps what it
 * was told; and the reset of the app's singletons, which keep the first test's Context.
 */
final class Harness implements AutoCloseable {
    private final HttpServer server;
    /**
     * Volatile because the handler thread and the test thread each write some of these fields
     * while the other reads them.
     */
    volatile int status = 200;
    volatile String body = "";
    volatile Map<String, String> form;
    volatile String apiToken;

    Harness() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back. A backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Recorded before replying, so the fields are in place by the time the callback
            // arrives. Each request overwrites the previous one.
            form = decode(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            apiToken = exchange.getRequestHeaders().getFirst("apiToken");
            byte[] bytes = body.getBytes(UTF_8);
            // For HttpServer, -1 means no body and 0 means chunked, so an empty body uses -1 and
            // any other body its exact length.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    String url() {
        // The "/" context takes every path, so /api reaches the same handler.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    /**
     * Returns this for chaining. The new answer applies to every request handled after it is set.
     */
    Harness answer(int status, String body) {
        this.status = status;
        this.body = body;
        return this;
    }

    @Override
    public void close() {
        // A delay of 0 stops the server at once and frees its port.
        server.stop(0);
    }

    /**
     * Pairs without '=' are skipped, and split with limit 2 keeps any '=' inside a value. An empty
     * body splits to [""], which gives an empty map.
     */
    private static Map<String, String> decode(String text) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : text.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                fields.put(URLDecoder.decode(parts[0], UTF_8), URLDecoder.decode(parts[1], UTF_8));
            }
        }
        return fields;
    }

    /**
     * Takes keys and values alternately, e.g. ("mobile", "98", "password", "x") gives two entries.
     * An odd count throws on the last key, and no arguments gives an empty map.
     */
    static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * Each listed class must declare a static field named instance, or getDeclaredField throws.
     * Setting it to null means the next getInstance in a test starts from null.
     */
    static void resetSingletons() throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[] {LoginManager.class, AccountLedgerLoader.class,
                NotificationLoader.class, PaymentRequestLoader.class, OfferLoader.class,
                StringRequestManager.class, PlanCategoryRequest.class, PlanInfoRequest.class,
                PlanListRequest.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper, where Volley answers, until a condition holds or 5 s have passed. */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Returns silently when time runs out. Callers must check the condition themselves; for
        // example, Results.status then throws on an empty list.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Volley's network threads post answers to the main looper, and the short sleep gives
            // them time to arrive between idles.
            Thread.sleep(10);
        }
    }

    /**
     * The lists grow with each callback, so tests can assert that a loader answered exactly once.
     */
    static final class Results implements ResultCallback {
        final List<String> statuses = new ArrayList<>();
        final List<String> messages = new ArrayList<>();

        @Override
        public void onResult(String status, String message) {
            statuses.add(status);
            messages.add(message);
        }

        /**
         * Waits only for the first callback; a second one is not awaited.
         */
        Results await() throws InterruptedException {
            idleUntil(() -> !statuses.isEmpty());
            return this;
        }

        /**
         * Returns only the first status, and throws IndexOutOfBoundsException if no callback came.
         */
        String status() {
            return statuses.get(0);
        }

        String message() {
            return messages.get(0);
        }
    }
}
