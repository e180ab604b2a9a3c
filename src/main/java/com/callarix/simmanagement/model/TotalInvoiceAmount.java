/*
 * Holds three strings and five Boolean flags, and no numeric amount field, that Gson maps to and
 * from JSON through @Expose on every field. Each field has a getter, a void setter and a
 * with-method that returns this for chaining. toString, hashCode and equals are computed by
 * reflection over the fields, so they cover every field without naming any.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Total Invoice amount details.
 *
 */
public class TotalInvoiceAmount {

    @Expose
    private String actualType;
    
    @Expose
    private Boolean array;
    
    @Expose
    private Boolean indexed;
    
    /**
     * Stored on its own; setting indexed or array does not change it, so all three can hold values
     * that disagree.
     */
    @Expose
    private Boolean indexedOrArray;
    
    @Expose
    private String name;
    
    @Expose
    private Boolean readable;
    
    @Expose
    private String type;
    
    @Expose
    private Boolean writeable;

    public Boolean getReadable() {
        return readable;
    }

    public void setReadable(Boolean readable) {
        this.readable = readable;
    }

    /**
     * Changes this object in place and returns it, so a chain of with-calls ends on the instance
     * it started from.
     */
    public TotalInvoiceAmount withReadable(Boolean readable) {
        this.readable = readable;
        return this;
    }

    public Boolean getIndexedOrArray() {
        return indexedOrArray;
    }

    public void setIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
    }

    public TotalInvoiceAmount withIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
        return this;
    }

    public Boolean getIndexed() {
        return indexed;
    }

    public void setIndexed(Boolean indexed) {
        this.indexed = indexed;
    }

    public TotalInvoiceAmount withIndexed(Boolean indexed) {
        this.indexed = indexed;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TotalInvoiceAmount withName(String name) {
        this.name = name;
        return this;
    }

    /**
     * The wrapper type lets this be null when the JSON omitted it; compare with
     * Boolean.TRUE.equals instead of unboxing it.
     */
    public Boolean getWriteable() {
        return writeable;
    }

    public void setWriteable(Boolean writeable) {
        this.writeable = writeable;
    }

    public TotalInvoiceAmount withWriteable(Boolean writeable) {
        this.writeable = writeable;
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TotalInvoiceAmount withType(String type) {
        this.type = type;
        return this;
    }

    public String getActualType() {
        return actualType;
    }

    public void setActualType(String actualType) {
        this.actualType = actualType;
    }

    public TotalInvoiceAmount withActualType(String actualType) {
        this.actualType = actualType;
        return this;
    }

    public Boolean getArray() {
        return array;
    }

    public void setArray(Boolean array) {
        this.array = array;
    }

    public TotalInvoiceAmount withArray(Boolean array) {
        this.array = array;
        return this;
    }

    /**
     * Lists every instance field by reflection, null values included, so the output follows any
     * field added later.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * Equal only when every non-static, non-transient field matches; passing null returns false.
     */
    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

}
