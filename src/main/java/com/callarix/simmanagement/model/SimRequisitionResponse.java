/*
 * Carries four strings about a distributor and a reply, plus a list of SimRequisitionDetail
 * entries, between JSON and Java through Gson, with @Expose on every field. Plain getters, setters
 * and chainable with-methods expose the values, and equals, hashCode and toString are computed by
 * reflection over all fields, the list included.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class SimRequisitionResponse {

	@Expose
	private String distributorId;
	
    @Expose
    private String responseCode;
    
    /**
     * Starts as an empty ArrayList, so getSimRequisitionDetails returns a non-null list until a
     * setter is given null.
     */
    @Expose
    private List<SimRequisitionDetail> simRequisitionDetails = new ArrayList<SimRequisitionDetail>();
    
    @Expose
    private String distributorMdn;
    
    @Expose
    private String responseDescription;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public SimRequisitionResponse withResponseCode(String responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this response and also
     * its equals and hashCode results.
     */
    public List<SimRequisitionDetail> getSimRequisitionDetails() {
        return simRequisitionDetails;
    }

    public void setSimRequisitionDetails(List<SimRequisitionDetail> simRequisitionDetails) {
        this.simRequisitionDetails = simRequisitionDetails;
    }

    /**
     * Replaces the list reference with the argument and keeps no copy; final only stops the
     * parameter from being reassigned inside the method.
     */
    public SimRequisitionResponse withSimRequisitionDetails(final List<SimRequisitionDetail> simRequisitionDetails) {
        this.simRequisitionDetails = simRequisitionDetails;
        return this;
    }
    
    public String getDistributorMdn() {
        return distributorMdn;
    }

    public void setDistributorMdn(String distributorMdn) {
        this.distributorMdn = distributorMdn;
    }

    public SimRequisitionResponse withDistributorMdn(String distributorMdn) {
        this.distributorMdn = distributorMdn;
        return this;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    public SimRequisitionResponse withResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
        return this;
    }

    public String getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public SimRequisitionResponse withDistributorId(String distributorId) {
        this.distributorId = distributorId;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * The list is compared with List.equals, so two responses holding the same details in a
     * different order are not equal.
     */
    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

}
