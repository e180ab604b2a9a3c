/*
 * Named location from a reply: id and name as strings, read-only.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

public class Location {

    @Expose
    private String locationId;
    @Expose
    private String locationName;

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

}
