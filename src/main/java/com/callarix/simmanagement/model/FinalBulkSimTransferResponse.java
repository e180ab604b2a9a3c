/*
 * Wraps a bulk SIM transfer result: a response code and description, a batch transaction id, and a
 * list of BulkSimBulkTransferDetailFinal lines. Fields are set by Gson, or by setters and chained
 * with methods that return this same instance. equals, hashCode and toString reflect over all four
 * fields and reach into each line through its own reflection-based methods.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class FinalBulkSimTransferResponse {

    @Expose
    private String responseCode;
    @Expose
    private String batchTransactionId;
    /**
     * Starts as an empty ArrayList, so a new response, or JSON without this key, gives an empty
     * list rather than null. An explicit JSON null, or a null passed to the setter, replaces it
     * with null.
     */
    @Expose
    private List<BulkSimBulkTransferDetailFinal> bulkSimBulkTransferDetails = new ArrayList<BulkSimBulkTransferDetailFinal>();
    @Expose
    private String responseDescription;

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

    public FinalBulkSimTransferResponse withResponseCode(String responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    /**
     *
     * @return
     *     The batchTransactionId
     */
    public String getBatchTransactionId() {
        return batchTransactionId;
    }

    /**
     *
     * @param batchTransactionId
     *     The batchTransactionId
     */
    public void setBatchTransactionId(String batchTransactionId) {
        this.batchTransactionId = batchTransactionId;
    }

    public FinalBulkSimTransferResponse withBatchTransactionId(String batchTransactionId) {
        this.batchTransactionId = batchTransactionId;
        return this;
    }

    /**
     *
     * @return
     *     The bulkSimBulkTransferDetails
     */
    public List<BulkSimBulkTransferDetailFinal> getBulkSimBulkTransferDetails() {
        // Returns the live list, so adding lines through it changes this response's equality and
        // hash.
        return bulkSimBulkTransferDetails;
    }

    /**
     *
     * @param bulkSimBulkTransferDetails
     *     The bulkSimBulkTransferDetails
     */
    public void setBulkSimBulkTransferDetails(List<BulkSimBulkTransferDetailFinal> bulkSimBulkTransferDetails) {
        // Keeps the caller's list by reference, with no copy, so both sides see later edits.
        this.bulkSimBulkTransferDetails = bulkSimBulkTransferDetails;
    }

    public FinalBulkSimTransferResponse withBulkSimBulkTransferDetails(List<BulkSimBulkTransferDetailFinal> bulkSimBulkTransferDetails) {
        this.bulkSimBulkTransferDetails = bulkSimBulkTransferDetails;
        return this;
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

    public FinalBulkSimTransferResponse withResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * List hashing depends on element order, so the same lines in a different order usually give a
     * different hash and never compare equal.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

}
