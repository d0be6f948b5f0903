/*
 * Starts MainActivity, finds its WebView and the bridge registered on it, and records every URL
 * the WebView loads, so tests can read the javascript: calls the app makes into its page.
 * idleUntil and idleFor run the main looper while polling, which lets background work such as HTTP
 * calls finish. EventRecorder receives tracked events on a local HTTP server and points the app's
 * server URL property at it until it is closed.
 */
package com.quavafen.ad.chuanshanjia;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.loanhome.bearbill.MainActivity;
import com.quavafen.env.EnvConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the app started as a user starts it, the calls it makes into its page, and the
 * events it tracks.
 */
public final class TestSupport {

    /** Keeps every URL that the WebView loads (named in robolectric.properties). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        final List<String> urls = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            urls.add(url);
            // Calling through keeps ShadowWebView's own bookkeeping, such as getLastLoadedUrl,
            // working.
            super.loadUrl(url);
        }
    }

    public static MainActivity startApp() {
        // setup() takes the activity through create, start and resume and makes it visible; every
        // call builds a new activity.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static WebView webView(MainActivity activity) {
        // Assumes the WebView is the first child of the content view; anything else throws
        // ClassCastException.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static MainActivity.AdBridge bridge(MainActivity activity) {
        return (MainActivity.AdBridge) shadowOf(webView(activity)).getJavascriptInterface(MainActivity.JS_INTERFACE_NAME);
    }

    /** The javascript: calls made into the page, after its first load. */
    public static List<String> pageCalls(MainActivity activity) {
        List<String> urls = Shadow.<RecordingWebView>extract(webView(activity)).urls;
        // Index 0 is the page load itself, so at least one URL must already have been loaded. The
        // result is a view over urls: reading it after further loads throws
        // ConcurrentModificationException, so callers should fetch it again.
        return urls.subList(1, urls.size());
    }

    /** Runs the main looper until the condition holds; background work gets 5 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling comes before the check, so the condition is tested at least once even when
            // the deadline has already passed.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 5 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for the given time, for what must not happen. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // idleUntil's own 5 s limit still applies, so millis must stay well below 5000;
        // idleFor(100) idles the looper about every 20 ms until 100 ms have passed.
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * Takes the app server's place for tracked events while open: records the body of each POST
     * to ApiPaths.log.
     */
    public static final class EventRecorder implements AutoCloseable {
        /**
         * Copy-on-write, because the server thread adds events while the test thread iterates them
         * in await.
         */
        private final List<JSONObject> events = new CopyOnWriteArrayList<>();
        private final HttpServer server;
        /**
         * Field initializers run before the constructor body, so this captures the old property
         * value before the constructor overwrites it; close restores that value.
         */
        private final String serverUrl = System.getProperty(EnvConfig.SERVER_URL_PROPERTY);

        public EventRecorder() throws IOException {
            // Port 0 lets the system choose a free port, which is read back below to build the
            // URL.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext(ApiPaths.log, exchange -> {
                try {
                    events.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                } catch (JSONException e) {
                    fail("not JSON: " + e);
                }
                // A length of -1 sends the status with no response body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            server.start();
            System.setProperty(EnvConfig.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        }

        /** Waits for count events whose key has the value, and returns them in the order sent. */
        public List<JSONObject> await(int count, String key, String value) {
            List<JSONObject> found = new ArrayList<>();
            // The list is rebuilt on every poll, so it holds the matches seen at the latest check,
            // in arrival order.
            idleUntil(() -> {
                found.clear();
                for (JSONObject event : events) {
                    if (value.equals(event.optString(key))) {
                        found.add(event);
                    }
                }
                return found.size() >= count;
            });
            // Extra matches already in at the last poll fail here; matches arriving after the
            // return are never seen.
            assertTrue("more events than " + count + ": " + found, found.size() == count);
            return found;
        }

        @Override
        public void close() {
            if (serverUrl == null) {
                System.clearProperty(EnvConfig.SERVER_URL_PROPERTY);
            } else {
                System.setProperty(EnvConfig.SERVER_URL_PROPERTY, serverUrl);
            }
            server.stop(0);
        }
    }
}
