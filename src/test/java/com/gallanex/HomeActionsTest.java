/*
 * Robolectric tests of the home screen's actions: the promoted apps read over HTTP, and the rate,
 * more apps, feedback and about items. click presses a view in the HomeFragment, idles the main
 * looper and returns the next activity the host started, or null. Each test launches the screen
 * through StartTest itself, after any setup the launch must see, such as the server address or the
 * missing network.
 */
package com.gallanex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallanex.fragment.HomeFragment;
import com.gallanex.music.editor.voice.editor.R;
import com.gallanex.util.Config;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActionsTest {
    private HomeFragment home;

    private Intent click(int id) {
        home.getView().findViewById(id).performClick();
        StartTest.idle();
        return shadowOf(home.getActivity()).getNextStartedActivity();
    }

    @Test
    public void promotedAppsLoadSortedSkippingBadLines() throws Exception {
        // A relative path, so the test must run from the project root, where the stubs folder is.
        byte[] icon = Files.readAllBytes(Paths.get("stubs/apps/icon2.png"));
        // Port 0 lets the system pick a free port, which is read back below for APPS_URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Two valid apps, one line that is not JSON and one without icon_url; both of the last
            // two must be skipped, since only two titles show. The icon address is built from
            // APPS_URL when the request arrives, after it points here, so it ends in .png and gets
            // the icon bytes.
            String apps = "{\"prio\": 2, \"title\": \"Low\", \"id\": \"app.low\", \"icon_url\": \"" + Config.APPS_URL + ".png\"}\n"
                    + "not json\n"
                    + "{\"prio\": 9, \"title\": \"No icon\", \"id\": \"app.none\"}\n"
                    + "{\"prio\": 7, \"title\": \"High\", \"id\": \"app.high\", \"icon_url\": \"" + Config.APPS_URL + ".png\"}\n";
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? icon : apps.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // Set before the launch, since the launch is what queues the fetch.
            Config.APPS_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/apps";
            home = StartTest.launch();
            // runBackground runs the queued fetch; the titles must then show in prio order, High
            // (7) before Low (2), with the third slot empty.
            StartTest.runBackground();
            assertEquals("High", ((TextView) home.getView().findViewById(R.id.tvApp1)).getText().toString());
            assertEquals("Low", ((TextView) home.getView().findViewById(R.id.tvApp2)).getText().toString());
            assertEquals("", ((TextView) home.getView().findViewById(R.id.tvApp3)).getText().toString());
            ImageView icon1 = home.getView().findViewById(R.id.ivApp1);
            // The icon may arrive after the titles, so the loop idles and sleeps up to 200 times
            // 25 ms, about 5 s, until a drawable appears.
            for (int i = 0; i < 200 && icon1.getDrawable() == null; i++) {
                StartTest.idle();
                Thread.sleep(25);
            }
            assertNotNull(icon1.getDrawable());
            assertEquals("market://details?id=app.high", click(R.id.viewApp1).getDataString());
            // The third slot holds no app, so clicking it must start nothing.
            assertNull(click(R.id.viewApp3));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void offlineFetchesNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, the launch must queue no background task, so no fetch starts.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home = StartTest.launch();
        assertFalse(StartTest.background.hasQueuedTasks());
    }

    @Test
    public void rateOpensOwnStorePage() {
        home = StartTest.launch();
        String page = "market://details?id=com.gallanex.music.editor.voice.editor";
        assertEquals(page, click(R.id.ivStar).getDataString());
        assertEquals(page, click(R.id.viewRate).getDataString());
    }

    @Test
    public void moreAppsOpensMakersApps() {
        home = StartTest.launch();
        Intent intent = click(R.id.viewTryMoreApp);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:Gallanex", intent.getDataString());
    }

    @Test
    public void feedbackStartsEmail() {
        home = StartTest.launch();
        Intent intent = click(R.id.viewFeedback);
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:AlertDialog_AppCompat", intent.getDataString());
        assertEquals("Base_V11_Theme_AppCompat_Dialog", intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aboutShowsVersionAndCloses() {
        home = StartTest.launch();
        click(R.id.viewInfo);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message must end with a colon and the version 1.3.8, and the positive button must
        // close it.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().endsWith(": 1.3.8"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartTest.idle();
        assertFalse(dialog.isShowing());
    }
}
