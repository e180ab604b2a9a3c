/*
 * Carries a calendar route summary reply: a response code and description, several sales and visit
 * figures kept as strings, and a list of CalendarRouteDetail entries. Unlike the sibling models it
 * has only plain setters and no chained with methods. It implements Serializable. equals, hashCode
 * and toString all reflect over every field, including the three declared after them.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Java serialization writes the list together with its elements, so each CalendarRouteDetail
 * stored here must itself be serializable for writing to succeed.
 */
public class CalendarRouteInfoResponse implements Serializable {

    @Expose
    private String salesTarget;
    @Expose
    private String responseCode;
    /**
     * Targets, visit counts and sales figures stay as raw strings; no method here parses or sums
     * them.
     */
    @Expose
    private String targetTobeAchieve;
    @Expose
    private String noOfVisits;
    @Expose
    private String sales;
    @Expose
    private String responseDescription;
    /**
     * Starts as an empty ArrayList, so a fresh instance returns an empty list rather than null. If
     * the JSON lacks this key, the initial list stays, because Gson builds the object through the
     * no-argument constructor. It becomes null only if Gson reads an explicit null or
     * setCalendarRouteDetails(null) is called.
     */
    @Expose
    private List<CalendarRouteDetail> calendarRouteDetails = new ArrayList<CalendarRouteDetail>();
    @Expose
    private String visitWithNoSales;
    @Expose
    private String visitsWithSaleOutOfRoute;
    @Expose
    private String visitWithSales;

    /**
     * 
     * @return
     *     The salesTarget
     */
    public String getSalesTarget() {
        return salesTarget;
    }

    /**
     * 
     * @param salesTarget
     *     The salesTarget
     */
    public void setSalesTarget(String salesTarget) {
        this.salesTarget = salesTarget;
    }

    /**
     * 
     * @return
     *     The responseCode
     */
    public String getResponseCode() {
        return responseCode;
    }

    /**
     * 
     * @param responseCode
     *     The responseCode
     */
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * 
     * @return
     *     The targetTobeAchieve
     */
    public String getTargetTobeAchieve() {
        return targetTobeAchieve;
    }

    /**
     * 
     * @param targetTobeAchieve
     *     The targetTobeAchieve
     */
    public void setTargetTobeAchieve(String targetTobeAchieve) {
        this.targetTobeAchieve = targetTobeAchieve;
    }

    /**
     * 
     * @return
     *     The noOfVisits
     */
    public String getNoOfVisits() {
        return noOfVisits;
    }

    /**
     * 
     * @param noOfVisits
     *     The noOfVisits
     */
    public void setNoOfVisits(String noOfVisits) {
        this.noOfVisits = noOfVisits;
    }

    /**
     * 
     * @return
     *     The sales
     */
    public String getSales() {
        return sales;
    }

    /**
     * 
     * @param sales
     *     The sales
     */
    public void setSales(String sales) {
        this.sales = sales;
    }

    /**
     * 
     * @return
     *     The responseDescription
     */
    public String getResponseDescription() {
        return responseDescription;
    }

    /**
     * 
     * @param responseDescription
     *     The responseDescription
     */
    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    /**
     * 
     * @return
     *     The calendarRouteDetails
     */
    public List<CalendarRouteDetail> getCalendarRouteDetails() {
        // Returns the live list, not a copy, so adding or removing entries through it changes this
        // response and its hashCode.
        return calendarRouteDetails;
    }

    /**
     * 
     * @param calendarRouteDetails
     *     The calendarRouteDetails
     */
    public void setCalendarRouteDetails(List<CalendarRouteDetail> calendarRouteDetails) {
        // Stores the caller's list by reference, so later changes the caller makes to that list
        // show up here.
        this.calendarRouteDetails = calendarRouteDetails;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Includes the list, so the hash depends on each CalendarRouteDetail's own hashCode and on
        // element order.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

    public String getVisitWithNoSales() {
        return visitWithNoSales;
    }

    public void setVisitWithNoSales(String visitWithNoSales) {
        this.visitWithNoSales = visitWithNoSales;
    }

    public String getVisitsWithSaleOutOfRoute() {
        return visitsWithSaleOutOfRoute;
    }

    public void setVisitsWithSaleOutOfRoute(String visitsWithSaleOutOfRoute) {
        this.visitsWithSaleOutOfRoute = visitsWithSaleOutOfRoute;
    }

    public String getVisitWithSales() {
        return visitWithSales;
    }

    public void setVisitWithSales(String visitWithSales) {
        this.visitWithSales = visitWithSales;
    }
}
