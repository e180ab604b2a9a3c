/*
 * Holds eight JSON-mapped values: Boolean flags for readable, writeable, indexed, indexedOrArray
 * and array, plus name, type and actualType strings, with a getter, a void setter and a chaining
 * with-setter for each. Every field is marked @Expose for Gson serialization. Text form, hash and
 * equality are derived by Commons Lang reflection over all eight fields.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class MDN {

    @Expose
    private Boolean readable;
    @Expose
    private Boolean indexedOrArray;
    @Expose
    private Boolean indexed;
    @Expose
    private String name;
    /**
     * writeable is independent of readable; nothing here keeps the two flags in any relation, and
     * either may be null.
     */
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

    public MDN withReadable(Boolean readable) {
        this.readable = readable;
        return this;
    }

    public Boolean getIndexedOrArray() {
        return indexedOrArray;
    }

    public void setIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
    }

    public MDN withIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
        return this;
    }

    public Boolean getIndexed() {
        return indexed;
    }

    public void setIndexed(Boolean indexed) {
        this.indexed = indexed;
    }

    public MDN withIndexed(Boolean indexed) {
        this.indexed = indexed;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MDN withName(String name) {
        this.name = name;
        return this;
    }

    public Boolean getWriteable() {
        return writeable;
    }

    public void setWriteable(Boolean writeable) {
        this.writeable = writeable;
    }

    public MDN withWriteable(Boolean writeable) {
        this.writeable = writeable;
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MDN withType(String type) {
        this.type = type;
        return this;
    }

    public String getActualType() {
        return actualType;
    }

    public void setActualType(String actualType) {
        this.actualType = actualType;
    }

    public MDN withActualType(String actualType) {
        this.actualType = actualType;
        return this;
    }

    public Boolean getArray() {
        return array;
    }

    public void setArray(Boolean array) {
        this.array = array;
    }

    public MDN withArray(Boolean array) {
        this.array = array;
        return this;
    }

    @Override
    public String toString() {
        // Builds the text by reflection over every field, so adding a field later changes this
        // output without editing the method.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // The hash is recomputed from all fields on each call, so mutating an instance held as a
        // HashMap key or in a HashSet makes it unfindable.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

}
