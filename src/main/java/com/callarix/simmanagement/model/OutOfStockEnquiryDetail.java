/*
 * One distributor's total SIM count from an out-of-stock enquiry; the count stays a string for
 * callers to parse.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

public class OutOfStockEnquiryDetail {

    @Expose
    private String distributorId;
    @Expose
    private String totalSIMCount;

    public String getDistributorId() {
        return distributorId;
    }

    public String getTotalSIMCount() {
        return totalSIMCount;
    }

}
