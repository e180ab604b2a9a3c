/*
 * One transaction from an invoice enquiry: its id and date, a distributor id and MDN, and a
 * fromDistributor id and MDN. All six are strings with getters only. The date is not parsed here,
 * so its format is whatever the reply sends.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

public class InvoiceEnquiryDetail {

    @Expose
    private String transactionId;
    @Expose
    private String transactionDate;
    @Expose
    private String distributorId;
    @Expose
    private String distributorMdn;
    @Expose
    private String fromDistributorId;
    @Expose
    private String fromDistributorMdn;

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getDistributorId() {
        return distributorId;
    }

    public String getDistributorMdn() {
        return distributorMdn;
    }

    public String getFromDistributorId() {
        return fromDistributorId;
    }

    public String getFromDistributorMdn() {
        return fromDistributorMdn;
    }

}
