/*
 * Holds three strings and five Boolean flags that Gson reads from and writes to JSON, with @Expose
 * on every field so a Gson instance that drops unannotated fields still keeps them all. Each field
 * has a getter, a void setter and a with-method that sets the same field and returns this, so
 * several values can be set in one chained expression. Equality, hashing and the printed form are
 * all computed by reflection over the fields, so a new field is covered by them without further
 * code.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Quantity {

    @Expose
    private String actualType;
    
    @Expose
    private Boolean array;
    
    @Expose
    private Boolean indexed;
    
    /**
     * Set on its own: no code here updates it when indexed or array changes, so calling
     * setIndexed(true) leaves this flag at whatever it held, possibly null.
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

    /**
     * Returns the wrapper as stored, which is null when the JSON left the field out; unboxing that
     * null in a condition throws NullPointerException.
     */
    public Boolean getReadable() {
        return readable;
    }

    public void setReadable(Boolean readable) {
        this.readable = readable;
    }

    /**
     * Mutates this instance rather than copying it, so withName("a").withReadable(true) leaves
     * both values on the same object.
     */
    public Quantity withReadable(Boolean readable) {
        this.readable = readable;
        return this;
    }

    public Boolean getIndexedOrArray() {
        return indexedOrArray;
    }

    public void setIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
    }

    public Quantity withIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
        return this;
    }

    public Boolean getIndexed() {
        return indexed;
    }

    public void setIndexed(Boolean indexed) {
        this.indexed = indexed;
    }

    public Quantity withIndexed(Boolean indexed) {
        this.indexed = indexed;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Quantity withName(String name) {
        this.name = name;
        return this;
    }

    public Boolean getWriteable() {
        return writeable;
    }

    public void setWriteable(Boolean writeable) {
        this.writeable = writeable;
    }

    public Quantity withWriteable(Boolean writeable) {
        this.writeable = writeable;
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Quantity withType(String type) {
        this.type = type;
        return this;
    }

    public String getActualType() {
        return actualType;
    }

    public void setActualType(String actualType) {
        this.actualType = actualType;
    }

    public Quantity withActualType(String actualType) {
        this.actualType = actualType;
        return this;
    }

    public Boolean getArray() {
        return array;
    }

    public void setArray(Boolean array) {
        this.array = array;
    }

    public Quantity withArray(Boolean array) {
        this.array = array;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Built from the same fields that equals compares, so equal objects hash alike; changing any
     * field after the object is put in a hash-based collection changes its hash.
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
