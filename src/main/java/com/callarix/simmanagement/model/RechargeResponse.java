/*
 * Carries five string values of a recharge reply between JSON and Java through Gson, with every
 * field tagged @Expose: a response code, a description, an amount, an identity number and a
 * subscriber number. Each field has a getter, a setter and a chainable with-method that mutates
 * and returns the same instance, and equals, hashCode and toString walk the fields by reflection.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class RechargeResponse {

	@Expose
	private String responseCode;
	/**
	 * The amount stays a String and is never parsed here, so "50.00" and "50" are different values
	 * to equals.
	 */
	@Expose
	private String rechargeAmount;
	@Expose
	private String responseDescription;

	@Expose
	private String identityNumber;
	
	@Expose
	private String subscriberMdn;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Returns this after the assignment, so calls such as
     * withResponseCode("00").withResponseDescription("ok") fill one object.
     */
    public RechargeResponse withResponseCode(String responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public RechargeResponse withRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
        return this;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    public RechargeResponse withResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
        return this;
    }

    public String getIdentityNumber() {
        return identityNumber;
    }

    public void setIdentityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
    }

    public RechargeResponse withIdentityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
        return this;
    }
    
    public String getSubscriberMdn() {
        return subscriberMdn;
    }

    public void setSubscriberMdn(String subscriberMdn) {
        this.subscriberMdn = subscriberMdn;
    }

    public RechargeResponse withSubscriberMdn(String subscriberMdn) {
        this.subscriberMdn = subscriberMdn;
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
     * Two replies are equal only when every non-static, non-transient field is equal; a null
     * argument gives false.
     */
    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

}
