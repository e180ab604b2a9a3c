/*
 * Holds four strings and one TypeDesc reference that Gson maps to and from JSON, with @Expose on
 * each field. Getters, setters and chainable with-methods read and write the fields directly, and
 * equals, hashCode and toString are derived by reflection over them.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class SimLOTEnquiryDetail {

	@Expose
	private String simType;
	
	@Expose
	private String simRange;
	
	/**
	 * Kept as text: no count is parsed or checked here, so a non-numeric value passes through
	 * unchanged.
	 */
	@Expose
	private String quantity;
	
	/**
	 * Stored by reference, not copied; equals compares it through TypeDesc's own equals method.
	 */
	@Expose
	private TypeDesc typeDesc;
	
	@Expose
	private String lotIccId;
	
	public String getSimType() {
		return simType;
	}

	public void setSimType(String simType) {
		this.simType = simType;
	}

	public SimLOTEnquiryDetail withSimType(String simType) {
		this.simType = simType;
		return this;
	}
	
	public String getSimRange() {
		return simRange;
	}

	public void setSimRange(String simRange) {
		this.simRange = simRange;
	}

	public SimLOTEnquiryDetail withSimRange(String simRange) {
		this.simRange = simRange;
		return this;
	}
	
	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public SimLOTEnquiryDetail withQuantity(String quantity) {
		this.quantity = quantity;
		return this;
	}
	
	public TypeDesc getTypeDesc() {
		return typeDesc;
	}

	public void setTypeDesc(TypeDesc typeDesc) {
		this.typeDesc = typeDesc;
	}

	public SimLOTEnquiryDetail withTypeDesc(TypeDesc typeDesc) {
		this.typeDesc = typeDesc;
		return this;
	}
	
    public String getLotIccId() {
        return lotIccId;
    }

    public void setLotIccId(String lotIccId) {
        this.lotIccId = lotIccId;
    }

    public SimLOTEnquiryDetail withLotIccId(String lotIccId) {
        this.lotIccId = lotIccId;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Derived from the same fields as equals, typeDesc's own hash included, so resetting any field
     * changes the result.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

}
