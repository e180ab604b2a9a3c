/*
 * Holds eight JSON-mapped values: readable, writeable, indexed, indexedOrArray and array flags as
 * Booleans, a name, and two type strings. Each field has a getter, a void setter and a with-setter
 * that returns this for chaining. Every field carries @Expose for Gson, and equals, hashCode and
 * toString are derived by reflection from all eight fields, so any field change alters all three.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class LotIccId {

    @Expose
    private Boolean readable;
    /**
     * indexedOrArray is stored on its own; nothing here derives it from indexed and array, so the
     * three flags can disagree if set that way.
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
     * Changes this instance in place and returns it, so a chain such as withName(n).withType(t)
     * builds one object rather than several copies.
     */
    public LotIccId withReadable(Boolean readable) {
        this.readable = readable;
        return this;
    }

    public Boolean getIndexedOrArray() {
        return indexedOrArray;
    }

    public void setIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
    }

    public LotIccId withIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
        return this;
    }

    public Boolean getIndexed() {
        return indexed;
    }

    public void setIndexed(Boolean indexed) {
        this.indexed = indexed;
    }

    public LotIccId withIndexed(Boolean indexed) {
        this.indexed = indexed;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LotIccId withName(String name) {
        this.name = name;
        return this;
    }

    public Boolean getWriteable() {
        return writeable;
    }

    public void setWriteable(Boolean writeable) {
        this.writeable = writeable;
    }

    public LotIccId withWriteable(Boolean writeable) {
        this.writeable = writeable;
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LotIccId withType(String type) {
        this.type = type;
        return this;
    }

    public String getActualType() {
        return actualType;
    }

    public void setActualType(String actualType) {
        this.actualType = actualType;
    }

    public LotIccId withActualType(String actualType) {
        this.actualType = actualType;
        return this;
    }

    public Boolean getArray() {
        return array;
    }

    public void setArray(Boolean array) {
        this.array = array;
    }

    public LotIccId withArray(Boolean array) {
        this.array = array;
        return this;
    }

    @Override
    public String toString() {
        // Reflection renders the class name, the identity hash and each field as name=value, with
        // null fields shown as <null>.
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
