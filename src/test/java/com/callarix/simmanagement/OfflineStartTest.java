/*
 * Checks how the app starts and behaves with no network after an earlier online login. With
 * offline profile types present, SplashActivity offers an alert to continue into a reduced
 * MainActivity or to leave; without them it shows an exit alert. It also covers a failed login
 * with the backend stopped, a home screen filled from values cached while online, and
 * NetworkStateChangeReceiver's verbose logging of connectivity broadcasts. noNetwork clears the
 * active network before a splash is built, click checks a button's label before pressing it and
 * drains the main looper, and message reads a dialog's text or returns null.
 */
package com.callarix.simmanagement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OfflineStartTest extends AppTestCase {

    @Test
    public void withOfflineProfilesTheAgentCanWorkOfflineOrLeave() {
        login();
        // The network goes away only after login, so the earlier online session exists when the
        // splash starts.
        noNetwork();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.l1), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.l2), message(dialog));
        click(dialog, AlertDialog.BUTTON_POSITIVE, R.string.l24);
        MainActivity main = startedBy(splash, MainActivity.class);

        // Offline the menu holds sections 1, 2, 4 and 5 only.
        assertArrayEquals(new String[]{app.getString(R.string.title_section1), app.getString(R.string.title_section2),
                app.getString(R.string.title_section4), app.getString(R.string.title_section5)}, main.getMenuArray());
        Menu menu = optionsMenu(main);
        // Logout is hidden while the offline queue entry stays available.
        assertFalse(menu.findItem(R.id.action_logout).isVisible());
        assertTrue(menu.findItem(R.id.action_offline).isVisible());

        // A second splash, still offline, shows the same alert; its negative button, labelled l23,
        // finishes the activity.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE, R.string.l23);
        assertTrue(again.isFinishing());
    }

    @Test
    public void withoutOfflineProfilesTheExitDialogShows() {
        // Replacing offLineProfileTypes with an empty array before login leaves the user with no
        // offline profile.
        TestMovistarApplication.backend.data().getAsJsonArray("users").get(0).getAsJsonObject()
                .add("offLineProfileTypes", new JsonArray());
        login();
        noNetwork();

        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.l25), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.l26), message(dialog));
    }

    @Test
    public void aFailedLoginAfterAnEarlierOneOffersOfflineWork() {
        login();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        type(splash, R.id.activity_splash_et_username, "agent01");
        type(splash, R.id.activity_splash_et_password, "secret01");
        // Stopped after the fields are filled but before the click, so only this login attempt
        // fails.
        TestMovistarApplication.backend.stop();
        splash.findViewById(R.id.activity_splash_bt_login).performClick();

        // Polled because the alert appears only once the failed request returns; message yields
        // null while no dialog exists.
        waitFor(() -> app.getString(R.string.l10021).equals(message(ShadowAlertDialog.getLatestAlertDialog())));
        assertEquals(app.getString(R.string.l1), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void offlineTheCalendarShowsWhatTheLastOnlineVisitCached() {
        MainActivity online = login();
        waitFor(() -> online.findViewById(R.id.fragment_home_ll_container).isShown());
        // Sales and target are captured online to compare with the offline screen.
        String sales = text(online, R.id.fragment_home_tv_sales), target = text(online, R.id.fragment_home_tv_target);

        MainActivity main = workOffline();
        Button date = main.findViewById(R.id.fragment_home_bt_date);
        // Offline the date button is disabled and fixed to today in yyyy/MM/dd.
        assertFalse(date.isEnabled());
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), date.getText().toString());
        assertEquals(sales, text(main, R.id.fragment_home_tv_sales));
        assertEquals(target, text(main, R.id.fragment_home_tv_target));
        // The offline home shows 4 stops to visit, with D1001 as the distributor shown.
        assertEquals("4", text(main, R.id.fragment_home_tv_to_visit));
        assertEquals("D1001", text(main, R.id.frgament_home_textview_distributor_id));

        RadioGroup views = main.findViewById(R.id.fragment_home_rg_view_types);
        // Choosing the second view type offline gives the l10023 toast once the main looper has
        // run.
        views.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.l10023), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNetworkReceiverLogsEachConnectivityBroadcast() {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The first receiver registered for CONNECTIVITY_ACTION must be
        // NetworkStateChangeReceiver.
        assertEquals(NetworkStateChangeReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
        intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
        // Clearing first leaves only this broadcast's log lines to inspect.
        ShadowLog.clear();

        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NetworkStateChangeReceiver")) {
            assertEquals(Log.VERBOSE, item.type);
            logged.append(item.msg).append('\n');
        }
        // Each expected line must end in a newline, so a value with trailing text would not match.
        assertTrue(logged.toString(), logged.toString().contains("action: " + ConnectivityManager.CONNECTIVITY_ACTION + "\n"));
        assertTrue(logged.toString(), logged.toString().contains("key [networkInfo]: " + info + "\n"));
        assertTrue(logged.toString(), logged.toString().contains("key [noConnectivity]: true\n"));

        ShadowLog.clear();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // With no extras, the third log entry for the tag must read no extras; the first two are
        // not checked.
        assertEquals("no extras", ShadowLog.getLogsForTag("NetworkStateChangeReceiver").get(2).msg);
    }

    private void noNetwork() {
        // Only the active network is cleared; other network entries keep their Robolectric state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private void click(AlertDialog dialog, int which, int label) {
        Button button = dialog.getButton(which);
        assertEquals(app.getString(label), button.getText().toString());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        // Returns null for a missing dialog so that polling callers can compare it safely.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
