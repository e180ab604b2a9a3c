/*
 * Exercises the mark-my-visit section online: the distributor spinner lists today's unvisited
 * stops, and marking one updates the stop stored by the backend. When nothing is left, the section
 * falls back to a no-pending or a no-route text. Helpers read today's stops straight from the
 * first user's routeStops in the backend data, filtered by a date equal to LocalDate.now(), so
 * assertions see what the server stored. open switches to the section and waits for a chosen view
 * to become visible before the spinner is read.
 */
package com.callarix.simmanagement;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MarkMyVisitTest extends AppTestCase {

    @Test
    public void aMarkedVisitIsStoredAndTheDistributorIsNoLongerPending() {
        MainActivity main = login();
        Spinner distributors = open(main, R.id.bt_mark_my_visit);
        assertEquals(Arrays.asList("Bodega Santa Rosa", "Minimarket El Sol", "Celulares Plaza", "Kiosko La Esquina"), names(distributors));

        // Clicking before any visit reason is chosen must give the l10012 toast instead of
        // submitting.
        main.findViewById(R.id.bt_mark_my_visit).performClick();
        assertEquals(app.getString(R.string.l10012), ShadowToast.getTextOfLatestToast());

        ((RadioGroup) main.findViewById(R.id.rg_visits)).getChildAt(1).performClick();
        // Index 1 is Minimarket El Sol, which is the second of today's stops, hence
        // todaysStops().get(1) and D1002 below; the second radio child is stored as reason 3.
        distributors.setSelection(1);
        main.findViewById(R.id.bt_mark_my_visit).performClick();
        // The backend data is read only after waiting, so the stored stop reflects the submitted
        // visit.
        waitWhileBusy();
        assertEquals(app.getString(R.string.l10013), ShadowToast.getTextOfLatestToast());
        JsonObject stop = todaysStops().get(1).getAsJsonObject();
        assertEquals("D1002", stop.get("distributorId").getAsString());
        assertEquals("Y", stop.get("visited").getAsString());
        assertEquals("3", stop.get("visitReason").getAsString());

        // Reopening the section rebuilds the spinner: the visited stop disappears and the others
        // keep their order.
        assertEquals(Arrays.asList("Bodega Santa Rosa", "Celulares Plaza", "Kiosko La Esquina"), names(open(main, R.id.bt_mark_my_visit)));
    }

    @Test
    public void allStopsVisitedShowsTheNoPendingTextAndNoStopsTheNoRouteText() {
        MainActivity main = login();
        // Today's stop objects are shared with the backend data, so this marks every one visited
        // on the server side.
        for (JsonElement stop : todaysStops())
            stop.getAsJsonObject().addProperty("visited", "Y");
        open(main, R.id.tv_no_pendingDistributorsonroute);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.bt_mark_my_visit).getVisibility());

        // With today's stops removed outright, the no-route text shows and the button becomes GONE
        // rather than INVISIBLE, which tells the two empty states apart.
        routeStops().asList().removeIf(MarkMyVisitTest::isToday);
        open(main, R.id.tv_no_route);
        assertEquals(View.GONE, main.findViewById(R.id.bt_mark_my_visit).getVisibility());
    }

    /**
     * shown is the id of the view expected once the section has loaded; the spinner is returned
     * whichever view was awaited.
     */
    private static Spinner open(MainActivity main, int shown) {
        openSection(main, R.string.title_section5);
        waitFor(() -> main.findViewById(shown).getVisibility() == View.VISIBLE);
        return main.findViewById(R.id.fragment_mark_my_visit_spinner_distributors);
    }

    private static List<String> names(Spinner spinner) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++)
            names.add(spinner.getItemAtPosition(i).toString());
        return names;
    }

    private static JsonArray routeStops() {
        return TestMovistarApplication.backend.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("routeStops");
    }

    /**
     * LocalDate.toString gives ISO yyyy-MM-dd, so only stops whose stored date uses that exact
     * form count as today.
     */
    private static boolean isToday(JsonElement stop) {
        return stop.getAsJsonObject().get("date").getAsString().equals(LocalDate.now().toString());
    }

    /**
     * The result holds the same JsonObject instances as routeStops, so properties added through it
     * change the backend data.
     */
    private static JsonArray todaysStops() {
        JsonArray today = new JsonArray();
        for (JsonElement stop : routeStops())
            if (isToday(stop))
                today.add(stop);
        return today;
    }
}
