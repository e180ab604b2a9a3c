/*
 * One stop on a route: route id, distributor id, name and company name, address, latitude and
 * longitude, SIMs required and whether the visit is marked done. All fields are read-only and
 * filled by Gson. Coordinates and flags stay strings, so callers parse them. Being Serializable,
 * it can be put into an Intent or a Bundle.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CalendarRouteDetail implements Serializable {

    /**
     * Boxed Integer, so it is null when the reply omits routeId.
     */
    @Expose
    private Integer routeId;
    @Expose
    private String distributorId;
    @Expose
    private String distributorName;
    @Expose
    private String distributorCompanyName;
    @Expose
    private String address;
    @Expose
    private String latitude;
    @Expose
    private String longitude;
    @Expose
    private String simRequired;
    @Expose
    private String isMarkMyVisitDone;

    public Integer getRouteId() {
        return routeId;
    }

    public String getDistributorId() {
        return distributorId;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public String getDistributorCompanyName() {
        return distributorCompanyName;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getSimRequired() {
        return simRequired;
    }

    public String getIsMarkMyVisitDone() {
        return isMarkMyVisitDone;
    }

}
