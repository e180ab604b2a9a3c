/*
 * Carries eight JSON-mapped values: four Boolean flags for reading, writing, indexing and array
 * use, a name, and two type strings, each with a getter, a void setter and a chaining with-setter.
 * All fields carry @Expose, so Gson keeps them when it is set to exclude unannotated fields. The
 * flags are boxed Booleans, so a value never set stays null instead of defaulting to false.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Iva {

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
    @Expose
    private String type;
    @Expose
    private String actualType;
    @Expose
    private Boolean array;

    /**
     * Returns the stored Boolean, which may be null; assigning it straight to a boolean unboxes it
     * and throws NullPointerException in that case.
     */
    public Boolean getReadable() {
        return readable;
    }

    public void setReadable(Boolean readable) {
        this.readable = readable;
    }

    public Iva withReadable(Boolean readable) {
        this.readable = readable;
        return this;
    }

    public Boolean getIndexedOrArray() {
        return indexedOrArray;
    }

    public void setIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
    }

    public Iva withIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
        return this;
    }

    public Boolean getIndexed() {
        return indexed;
    }

    public void setIndexed(Boolean indexed) {
        this.indexed = indexed;
    }

    public Iva withIndexed(Boolean indexed) {
        this.indexed = indexed;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Iva withName(String name) {
        this.name = name;
        return this;
    }

    public Boolean getWriteable() {
        return writeable;
    }

    public void setWriteable(Boolean writeable) {
        this.writeable = writeable;
    }

    public Iva withWriteable(Boolean writeable) {
        this.writeable = writeable;
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Iva withType(String type) {
        this.type = type;
        return this;
    }

    public String getActualType() {
        return actualType;
    }

    public void setActualType(String actualType) {
        this.actualType = actualType;
    }

    public Iva withActualType(String actualType) {
        this.actualType = actualType;
        return this;
    }

    public Boolean getArray() {
        return array;
    }

    public void setArray(Boolean array) {
        this.array = array;
    }

    public Iva withArray(Boolean array) {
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
        // Compares field by field through reflection; EqualsBuilder returns false for null and for
        // an object of an unrelated class, so an instance holding the same eight values as one of
        // the same-shaped classes in this package is still not equal to it.
        return EqualsBuilder.reflectionEquals(this, other);
    }

}
