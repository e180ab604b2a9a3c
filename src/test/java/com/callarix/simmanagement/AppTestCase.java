package com.callarix.simmanagement;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.Menu;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: the app starts with a location fix, as on a phone with location on;
 * requests travel through RoboSpice to the stub back end while the main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Context app;
    private static HttpServer otherBackEnd;
    private static volatile String answer;

    @Before
    public void giveLocationFix() {
        app = RuntimeEnvironment.getApplication();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(-12.1211);
        location.setLongitude(-77.0297);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * From now on another back end answers every request on the stub's port with the given body:
     * "null" for no answer object, or an answer that the stub would not give.
     */
    protected static void backEndAnswers(String body) {
        answer = body;
        if (otherBackEnd != null)
            return;
        int port = TestMovistarApplication.backend.port();
        TestMovistarApplication.backend.stop();
        try {
            otherBackEnd = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        otherBackEnd.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        otherBackEnd.start();
    }

    @After
    public void stopOtherBackEnd() {
        if (otherBackEnd != null)
            otherBackEnd.stop(0);
        otherBackEnd = null;
    }

    /** Runs the main looper until the condition holds, while RoboSpice works on its own threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startedBy(Activity activity, Class<T> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started", intent != null
                && intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in as the shipped user through the login screen; returns the main screen. */
    protected MainActivity login() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        type(splash, R.id.activity_splash_et_username, "agent01");
        type(splash, R.id.activity_splash_et_password, "secret01");
        splash.findViewById(R.id.activity_splash_bt_login).performClick();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return startedBy(splash, MainActivity.class);
    }

    /** Waits, as a user does, until the shown section has loaded, then taps the drawer entry with the given title. */
    protected static void openSection(MainActivity main, int title) {
        waitFor(() -> main.findViewById(R.id.progress) == null || main.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        ListView drawer = main.findViewById(R.id.navigation_drawer);
        int position = Arrays.asList(main.getMenuArray()).indexOf(main.getString(title));
        drawer.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the last dialog shown is no longer a showing progress dialog. */
    protected static void waitWhileBusy() {
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The options menu as Android builds it for the activity's panel (activity and fragments). */
    protected static Menu optionsMenu(Activity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    /** Takes the network away and, from the start screen's offline dialog, works offline. */
    protected MainActivity workOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return startedBy(splash, MainActivity.class);
    }

    /** Taps Next on the SIM transfers section and returns the transfer screen it opens. */
    protected static SimTransfersActivity openTransferScreen(MainActivity main) {
        main.findViewById(R.id.fragment_sim_transfers_bt_next).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return startedBy(main, SimTransfersActivity.class);
    }

    /** Waits for the next dialog other than the given one and the progress dialog to show. */
    protected static AlertDialog nextDialog(AlertDialog previous) {
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog != previous && !(dialog instanceof ProgressDialog) && dialog.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Who holds the SIM with the given ICC at the stub back end. */
    protected static String holder(String icc) {
        for (JsonElement sim : TestMovistarApplication.backend.data().getAsJsonArray("sims"))
            if (sim.getAsJsonObject().get("ICC").getAsString().equals(icc))
                return sim.getAsJsonObject().get("holder").getAsString();
        return null;
    }
}
