/*
 * Holds one invoice line as eight string fields that Gson maps to and from JSON, with a getter, a
 * void setter and a chaining with-setter for each field. Every field carries @Expose, so the whole
 * line is kept even by a Gson instance built to skip fields without that annotation. Equality,
 * hashing and text form all come from Commons Lang reflection over these same fields, so two lines
 * are equal exactly when all eight values match.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class InvoiceDetail {

    @Expose
    private String simType;
    @Expose
    private String iccLOTId;
    @Expose
    private String transActionId;
    @Expose
    private String unitPrice;
    /**
     * Quantity and the price fields are plain text that nothing here parses, so "12.5" and "12.50"
     * are stored and compared as different values.
     */
    @Expose
    private String quantity;
    @Expose
    private String unitPriceAfterDiscount;
    @Expose
    private String simTypeId;
    /**
     * totalPrice is set on its own; nothing here multiplies unitPrice or unitPriceAfterDiscount by
     * quantity, so whoever fills the object keeps them consistent.
     */
    @Expose
    private String totalPrice;

    public String getSimType() {
        return simType;
    }

    public void setSimType(String simType) {
        this.simType = simType;
    }

    /**
     * Assigns the field and returns this same instance rather than a copy, so calls chain, as in
     * new InvoiceDetail().withSimType(a).withQuantity(b).
     */
    public InvoiceDetail withSimType(String simType) {
        this.simType = simType;
        return this;
    }

    public String getIccLOTId() {
        return iccLOTId;
    }

    public void setIccLOTId(String iccLOTId) {
        this.iccLOTId = iccLOTId;
    }

    public InvoiceDetail withIccLOTId(String iccLOTId) {
        this.iccLOTId = iccLOTId;
        return this;
    }

    public String getTransActionId() {
        return transActionId;
    }

    public void setTransActionId(String transActionId) {
        this.transActionId = transActionId;
    }

    public InvoiceDetail withTransActionId(String transActionId) {
        this.transActionId = transActionId;
        return this;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public InvoiceDetail withUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
        return this;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public InvoiceDetail withQuantity(String quantity) {
        this.quantity = quantity;
        return this;
    }

    public String getUnitPriceAfterDiscount() {
        return unitPriceAfterDiscount;
    }

    public void setUnitPriceAfterDiscount(String unitPriceAfterDiscount) {
        this.unitPriceAfterDiscount = unitPriceAfterDiscount;
    }

    public InvoiceDetail withUnitPriceAfterDiscount(String unitPriceAfterDiscount) {
        this.unitPriceAfterDiscount = unitPriceAfterDiscount;
        return this;
    }

    public String getSimTypeId() {
        return simTypeId;
    }

    public void setSimTypeId(String simTypeId) {
        this.simTypeId = simTypeId;
    }

    public InvoiceDetail withSimTypeId(String simTypeId) {
        this.simTypeId = simTypeId;
        return this;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public InvoiceDetail withTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // The hash covers every field by reflection, so changing any field after the object is
        // stored in a HashSet or used as a HashMap key leaves it in the wrong bucket and lookups
        // miss it.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

}
