/*
 * Mutable state for one SIM requisition: quantity and date as strings, the chosen SIM type text
 * and its index. Nothing here ties simTypesIndex to simTypes; each changes only through its own
 * setter.
 */
package com.callarix.simmanagement.model;

public class NewSimRequisitionObject {

    private String quantity;
    private String date;
    private String simTypes;
    private int simTypesIndex;

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSimTypes() {
        return simTypes;
    }

    public void setSimTypes(String simTypes) {
        this.simTypes = simTypes;
    }

    public int getSimTypesIndex() {
        return simTypesIndex;
    }

    public void setSimTypesIndex(int simTypesIndex) {
        this.simTypesIndex = simTypesIndex;
    }

}
