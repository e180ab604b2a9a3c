package com.callarix.simmanagement;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void withNetworkShowsTheLoginForm() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.activity_splash_ll_login).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.activity_splash_pb_progress).getVisibility());
        assertTrue(splash.findViewById(R.id.activity_splash_et_username) instanceof EditText);
        assertTrue(splash.findViewById(R.id.activity_splash_et_password) instanceof EditText);
        assertTrue(splash.findViewById(R.id.activity_splash_bt_login).hasOnClickListeners());
        assertTrue(splash.findViewById(R.id.activity_splash_tv_forgot_password).hasOnClickListeners());
    }

    @Test
    public void withoutNetworkAndNoEarlierLoginTheExitDialogClosesTheApp() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.l26), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Button exit = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(app.getString(R.string.l3), exit.getText().toString());
        exit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginOpensTheMainScreen() {
        MainActivity main = login();
        assertEquals(9, main.getMenuArray().length);
    }
}
