/*
 * SIM type list reply; only the LOV entries can be read, while the code and description can only
 * be set.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class LovDetailsSimTypesResponse {

    @Expose
    private String responseCode;
    @Expose
    private String responseDescription;
    @Expose
    private List<LOVDetail> LOVDetails = new ArrayList<LOVDetail>();

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    public List<LOVDetail> getLOVDetails() {
        return LOVDetails;
    }

}
