/*
 * Models a login reply: a response code and a description as strings, plus two lists of profile
 * type names, each with a getter, a void setter and a chaining with-setter. The class is
 * Serializable, and equality, hashing and text output come from Commons Lang reflection over all
 * four fields.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class LoginResponse implements Serializable {

    @Expose
    private String responseCode;
    /**
     * Both lists start as empty ArrayLists, so a freshly constructed response returns an empty
     * list rather than null until a setter is given null.
     */
    @Expose
    private List<String> onLineProfileTypes = new ArrayList<String>();
    @Expose
    private List<String> offLineProfileTypes = new ArrayList<String>();
    @Expose
    private String responseDescription;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public LoginResponse withResponseCode(String responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this response, including its
     * equality and hash.
     */
    public List<String> getOnLineProfileTypes() {
        return onLineProfileTypes;
    }

    /**
     * Keeps the caller's list reference as is, so later changes the caller makes to that list show
     * through this object.
     */
    public void setOnLineProfileTypes(List<String> onLineProfileTypes) {
        this.onLineProfileTypes = onLineProfileTypes;
    }

    public LoginResponse withOnLineProfileTypes(List<String> onLineProfileTypes) {
        this.onLineProfileTypes = onLineProfileTypes;
        return this;
    }

    public List<String> getOffLineProfileTypes() {
        return offLineProfileTypes;
    }

    public void setOffLineProfileTypes(List<String> offLineProfileTypes) {
        this.offLineProfileTypes = offLineProfileTypes;
    }

    public LoginResponse withOffLineProfileTypes(List<String> offLineProfileTypes) {
        this.offLineProfileTypes = offLineProfileTypes;
        return this;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    public LoginResponse withResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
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

    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

}
