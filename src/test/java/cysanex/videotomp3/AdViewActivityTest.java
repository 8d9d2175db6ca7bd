/*
 * Robolectric tests for the promoted-apps screen. Before each test, the feed is served from a JDK
 * HttpServer on a free local port, and AppStore.adsUrl is pointed at it. The activity fetches the
 * feed off the main thread, so each test polls while idling the main looper until rows appear or
 * the screen finishes. The feed and query fields pass the response body to the server thread and
 * pass the request's query string back.
 */
package cysanex.videotomp3;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import cysanex.videotomp3.adview.AdViewActivity;
import cysanex.videotomp3.data.AppStore;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdViewActivityTest {
    /**
     * The screen reads "AdActivity" entries whose "a" is the title and whose "b" is the link
     * opened on click. Two entries give a list of three rows, with the second app at index 2.
     */
    private static final String TWO_APPS = "{\"AdActivity\":["
            + "{\"a\":\"Photo Editor\",\"b\":\"market://details?id=photo\",\"c\":\"\"},"
            + "{\"a\":\"Ringtones\",\"b\":\"market://details?id=ring\",\"c\":\"\"}]}";

    private HttpServer server;
    /**
     * Written on the test thread and read on the server's handler thread, hence volatile; query is
     * volatile for the opposite direction.
     */
    private volatile String feed;
    private volatile String query;

    @Before
    public void serveFeed() throws Exception {
        // Port 0 lets the OS choose a free port, so parallel runs do not clash; the real port is
        // read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/apps", exchange -> {
            query = exchange.getRequestURI().getQuery();
            byte[] body = feed.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The field is static, so it persists across tests; it must be set before any
        // AdViewActivity is built.
        AppStore.adsUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/apps";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 500 rounds of 10 ms, about 5 s, without failing; the assertions that
        // follow report the timeout.
        for (int i = 0; !done.getAsBoolean() && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    private AdViewActivity openWithFeed(String json) throws Exception {
        feed = json;
        AdViewActivity screen = Robolectric.buildActivity(AdViewActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lstplaystorelist);
        // More than one row means the feed's apps arrived. An empty feed finishes the screen
        // instead, so either condition ends the wait.
        waitFor(() -> list.getCount() > 1 || screen.isFinishing());
        return screen;
    }

    @Test
    public void backOnTheLauncherOpensThePromotedApps() throws Exception {
        AppStart.registerMediaStore();
        FolderListActivity launcher = AppStart.launch();
        // Back on the launcher finishes it and starts the promoted-apps screen; that exact intent
        // is reused below.
        launcher.onBackPressed();
        assertTrue(launcher.isFinishing());
        Intent exit = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AdViewActivity.class.getName(), exit.getComponent().getClassName());

        feed = TWO_APPS;
        AdViewActivity screen = Robolectric.buildActivity(AdViewActivity.class, exit).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lstplaystorelist);
        waitFor(() -> list.getCount() > 1);
        // The request names this app's package in its "link" parameter.
        assertEquals("link=cysanex.videotomp3", query);
        assertEquals(3, list.getCount());
        View row = list.getAdapter().getView(2, null, list);
        TextView title = (TextView) row.findViewById(R.id.txtname);
        assertEquals("Ringtones", title.getText().toString());
        assertEquals("Get it on Google Play", ((TextView) row.findViewById(R.id.txtdescription)).getText().toString());
        // Only checks that the title gets some non-default typeface.
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());

        row.performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=ring", store.getDataString());
    }

    @Test
    public void aFeedWithNoAppsClosesTheScreen() throws Exception {
        assertTrue(openWithFeed("{\"AdActivity\":[]}").isFinishing());
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinThreeSeconds() throws Exception {
        AdViewActivity screen = openWithFeed(TWO_APPS);
        // The first back press only shows the toast.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals("Tap Again to exit", ShadowToast.getTextOfLatestToast());

        // Moving the clock 3.1 s past the first press makes the next press count as a first press
        // again, so only the press after it finishes the screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
