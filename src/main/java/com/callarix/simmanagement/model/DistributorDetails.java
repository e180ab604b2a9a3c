/*
 * Reply naming one distributor by id and MDN, alongside a response code and description. The code
 * and description can be set in code. The id and MDN have getters only, so they come from
 * deserialization.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

public class DistributorDetails {

    @Expose
    private String responseCode;
    @Expose
    private String responseDescription;
    @Expose
    private String distributorId;
    @Expose
    private String distributorMdn;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    public String getDistributorId() {
        return distributorId;
    }

    public String getDistributorMdn() {
        return distributorMdn;
    }

}
