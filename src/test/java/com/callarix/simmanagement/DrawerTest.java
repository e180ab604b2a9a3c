/*
 * Opens every navigation drawer entry in turn and checks which fragment fills the container and
 * what the action bar title says. The loop goes from the last entry back to the first. Before each
 * click, settle() waits until the previous screen's network requests have drained, so no late
 * answer lands on the next screen.
 */
package com.callarix.simmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.callarix.simmanagement.services.ServiceManager;
import com.octo.android.robospice.SpiceManager;

import org.junit.Test;

import java.lang.reflect.Field;

public class DrawerTest extends AppTestCase {

    @Test
    public void everyEntryOpensItsScreenAndTitlesTheActionBar() throws Exception {
        MainActivity main = login();
        ListView drawer = (ListView) main.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // The two arrays are parallel and follow the menu order. section7 comes before section6,
        // so the inventory screen sits at index 5 and out-of-stock at index 6.
        int[] titles = {R.string.title_section1, R.string.title_section2, R.string.title_section3, R.string.title_section4,
                R.string.title_section5, R.string.title_section7, R.string.title_section6, R.string.title_section8, R.string.title_section9};
        String[] screens = {"HomeFragment", "SimTransfersFragment", "ReprintDelivaryNoteFragment", "NewSimRequisitionFragment",
                "MarkMyVisitFragment", "SimInventoryStatusFragment", "OutOfStockFragment", "CreatePosFragment", "RechargesFragment"};
        assertEquals(titles.length, main.getMenuArray().length);
        for (int i = titles.length - 1; i >= 0; i--) {
            settle();
            String title = app.getString(titles[i]);
            assertEquals(title, main.getMenuArray()[i]);
            // The home button opens the drawer; the assertion that follows requires it to be
            // showing before the entry is clicked.
            shadowOf(main).clickMenuItem(android.R.id.home);
            assertTrue(drawer.isShown());
            drawer.performItemClick(null, i, i);
            // Idling the main looper runs the fragment transaction and the drawer closing that the
            // click posted.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(drawer.isShown());
            assertEquals(screens[i], main.getFragmentManager().findFragmentById(R.id.container).getClass().getSimpleName());
            assertEquals(title, main.getActionBar().getTitle().toString());
        }
        settle();
    }

    /** Waits until the screen's own requests have been answered. */
    private static void settle() throws Exception {
        // Reads the private mSpiceManager field by reflection, so renaming that field in
        // ServiceManager breaks this test at run time.
        Field field = ServiceManager.class.getDeclaredField("mSpiceManager");
        field.setAccessible(true);
        SpiceManager spice = (SpiceManager) field.get(ServiceManager.getInstance());
        // Both counts must be zero: requests queued but not yet launched, and requests already
        // running.
        waitFor(() -> spice.getRequestToLaunchCount() + spice.getPendingRequestCount() == 0);
    }
}
