package com.callarix.simmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

public class AboutTest extends AppTestCase {

    @Test
    public void theMenusAboutShowsTheAppsNameAndVersion() {
        MainActivity main = login();
        Menu menu = new RoboMenu(main);
        assertTrue(main.onCreateOptionsMenu(menu));
        assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.action_about)));
        AboutActivity about = startedBy(main, AboutActivity.class);
        assertEquals("SIM Management", ((TextView) about.findViewById(R.id.activity_about_tv_name)).getText().toString());
        assertEquals("1.0", ((TextView) about.findViewById(R.id.activity_about_tv_version)).getText().toString());
    }
}
