/*
 * Inventory status reply: a settable response code and description plus a quantity per SIM type.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class SimInventoryStatusResponse {

    @Expose
    private String responseCode;
    @Expose
    private String responseDescription;
    /**
     * Starts as an empty list, so a reply without the key gives no rows instead of null.
     */
    @Expose
    private List<SimTypesQuantity> simTypesQuantity = new ArrayList<SimTypesQuantity>();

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

    public List<SimTypesQuantity> getSimTypesQuantity() {
        return simTypesQuantity;
    }

}
