/*
 * Quantity held for one SIM type; both values are read-only strings.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

public class SimTypesQuantity {

    @Expose
    private String simTypes;
    @Expose
    private String quantity;

    public String getSimTypes() {
        return simTypes;
    }

    public String getQuantity() {
        return quantity;
    }

}
