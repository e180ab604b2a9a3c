/*
 * Hands out a shared static location, falling back to a placeholder at latitude 0, longitude 0,
 * and maps the default locale to a language name.
 */
package com.callarix.simmanagement.util;

import android.content.Context;
import android.location.Location;

import java.util.Locale;

public class LocationUtil {

    public static Location mLocation;

    public static Location getLocation(Context context) {
        return mLocation == null? getDummyLocation(): mLocation;
    }

    public static Location getLocationOriginal(Context context) {
        return mLocation;
    }

    private static Location getDummyLocation() {
        Location location = new Location("flp");
        location.setLatitude(0);
        location.setLongitude(0);
        location.setAccuracy(3);

        return location;
    }

    /**
     * Matches on the locale string, e.g. "en_US" gives english while "es_MX" or any other without
     * "en" gives spanish; context is unused.
     */
    public static String getLanguage(Context context) {
        if ((Locale.getDefault().toString()).contains("en")){
            return "english";
        } else {
             return "spanish";
        }
    }
}
