/*
 * Carries five strings and a list of SimTransferDetail entries between JSON and Java through Gson,
 * with @Expose on every field. The list starts empty and is handed out and replaced by reference,
 * never copied. Getters, setters and chainable with-methods reach each field, and toString,
 * hashCode and equals are computed by reflection over all of them, list contents included.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Sim Transfer Response object.
 *
 */
public class SimTransferResponse {

    @Expose
    private String responseCode;
    
    /**
     * Starts as an empty ArrayList, so a response made with new has a non-null list until a setter
     * passes null.
     */
    @Expose
    private List<SimTransferDetail> simTransferDetails = new ArrayList<SimTransferDetail>();
    
    @Expose
    private String distributorMdn;
    
    @Expose
    private String responseDescription;

    @Expose
    private String distributorId;

    /**
     * Held apart from the transActionId on each SimTransferDetail; no code here ties the batch
     * value to the per-detail values.
     */
    @Expose
    private String batchTransactionId;

    /**
     * Gives back the live list, so adding or removing details through it changes this response's
     * equals and hashCode.
     */
    public List<SimTransferDetail> getSimTransferDetails() {
        return simTransferDetails;
    }

    public void setSimTransferDetails(List<SimTransferDetail> simTransferDetails) {
        this.simTransferDetails = simTransferDetails;
    }

    /**
     * Stores the passed list as is; later changes the caller makes to that list show up in this
     * response.
     */
    public SimTransferResponse withSimTransferDetails(final List<SimTransferDetail> simTransferDetails) {
        this.simTransferDetails = simTransferDetails;
        return this;
    }
    
    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public SimTransferResponse withResponseCode(String responseCode) {
        this.responseCode = responseCode;
        return this;
    }
    
    public String getBatchTransactionId() {
        return batchTransactionId;
    }

    public void setBatchTransactionId(String batchTransactionId) {
        this.batchTransactionId = batchTransactionId;
    }

    public SimTransferResponse withBatchTransactionId(String batchTransactionId) {
        this.batchTransactionId = batchTransactionId;
        return this;
    }

    public String getDistributorMdn() {
        return distributorMdn;
    }

    public void setDistributorMdn(String distributorMdn) {
        this.distributorMdn = distributorMdn;
    }

    public SimTransferResponse withDistributorMdn(String distributorMdn) {
        this.distributorMdn = distributorMdn;
        return this;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    public SimTransferResponse withResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
        return this;
    }

    public String getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public SimTransferResponse withDistributorId(String distributorId) {
        this.distributorId = distributorId;
        return this;
    }

    /**
     * Prints each field by reflection; the list appears through its own toString, which lists
     * every detail in order.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * The list is compared with List.equals, so the same details in a different order make two
     * responses unequal.
     */
    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

}
