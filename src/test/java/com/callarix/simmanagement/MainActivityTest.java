/*
 * Checks the two ways out of MainActivity. Both leave the stored password as an empty string:
 * logout starts SplashActivity in a fresh task, and a second back press finishes the activity.
 */
package com.callarix.simmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.callarix.simmanagement.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

    @Test
    public void logoutStartsTheLoginScreenInANewTaskAndForgetsThePassword() {
        MainActivity main = login();

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_logout));

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // Both flags are needed together so that the login screen starts a new task and the old
        // one is cleared.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", PreferenceUtil.getInstance().getString(app, "password", null));
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() {
        MainActivity main = login();

        main.onBackPressed();
        assertEquals(app.getString(R.string.l10010), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After one back press the password from login is still stored.
        assertEquals("secret01", PreferenceUtil.getInstance().getString(app, "password", null));

        // This second press comes at once, well within the three-second window, so the activity
        // finishes and the password is cleared.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals("", PreferenceUtil.getInstance().getString(app, "password", null));
    }
}
