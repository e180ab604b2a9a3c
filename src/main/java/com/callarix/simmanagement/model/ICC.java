/*
 * Carries the same eight fields as Class, five nullable Boolean flags and three strings, with
 * getters, setters and chained with methods that return this same instance. As a separate type, an
 * ICC never equals a Class holding identical values, because reflectionEquals first requires the
 * two classes to be related.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ICC {

    /**
     * Boolean wrappers stay null when the JSON omits them, so unboxing getReadable() or any other
     * flag getter into boolean throws NullPointerException.
     */
    @Expose
    private Boolean readable;
    /**
     * Stored independently of indexed and array; nothing here keeps the three consistent.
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
     * Example: new ICC().withName(n).withArray(false) sets two fields on one object and leaves six
     * null.
     */
    public ICC withReadable(Boolean readable) {
        this.readable = readable;
        return this;
    }

    public Boolean getIndexedOrArray() {
        return indexedOrArray;
    }

    public void setIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
    }

    public ICC withIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
        return this;
    }

    public Boolean getIndexed() {
        return indexed;
    }

    public void setIndexed(Boolean indexed) {
        this.indexed = indexed;
    }

    public ICC withIndexed(Boolean indexed) {
        this.indexed = indexed;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ICC withName(String name) {
        this.name = name;
        return this;
    }

    public Boolean getWriteable() {
        return writeable;
    }

    public void setWriteable(Boolean writeable) {
        this.writeable = writeable;
    }

    public ICC withWriteable(Boolean writeable) {
        this.writeable = writeable;
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ICC withType(String type) {
        this.type = type;
        return this;
    }

    public String getActualType() {
        return actualType;
    }

    public void setActualType(String actualType) {
        this.actualType = actualType;
    }

    public ICC withActualType(String actualType) {
        this.actualType = actualType;
        return this;
    }

    public Boolean getArray() {
        return array;
    }

    public void setArray(Boolean array) {
        this.array = array;
    }

    public ICC withArray(Boolean array) {
        this.array = array;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Covers the same eight fields as equals. Changing one after the object enters a hash-based
     * collection leaves it unreachable there.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * A null flag equals only another null, so readable null and readable false give unequal
     * objects.
     */
    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }
}
