/*
 * Shows a calendar route on a map. The details passed in the intent are grouped by route id, each
 * detail becomes a marker, and each route becomes one coloured geodesic polyline through its
 * points in list order. Markers are kept in a table keyed by marker id, so tapping a marker's info
 * window can find its detail and show it in a dialog. The camera opens on the first detail, so the
 * response must hold at least one.
 */
package com.callarix.simmanagement;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.callarix.simmanagement.model.CalendarRouteDetail;
import com.callarix.simmanagement.model.CalendarRouteInfoResponse;
import com.callarix.simmanagement.util.Constants;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MapRouteActivity extends AppCompatActivity {

    private GoogleMap mGoogleMap;
    private CalendarRouteInfoResponse mCalendarRouteInfoResponse;

    /**
     * Filled while drawing and read by the info window listener to map a marker back to its
     * detail.
     */
    private Hashtable<String, CalendarRouteDetail> markers = new Hashtable<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setContentView(R.layout.activity_map_route);

        // Expects a CalendarRouteInfoResponse under EXTRA_DATA; neither getExtras nor the cast is
        // checked.
        mCalendarRouteInfoResponse = (CalendarRouteInfoResponse) getIntent().getExtras().getSerializable(Constants.EXTRA_DATA);

        // Group the route details by route id
        Hashtable<Integer, List<CalendarRouteDetail>> route_list = new Hashtable<>();
        // Within each route, details keep their arrival order, which is the order the polyline
        // joins them.
        for (CalendarRouteDetail mCalendarRouteDetail : mCalendarRouteInfoResponse.getCalendarRouteDetails()) {
            if (route_list.containsKey(mCalendarRouteDetail.getRouteId())) {
                List<CalendarRouteDetail> temp_list = route_list.get(mCalendarRouteDetail.getRouteId());
                temp_list.add(mCalendarRouteDetail);
                route_list.put(mCalendarRouteDetail.getRouteId(), temp_list);
            } else {
                List<CalendarRouteDetail> temp_list = new ArrayList<>();
                temp_list.add(mCalendarRouteDetail);
                route_list.put(mCalendarRouteDetail.getRouteId(), temp_list);
            }
        }
        mGoogleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
        mGoogleMap.setMyLocationEnabled(true);

        // Coordinates arrive as strings and go through Double.parseDouble, which throws
        // NumberFormatException on non-numeric text. The first detail of the whole response sets
        // the start view at zoom 16.
        LatLng latLng = new LatLng(Double.parseDouble(mCalendarRouteInfoResponse.getCalendarRouteDetails().get(0).getLatitude()),
                Double.parseDouble(mCalendarRouteInfoResponse.getCalendarRouteDetails().get(0).getLongitude()));

        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));

        int counter = 0;
        PolylineOptions polylineoptions = null;
        // Routes are drawn in the Hashtable's iteration order, not the response's order, so which
        // route gets which colour does not follow input order.
        for (List<CalendarRouteDetail> temp_list : route_list.values()) {

            polylineoptions = new PolylineOptions();
            polylineoptions.geodesic(true);

            for (CalendarRouteDetail s_published_pos : temp_list) {
                latLng = new LatLng(Double.parseDouble(s_published_pos.getLatitude()),
                        Double.parseDouble(s_published_pos.getLongitude()));
                // Anchor (0, 1) puts the icon's bottom-left corner on the point; the snippet is
                // the label followed by the SIMs required.
                Marker mMarker = mGoogleMap.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location))
                                .title(s_published_pos.getDistributorName())
                                .snippet(getString(R.string.l10024) + s_published_pos.getSimRequired())
                                .position(latLng)
                                .anchor(0, 1)
                );
                markers.put(mMarker.getId(), s_published_pos);
                polylineoptions.add(latLng);
            }

            // Colour by drawing order: the first route gets the brand colour, the second gray, the
            // third light brand, the fourth black and the fifth white. A sixth or later route
            // keeps the brand colour set here, since e.g. counter 5 matches no branch.
            polylineoptions.color(getResources().getColor(R.color.brand_color));
            if (counter == 1) {
                polylineoptions.color(getResources().getColor(R.color.gray));
            } else if (counter == 2) {
                polylineoptions.color(getResources().getColor(R.color.brand_color_light));
            } else if (counter == 3) {
                polylineoptions.color(getResources().getColor(R.color.black));
            } else if (counter == 4) {
                polylineoptions.color(getResources().getColor(R.color.white));
            }
            mGoogleMap.addPolyline(polylineoptions);
            counter++;
        }

        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {
                showMarkerInfoDialog(markers.get(marker.getId()));
            }
        });
    }

    /**
     * Builds the message as four label-and-value lines separated by blank lines: the l106 label
     * with the distributor id, then name, address and SIMs required.
     */
    private void showMarkerInfoDialog(CalendarRouteDetail mCalendarRouteDetail) {

        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(this);

        String msisdn = getString(R.string.l106) + "  :  ";
        String distribuitor_id = mCalendarRouteDetail.getDistributorId();

        String distributor_name = getString(R.string.l170) + "  :  ";
        distributor_name += mCalendarRouteDetail.getDistributorName();

        String address = getString(R.string.l10025) + "  :  ";
        address += mCalendarRouteDetail.getAddress();

        String sim_required = getString(R.string.l10024) + mCalendarRouteDetail.getSimRequired();

        mAlertDialogBuilder.setMessage("\n" + msisdn + distribuitor_id
                + "\n\n" + distributor_name + "\n\n" + address + "\n\n" + sim_required + "\n\n");

        // The handler is empty; pressing the button only dismisses the dialog.
        mAlertDialogBuilder.setPositiveButton(getString(R.string.l3),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                    }
                });

        AlertDialog mAlertDialog = mAlertDialogBuilder.create();
        mAlertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.map_route, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar home arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
