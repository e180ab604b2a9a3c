/*
 * Keeps values in package fields without the real class's getters, such as getTitle or getAnchorU.
 */
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' MarkerOptions (not served here): what a marker is to show.
 */
public class MarkerOptions {

    BitmapDescriptor icon;
    String title;
    String snippet;
    LatLng position;
    float anchorU;
    float anchorV;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }
}
