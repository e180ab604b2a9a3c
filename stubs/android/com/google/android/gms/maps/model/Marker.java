package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker (not served here): a placed marker with its own id.
 */
public class Marker {

    private final String mId;
    private final MarkerOptions mOptions;

    public Marker(String id, MarkerOptions options) {
        mId = id;
        mOptions = options;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mOptions.title;
    }

    public String getSnippet() {
        return mOptions.snippet;
    }

    public LatLng getPosition() {
        return mOptions.position;
    }

    public BitmapDescriptor getIcon() {
        return mOptions.icon;
    }
}
