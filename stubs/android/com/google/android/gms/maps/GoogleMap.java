package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap (not served here; nothing is drawn): keeps the camera, the
 * markers, each with its own id, the polylines and the info-window listener, so what was placed
 * can be read and a tap on an info window can be played.
 */
public class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<PolylineOptions> mPolylines = new ArrayList<>();
    private CameraUpdate mCamera;
    private boolean mMyLocationEnabled;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update;
    }

    public CameraUpdate getCamera() {
        return mCamera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + mMarkers.size(), options);
        mMarkers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return mMarkers;
    }

    public void addPolyline(PolylineOptions options) {
        mPolylines.add(options);
    }

    public List<PolylineOptions> getPolylines() {
        return mPolylines;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    /** Plays a tap on the marker's info window. */
    public void clickInfoWindow(Marker marker) {
        if (mOnInfoWindowClickListener != null) {
            mOnInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }
}
