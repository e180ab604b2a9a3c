/*
 * Holds one line of a bulk SIM transfer result as text values plus a nested TypeDesc, filled by
 * Gson from JSON or by callers through setters or the chained with methods. Each with method
 * assigns the same field as its setter and returns this same instance, so calls can be chained but
 * never produce a copy. toString, hashCode and equals all work by reflection over every field, so
 * adding or removing a field changes all three at once.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class BulkSimBulkTransferDetailFinal {

    @Expose
    private String iva;
    @Expose
    private String simType;
    /**
     * Amounts, prices and quantity are kept as strings exactly as received. Nothing here parses
     * them, so a malformed value passes through unchecked, and any arithmetic must convert first.
     */
    @Expose
    private String totalInvoiceAmount;
    @Expose
    private String transActionId;
    @Expose
    private String unitPrice;
    @Expose
    private String quantity;
    @Expose
    private String unitPriceAfterDiscount;
    /**
     * This is the only non-string field. Its part in this class's equals and hashCode comes from
     * TypeDesc's own equals and hashCode.
     */
    @Expose
    private TypeDesc typeDesc;
    @Expose
    private String lotIccId;
    @Expose
    private String totalPrice;

    /**
     *
     * @return
     *     The iva
     */
    public String getIva() {
        return iva;
    }

    /**
     *
     * @param iva
     *     The iva
     */
    public void setIva(String iva) {
        this.iva = iva;
    }

    /**
     * Example: new BulkSimBulkTransferDetailFinal().withIva(a).withQuantity(b) sets two fields on
     * one object and leaves the rest null.
     */
    public BulkSimBulkTransferDetailFinal withIva(String iva) {
        this.iva = iva;
        return this;
    }

    /**
     *
     * @return
     *     The simType
     */
    public String getSimType() {
        return simType;
    }

    /**
     *
     * @param simType
     *     The simType
     */
    public void setSimType(String simType) {
        this.simType = simType;
    }

    public BulkSimBulkTransferDetailFinal withSimType(String simType) {
        this.simType = simType;
        return this;
    }

    /**
     *
     * @return
     *     The totalInvoiceAmount
     */
    public String getTotalInvoiceAmount() {
        return totalInvoiceAmount;
    }

    /**
     *
     * @param totalInvoiceAmount
     *     The totalInvoiceAmount
     */
    public void setTotalInvoiceAmount(String totalInvoiceAmount) {
        this.totalInvoiceAmount = totalInvoiceAmount;
    }

    public BulkSimBulkTransferDetailFinal withTotalInvoiceAmount(String totalInvoiceAmount) {
        this.totalInvoiceAmount = totalInvoiceAmount;
        return this;
    }

    /**
     *
     * @return
     *     The transActionId
     */
    public String getTransActionId() {
        return transActionId;
    }

    /**
     *
     * @param transActionId
     *     The transActionId
     */
    public void setTransActionId(String transActionId) {
        this.transActionId = transActionId;
    }

    public BulkSimBulkTransferDetailFinal withTransActionId(String transActionId) {
        this.transActionId = transActionId;
        return this;
    }

    /**
     *
     * @return
     *     The unitPrice
     */
    public String getUnitPrice() {
        return unitPrice;
    }

    /**
     *
     * @param unitPrice
     *     The unitPrice
     */
    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public BulkSimBulkTransferDetailFinal withUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
        return this;
    }

    /**
     *
     * @return
     *     The quantity
     */
    public String getQuantity() {
        return quantity;
    }

    /**
     *
     * @param quantity
     *     The quantity
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public BulkSimBulkTransferDetailFinal withQuantity(String quantity) {
        this.quantity = quantity;
        return this;
    }

    /**
     *
     * @return
     *     The unitPriceAfterDiscount
     */
    public String getUnitPriceAfterDiscount() {
        return unitPriceAfterDiscount;
    }

    /**
     *
     * @param unitPriceAfterDiscount
     *     The unitPriceAfterDiscount
     */
    public void setUnitPriceAfterDiscount(String unitPriceAfterDiscount) {
        this.unitPriceAfterDiscount = unitPriceAfterDiscount;
    }

    public BulkSimBulkTransferDetailFinal withUnitPriceAfterDiscount(String unitPriceAfterDiscount) {
        this.unitPriceAfterDiscount = unitPriceAfterDiscount;
        return this;
    }

    /**
     *
     * @return
     *     The typeDesc
     */
    public TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     *
     * @param typeDesc
     *     The typeDesc
     */
    public void setTypeDesc(TypeDesc typeDesc) {
        this.typeDesc = typeDesc;
    }

    public BulkSimBulkTransferDetailFinal withTypeDesc(TypeDesc typeDesc) {
        this.typeDesc = typeDesc;
        return this;
    }

    /**
     *
     * @return
     *     The lotIccId
     */
    public String getLotIccId() {
        return lotIccId;
    }

    /**
     *
     * @param lotIccId
     *     The lotIccId
     */
    public void setLotIccId(String lotIccId) {
        this.lotIccId = lotIccId;
    }

    public BulkSimBulkTransferDetailFinal withLotIccId(String lotIccId) {
        this.lotIccId = lotIccId;
        return this;
    }

    /**
     *
     * @return
     *     The totalPrice
     */
    public String getTotalPrice() {
        return totalPrice;
    }

    /**
     *
     * @param totalPrice
     *     The totalPrice
     */
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BulkSimBulkTransferDetailFinal withTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
        return this;
    }

    /**
     * Prints the class name, identity hash and every field as name=value, including the nested
     * typeDesc through its own toString.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * The hash is built from every non-static, non-transient field, matching the fields that
     * equals compares. Changing any field after the object is placed in a HashSet or used as a
     * HashMap key leaves it unreachable there.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * True when other is this object, or is of a related class with every field equal. A null
     * field compares equal only to null, and a null other gives false.
     */
    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

}
