/*
 * Holds eight JSON-mapped values: a name, a declared type and an actual type as strings, and five
 * Boolean flags for readability, writeability, indexing, indexed-or-array and array. Each field
 * has a getter, a void setter and a with-setter returning this. @Expose on every field lets a Gson
 * instance that skips unannotated fields still map all eight, and reflection-based equals,
 * hashCode and toString cover the same set.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class LovId {

    @Expose
    private Boolean readable;
    @Expose
    private Boolean indexedOrArray;
    @Expose
    private Boolean indexed;
    /**
     * name starts null and is never checked, so an empty or null name is accepted and compared
     * like any other value.
     */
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

    public LovId withReadable(Boolean readable) {
        this.readable = readable;
        return this;
    }

    public Boolean getIndexedOrArray() {
        return indexedOrArray;
    }

    public void setIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
    }

    public LovId withIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
        return this;
    }

    public Boolean getIndexed() {
        return indexed;
    }

    public void setIndexed(Boolean indexed) {
        this.indexed = indexed;
    }

    public LovId withIndexed(Boolean indexed) {
        this.indexed = indexed;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns this after assigning, so several with-calls modify a single shared instance; reusing
     * one object across chains overwrites earlier values.
     */
    public LovId withName(String name) {
        this.name = name;
        return this;
    }

    public Boolean getWriteable() {
        return writeable;
    }

    public void setWriteable(Boolean writeable) {
        this.writeable = writeable;
    }

    public LovId withWriteable(Boolean writeable) {
        this.writeable = writeable;
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LovId withType(String type) {
        this.type = type;
        return this;
    }

    public String getActualType() {
        return actualType;
    }

    public void setActualType(String actualType) {
        this.actualType = actualType;
    }

    public LovId withActualType(String actualType) {
        this.actualType = actualType;
        return this;
    }

    public Boolean getArray() {
        return array;
    }

    public void setArray(Boolean array) {
        this.array = array;
    }

    public LovId withArray(Boolean array) {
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

    @Override
    public boolean equals(Object other) {
        // EqualsBuilder compares each field reflectively and returns false for null or an
        // unrelated class, so two instances equal only when every field, nulls included, matches.
        return EqualsBuilder.reflectionEquals(this, other);
    }

}
