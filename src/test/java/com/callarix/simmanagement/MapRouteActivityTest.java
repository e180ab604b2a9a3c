/*
 * Drives the home screen's map button through Robolectric and checks what the map activity draws
 * from the backend's stops for today. It checks one marker per stop, matched by title and
 * coordinates, the lines joining stops, the starting camera, and the detail dialog opened from a
 * marker's info window. A second case empties the first user's routeStops before login, then
 * expects a toast and no started activity. openCalendar logs in and waits for the home container
 * before any click, and at turns positions into strings so they can be compared with literals.
 */
package com.callarix.simmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapRouteActivityTest extends AppTestCase {

    @Test
    public void theMapButtonShowsTodaysStopsAndRoutes() {
        MainActivity main = openCalendar();
        main.findViewById(R.id.fragment_home_bt_map_view).performClick();
        MapRouteActivity activity = startedBy(main, MapRouteActivity.class);
        GoogleMap map = ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();

        String sims = app.getString(R.string.l10024);
        // Keys join title and formatted position, so a marker at the wrong place fails even when
        // its title and snippet match; each snippet is the l10024 string followed by a number.
        Map<String, String> markers = new HashMap<>();
        Marker plaza = null;
        for (Marker marker : map.getMarkers()) {
            markers.put(marker.getTitle() + " @" + at(marker.getPosition()), marker.getSnippet());
            // Kept for the info-window click below; if no marker has this title, plaza stays null.
            if (marker.getTitle().equals("Celulares Plaza"))
                plaza = marker;
        }
        assertEquals(Map.of("Bodega Santa Rosa @-12.0866,-77.0353", sims + "5", "Minimarket El Sol @-12.1245,-77.022", sims + "3",
                "Celulares Plaza @-12.0487,-77.0301", sims + "4", "Kiosko La Esquina @-12.0975,-77.0301", sims + "6"), markers);
        // A set of point lists ignores the order in which lines were added, but the order of
        // points inside each line still matters.
        Set<List<String>> lines = new HashSet<>();
        for (PolylineOptions line : map.getPolylines())
            lines.add(line.getPoints().stream().map(MapRouteActivityTest::at).toList());
        assertEquals(Set.of(List.of("-12.0866,-77.0353", "-12.1245,-77.022"), List.of("-12.0487,-77.0301", "-12.0975,-77.0301")), lines);
        // The camera must start on the Bodega Santa Rosa coordinates at zoom 16, with no
        // tolerance.
        assertEquals("-12.0866,-77.0353", at(map.getCamera().target));
        assertEquals(16f, map.getCamera().zoom, 0);

        // The dialog message alternates label and value separated by two spaces, a colon and two
        // spaces, each pair followed by a blank line, and ends with the marker's own snippet.
        map.clickInfoWindow(plaza);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("\n" + app.getString(R.string.l106) + "  :  D1003\n\n" + app.getString(R.string.l170) + "  :  Celulares Plaza\n\n"
                + app.getString(R.string.l10025) + "  :  Jr. Cusco 420, Cercado de Lima\n\n" + sims + "4\n\n", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void withNoStopsTheMapButtonShowsAToast() {
        // Gson's asList is a live view of the array, so clearing it empties the stored routeStops
        // before the app loads them.
        TestMovistarApplication.backend.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("routeStops").asList().clear();
        MainActivity main = openCalendar();
        main.findViewById(R.id.fragment_home_bt_map_view).performClick();
        assertEquals(app.getString(R.string.l10022), ShadowToast.getTextOfLatestToast());
        // No started activity means the map screen never opened.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Waiting for the home container ensures the map button is laid out and visible before callers
     * click it.
     */
    private MainActivity openCalendar() {
        MainActivity main = login();
        waitFor(() -> main.findViewById(R.id.fragment_home_ll_container).getVisibility() == View.VISIBLE);
        return main;
    }

    /**
     * Uses Java's default double formatting, so -77.022 prints with no trailing zeros and matches
     * the literals above.
     */
    private static String at(LatLng point) {
        return point.latitude + "," + point.longitude;
    }
}
