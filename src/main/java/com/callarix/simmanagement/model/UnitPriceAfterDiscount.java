/*
 * Stores a name, a type and an actualType string and five Boolean flags, each exposed to Gson, and
 * holds no amount or discount field. It offers per-field getters, void setters and with-methods
 * that mutate and return the same instance. No method validates input, and its equality, hash and
 * string form come from reflecting over every field.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Model class for unit price after discount.
 *
 */
public class UnitPriceAfterDiscount {
	
    @Expose
    private Boolean readable;
    @Expose
    private Boolean indexedOrArray;
    @Expose
    private Boolean indexed;
    /**
     * No check on empty or null values; whatever string is set is kept and used as is by equals
     * and hashCode.
     */
    @Expose
    private String name;
    @Expose
    private Boolean writeable;
    @Expose
    private String type;
    /**
     * Kept apart from type with no rule linking them; setting one never changes the other.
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
     * Mutates and returns this; because the same object comes back, holding both the result and
     * the original gives two references to one instance.
     */
    public UnitPriceAfterDiscount withReadable(Boolean readable) {
        this.readable = readable;
        return this;
    }

    /**
     * Returns the stored flag unchanged; it is not computed from getIndexed() or getArray(), and
     * is null until set.
     */
    public Boolean getIndexedOrArray() {
        return indexedOrArray;
    }

    public void setIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
    }

    public UnitPriceAfterDiscount withIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
        return this;
    }

    public Boolean getIndexed() {
        return indexed;
    }

    public void setIndexed(Boolean indexed) {
        this.indexed = indexed;
    }

    public UnitPriceAfterDiscount withIndexed(Boolean indexed) {
        this.indexed = indexed;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UnitPriceAfterDiscount withName(String name) {
        this.name = name;
        return this;
    }

    public Boolean getWriteable() {
        return writeable;
    }

    public void setWriteable(Boolean writeable) {
        this.writeable = writeable;
    }

    public UnitPriceAfterDiscount withWriteable(Boolean writeable) {
        this.writeable = writeable;
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UnitPriceAfterDiscount withType(String type) {
        this.type = type;
        return this;
    }

    public String getActualType() {
        return actualType;
    }

    public void setActualType(String actualType) {
        this.actualType = actualType;
    }

    public UnitPriceAfterDiscount withActualType(String actualType) {
        this.actualType = actualType;
        return this;
    }

    public Boolean getArray() {
        return array;
    }

    public void setArray(Boolean array) {
        this.array = array;
    }

    public UnitPriceAfterDiscount withArray(Boolean array) {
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
     * Reflection equality: unequal to null and to classes such as UnitPrice whose fields look the
     * same, and equal to another UnitPriceAfterDiscount only if all eight fields match.
     */
    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

}
