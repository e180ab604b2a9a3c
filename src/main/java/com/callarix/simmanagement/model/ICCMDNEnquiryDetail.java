/*
 * Pairs an ICC string and an MDN string with a SIM type string and a nested TypeDesc for one
 * enquiry result. Values are set by Gson, or by setters and chained with methods that return this
 * same instance. equals, hashCode and toString reflect over all four fields.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ICCMDNEnquiryDetail {

    @SerializedName("ICC")
    @Expose
    private String iCC;
    @Expose
    private String simType;
    @Expose
    private TypeDesc typeDesc;
    /**
     * The same mapping applies for the key MDN. simType and typeDesc have no annotation, so their
     * keys are the field names.
     */
    @SerializedName("MDN")
    @Expose
    private String mDN;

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

    public ICCMDNEnquiryDetail withSimType(String simType) {
        this.simType = simType;
        return this;
    }

    /**
     *
     * @return
     *     The iCC
     */
    public String getICC() {
        return iCC;
    }

    /**
     *
     * @param iCC
     *     The ICC
     */
    public void setICC(String iCC) {
        this.iCC = iCC;
    }

    public ICCMDNEnquiryDetail withICC(String iCC) {
        this.iCC = iCC;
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

    public ICCMDNEnquiryDetail withTypeDesc(TypeDesc typeDesc) {
        this.typeDesc = typeDesc;
        return this;
    }

    /**
     *
     * @return
     *     The mDN
     */
    public String getMDN() {
        return mDN;
    }

    /**
     *
     * @param mDN
     *     The MDN
     */
    public void setMDN(String mDN) {
        this.mDN = mDN;
    }

    public ICCMDNEnquiryDetail withMDN(String mDN) {
        this.mDN = mDN;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Includes typeDesc, so the hash relies on TypeDesc's own hashCode.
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
