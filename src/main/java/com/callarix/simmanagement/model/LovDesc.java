/*
 * Holds eight JSON-mapped values, namely a name, two type strings and five Boolean flags about
 * reading, writing, indexing and array use, each reachable through a getter, a void setter and a
 * chaining with-setter. All fields carry @Expose for Gson. equals, hashCode and toString are
 * computed by Commons Lang reflection over all eight fields, so two instances holding the same
 * values are equal and hash alike.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class LovDesc {

    @Expose
    private Boolean readable;
    @Expose
    private Boolean indexedOrArray;
    @Expose
    private Boolean indexed;
    @Expose
    private String name;
    @Expose
    private Boolean writeable;
    /**
     * type and actualType are separate strings with no link enforced here, so setting one leaves
     * the other unchanged.
     */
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

    public LovDesc withReadable(Boolean readable) {
        this.readable = readable;
        return this;
    }

    public Boolean getIndexedOrArray() {
        return indexedOrArray;
    }

    public void setIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
    }

    public LovDesc withIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
        return this;
    }

    public Boolean getIndexed() {
        return indexed;
    }

    public void setIndexed(Boolean indexed) {
        this.indexed = indexed;
    }

    public LovDesc withIndexed(Boolean indexed) {
        this.indexed = indexed;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LovDesc withName(String name) {
        this.name = name;
        return this;
    }

    public Boolean getWriteable() {
        return writeable;
    }

    public void setWriteable(Boolean writeable) {
        this.writeable = writeable;
    }

    public LovDesc withWriteable(Boolean writeable) {
        this.writeable = writeable;
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LovDesc withType(String type) {
        this.type = type;
        return this;
    }

    public String getActualType() {
        return actualType;
    }

    public void setActualType(String actualType) {
        this.actualType = actualType;
    }

    public LovDesc withActualType(String actualType) {
        this.actualType = actualType;
        return this;
    }

    /**
     * Returns the boxed flag as stored; it is null until set, and unboxing null throws
     * NullPointerException.
     */
    public Boolean getArray() {
        return array;
    }

    public void setArray(Boolean array) {
        this.array = array;
    }

    public LovDesc withArray(Boolean array) {
        this.array = array;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Computed by reflection each call from all eight fields, so it stays consistent with
        // equals but changes whenever any field changes.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

}
