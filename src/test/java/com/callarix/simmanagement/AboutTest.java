/*
 * Logs in, picks About from the main screen's options menu and checks that the started
 * AboutActivity shows the expected name and version text.
 */
package com.callarix.simmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

public class AboutTest extends AppTestCase {

    @Test
    public void theMenusAboutShowsTheAppsNameAndVersion() {
        MainActivity main = login();
        // The menu is built the way Android builds the activity's panel; true means the selection
        // was handled.
        assertTrue(main.onOptionsItemSelected(optionsMenu(main).findItem(R.id.action_about)));
        AboutActivity about = startedBy(main, AboutActivity.class);
        assertEquals("SIM Management", ((TextView) about.findViewById(R.id.activity_about_tv_name)).getText().toString());
        assertEquals("1.0", ((TextView) about.findViewById(R.id.activity_about_tv_version)).getText().toString());
    }
}
