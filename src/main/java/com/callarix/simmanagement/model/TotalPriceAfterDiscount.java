/*
 * Carries the same eight @Expose fields as the other price models here: a name, a type, an
 * actualType and five Boolean flags, with no amount or discount value among them. Each field has a
 * getter, a void setter and a with-method that returns this for chaining. No method validates or
 * links the fields, and toString, hashCode and equals reflect over all of them.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Model class for total price after discount.
 *
 */
public class TotalPriceAfterDiscount {

    @Expose
    private Boolean readable;
    /**
     * Set independently of indexed and array; nothing keeps it equal to their OR, so the three can
     * disagree, e.g. indexed=true, array=false, indexedOrArray=false.
     */
    @Expose
    private Boolean indexedOrArray;
    @Expose
    private Boolean indexed;
    @Expose
    private String name;
    @Expose
    private Boolean writeable;
    @Expose
    private String type;
    /**
     * A second free-form type string beside type; nothing compares them, so both may be null or
     * hold different values.
     */
    @Expose
    private String actualType;
    @Expose
    private Boolean array;

    public Boolean getReadable() {
        return readable;
    }

    public void setReadable(Boolean readable) {
        this.readable = readable;
    }

    /**
     * Chained setters mutate in place: after a = new TotalPriceAfterDiscount() and b =
     * a.withIndexed(true), a == b holds.
     */
    public TotalPriceAfterDiscount withReadable(Boolean readable) {
        this.readable = readable;
        return this;
    }

    public Boolean getIndexedOrArray() {
        return indexedOrArray;
    }

    public void setIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
    }

    public TotalPriceAfterDiscount withIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
        return this;
    }

    public Boolean getIndexed() {
        return indexed;
    }

    public void setIndexed(Boolean indexed) {
        this.indexed = indexed;
    }

    public TotalPriceAfterDiscount withIndexed(Boolean indexed) {
        this.indexed = indexed;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TotalPriceAfterDiscount withName(String name) {
        this.name = name;
        return this;
    }

    public Boolean getWriteable() {
        return writeable;
    }

    public void setWriteable(Boolean writeable) {
        this.writeable = writeable;
    }

    public TotalPriceAfterDiscount withWriteable(Boolean writeable) {
        this.writeable = writeable;
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TotalPriceAfterDiscount withType(String type) {
        this.type = type;
        return this;
    }

    public String getActualType() {
        return actualType;
    }

    public void setActualType(String actualType) {
        this.actualType = actualType;
    }

    public TotalPriceAfterDiscount withActualType(String actualType) {
        this.actualType = actualType;
        return this;
    }

    public Boolean getArray() {
        return array;
    }

    public void setArray(Boolean array) {
        this.array = array;
    }

    public TotalPriceAfterDiscount withArray(Boolean array) {
        this.array = array;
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
     * Returns false for null and for an instance of an unrelated class such as TotalPrice even
     * when every field matches, since EqualsBuilder needs one class to be an instance of the
     * other; otherwise all eight fields are compared, with two nulls counting as equal.
     */
    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

}
