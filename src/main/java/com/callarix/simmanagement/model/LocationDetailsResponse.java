/*
 * Location reply with geoLocations and address strings and a list of named Location entries.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class LocationDetailsResponse {

    @Expose
    private String responseCode;
    @Expose
    private String responseDescription;
    @Expose
    private String geoLocations;
    @Expose
    private String address;
    @Expose
    private List<Location> locations = new ArrayList<Location>();

    /**
     * The response code and description have setters but no getters here, so readers see only
     * geoLocations, address and the list.
     */
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    public String getGeoLocations() {
        return geoLocations;
    }

    public String getAddress() {
        return address;
    }

    public List<Location> getLocations() {
        return locations;
    }

}
