/*
 * Checks the splash activity under Robolectric. With a network it shows the login form. Without
 * one, and with no earlier login, an exit dialog finishes it. A good login opens the main activity
 * with its menu sections, the SIM types and the stored credentials, while missing, wrong or
 * location-less input keeps the form. It also covers the forgot-password dialog: the stub back end
 * writes each mail as a file into the test application's outbox, and refusal descriptions are
 * shown in toasts as sent.
 */
package com.callarix.simmanagement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.callarix.simmanagement.data.DataManager;
import com.callarix.simmanagement.fragments.HomeFragment;
import com.callarix.simmanagement.util.Constants;
import com.callarix.simmanagement.util.LocationUtil;
import com.callarix.simmanagement.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void withNetworkShowsTheLoginForm() {
        // setup() takes the activity through create, start and resume, so the views checked below
        // are laid out as on a phone.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.activity_splash_ll_login).getVisibility());
        // The progress bar is gone at start, meaning no request is running before the user logs
        // in.
        assertEquals(View.GONE, splash.findViewById(R.id.activity_splash_pb_progress).getVisibility());
        assertTrue(splash.findViewById(R.id.activity_splash_et_username) instanceof EditText);
        assertTrue(splash.findViewById(R.id.activity_splash_et_password) instanceof EditText);
        assertTrue(splash.findViewById(R.id.activity_splash_bt_login).hasOnClickListeners());
        assertTrue(splash.findViewById(R.id.activity_splash_tv_forgot_password).hasOnClickListeners());
    }

    @Test
    public void withoutNetworkAndNoEarlierLoginTheExitDialogClosesTheApp() {
        // A null active network makes the activity see no connection when it starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.l26), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button, labelled l3, is the one that exits; the dialog's message is l26.
        Button exit = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(app.getString(R.string.l3), exit.getText().toString());
        exit.performClick();
        // Idling runs the work the click posted, and only then does isFinishing turn true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginOpensTheMainScreenWithTheUsersSections() {
        MainActivity main = login();

        // assertArrayEquals also checks order, and section 7 comes before section 6 here, so the
        // menu order is not simply numeric.
        assertArrayEquals(new String[]{
                app.getString(R.string.title_section1), app.getString(R.string.title_section2),
                app.getString(R.string.title_section3), app.getString(R.string.title_section4),
                app.getString(R.string.title_section5), app.getString(R.string.title_section7),
                app.getString(R.string.title_section6), app.getString(R.string.title_section8),
                app.getString(R.string.title_section9)}, main.getMenuArray());
        // Idling lets the fragment transaction commit before the container is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        // Login also stores the SIM type list under Constants.getSimTypesKey, and the stub's data
        // names a type "Prepaid SIM".
        assertTrue(DataManager.getInstance().getRecordByKey(app, Constants.getSimTypesKey()).getData().contains("Prepaid SIM"));
        // Only a login that succeeds saves the user name and password to preferences;
        // withoutALocationFixNoRequestIsSent checks the opposite case.
        assertEquals("agent01", PreferenceUtil.getInstance().getString(app, "username", null));
        assertEquals("secret01", PreferenceUtil.getInstance().getString(app, "password", null));
    }

    @Test
    public void refusedLoginsKeepTheLoginForm() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // An empty user name gives l109 and a user name with no password gives l110; both are
        // refused before any request, so no progress dialog exists.
        splash.findViewById(R.id.activity_splash_bt_login).performClick();
        assertEquals(app.getString(R.string.l109), ShadowToast.getTextOfLatestToast());
        type(splash, R.id.activity_splash_et_username, "agent01");
        splash.findViewById(R.id.activity_splash_bt_login).performClick();
        assertEquals(app.getString(R.string.l110), ShadowToast.getTextOfLatestToast());
        assertNull("no request, so no progress dialog", ShadowDialog.getLatestDialog());

        // A wrong password does reach the stub back end, which refuses with "Wrong user name or
        // password."; waitFor polls until that toast appears.
        type(splash, R.id.activity_splash_et_password, "wrong");
        splash.findViewById(R.id.activity_splash_bt_login).performClick();
        waitFor(() -> "Wrong user name or password.".equals(ShadowToast.getTextOfLatestToast()));
        // No activity is started after a refusal, and the login form stays visible.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.activity_splash_ll_login).getVisibility());
    }

    @Test
    public void withoutALocationFixNoRequestIsSent() {
        // With no location fix, login stops with the l10020 toast before any request, so no user
        // name is stored.
        LocationUtil.mLocation = null; // no fix has arrived in this process
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        type(splash, R.id.activity_splash_et_username, "agent01");
        type(splash, R.id.activity_splash_et_password, "secret01");

        splash.findViewById(R.id.activity_splash_bt_login).performClick();

        assertEquals(app.getString(R.string.l10020), ShadowToast.getTextOfLatestToast());
        assertNull(PreferenceUtil.getInstance().getString(app, "username", null));
    }

    @Test
    public void forgotPasswordMailsTheUsersOwnAddressOnly() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // An empty mail field gives l110, and the dialog is shown again instead of being
        // dismissed.
        forgotPassword(splash, "agent01", "");
        assertEquals(app.getString(R.string.l110), ShadowToast.getTextOfLatestToast());
        assertTrue("the dialog is shown again", ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The stub compares the mail with the user's own address, ignoring case, and refuses when
        // they differ, so no file is written.
        forgotPassword(splash, "agent01", "someone@else.example");
        waitFor(() -> "No user has that name and mail address.".equals(ShadowToast.getTextOfLatestToast()));

        // Only this matching request writes a mail. The outbox is a fresh temporary folder made by
        // the test application for each test, so exactly one file is expected, holding the address
        // and the password.
        forgotPassword(splash, "agent01", "agent01@operator.example");
        waitFor(() -> app.getString(R.string.l1002).equals(ShadowToast.getTextOfLatestToast()));
        File[] mails = TestMovistarApplication.outbox.toFile().listFiles();
        assertEquals(1, mails.length);
        String mail = new String(Files.readAllBytes(mails[0].toPath()));
        assertTrue(mail.contains("agent01@operator.example"));
        assertTrue(mail.contains("secret01"));
        // Sending the password leaves the splash activity open.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void forgotPasswordShowsAnyOtherAnswersTextAsItIsOrTheGenericError() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A responseCode of 01 with any description shows that description unchanged, percent sign
        // included.
        backEndAnswers("{\"responseCode\":\"01\",\"responseDescription\":\"Mail quota 100% used.\"}");
        forgotPassword(splash, "agent01", "agent01@operator.example");
        waitFor(() -> "Mail quota 100% used.".equals(ShadowToast.getTextOfLatestToast()));

        // A reply of JSON null gives the generic l1001 toast instead.
        backEndAnswers("null");
        forgotPassword(splash, "agent01", "agent01@operator.example");
        waitFor(() -> app.getString(R.string.l1001).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Opens the forgot-password dialog, fills both fields, presses OK and idles the main looper so
     * the click's posted work has run before the caller checks toasts or dialogs.
     */
    private void forgotPassword(SplashActivity splash, String user, String mail) {
        splash.findViewById(R.id.activity_splash_tv_forgot_password).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_forgot_password_et_username)).setText(user);
        ((EditText) dialog.findViewById(R.id.dialog_forgot_password_et_email)).setText(mail);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
