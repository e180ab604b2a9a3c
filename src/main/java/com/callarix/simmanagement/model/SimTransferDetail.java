/*
 * Holds six string values and one TypeDesc reference that Gson maps to and from JSON, with @Expose
 * on each field. The fields are read and written directly through getters, setters and
 * with-methods that return this for chaining. equals, hashCode and toString are derived from all
 * seven fields by reflection.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Sim Transfer details.
 *
 */
public class SimTransferDetail {

	@Expose
	private String simType;
	
	@Expose
	private String transActionId;
	
	/**
	 * All prices and the quantity stay strings with no arithmetic in this class: setting quantity
	 * "10" and unitPrice "2.50" leaves totalPrice as it was, so whoever fills the object must
	 * supply the total.
	 */
	@Expose
	private String unitPrice;
	
	@Expose
	private String quantity;
	
	@Expose
	private String unitPriceAfterDiscount;
	
	/**
	 * Kept by reference, not copied; equals and hashCode use TypeDesc's own equals and hashCode.
	 */
	@Expose
	private TypeDesc typeDesc;
	
	@Expose
	private String totalPrice;
	
	public String getSimType() {
		return simType;
	}

	public void setSimType(String simType) {
		this.simType = simType;
	}

	public SimTransferDetail withSimType(String simType) {
		this.simType = simType;
		return this;
	}
	
	public String getTransActionId() {
		return transActionId;
	}

	public void setTransActionId(String transActionId) {
		this.transActionId = transActionId;
	}

	/**
	 * Assigns the field and returns this, so a chain such as withSimType(...).withQuantity(...)
	 * fills a single object.
	 */
	public SimTransferDetail withTransActionId(String transActionId) {
		this.transActionId = transActionId;
		return this;
	}
	
	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public SimTransferDetail withUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
		return this;
	}
	
	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public SimTransferDetail withQuantity(String quantity) {
		this.quantity = quantity;
		return this;
	}
	
	public String getUnitPriceAfterDiscount() {
		return unitPriceAfterDiscount;
	}

	public void setUnitPriceAfterDiscount(String unitPriceAfterDiscount) {
		this.unitPriceAfterDiscount = unitPriceAfterDiscount;
	}

	public SimTransferDetail withUnitPriceAfterDiscount(String unitPriceAfterDiscount) {
		this.unitPriceAfterDiscount = unitPriceAfterDiscount;
		return this;
	}
	
	public TypeDesc getTypeDesc() {
		return typeDesc;
	}

	public void setTypeDesc(TypeDesc typeDesc) {
		this.typeDesc = typeDesc;
	}

	public SimTransferDetail withTypeDesc(TypeDesc typeDesc) {
		this.typeDesc = typeDesc;
		return this;
	}
	
	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public SimTransferDetail withTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
		return this;
	}
	
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * Equal only when all seven fields match, the prices compared as exact strings; a null
     * argument yields false.
     */
    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

}
