/*
 * Holds five nullable Boolean flags and three strings (name, type, actualType), filled by Gson or
 * by the chained with methods, which set a field and return this same instance. Because the type
 * is named Class, the simple name Class in this package means this type rather than
 * java.lang.Class. Code here that needs the reflection type must therefore write java.lang.Class
 * in full. equals, hashCode and toString reflect over all eight fields.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Class {

    /**
     * The flags are Boolean wrappers, so a key missing from the JSON leaves them null. Unboxing
     * such a getter result into a boolean throws NullPointerException.
     */
    @Expose
    private Boolean readable;
    /**
     * Set independently of indexed and array; nothing here derives it from them, so the three can
     * disagree.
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
     * A separate string from type; no method links or compares the two.
     */
    @Expose
    private String actualType;
    @Expose
    private Boolean array;

    /**
     * 
     * @return
     *     The readable
     */
    public Boolean getReadable() {
        return readable;
    }

    /**
     * 
     * @param readable
     *     The readable
     */
    public void setReadable(Boolean readable) {
        this.readable = readable;
    }

    /**
     * Chaining example: new Class().withName(n).withReadable(true) leaves the other six fields
     * null.
     */
    public Class withReadable(Boolean readable) {
        this.readable = readable;
        return this;
    }

    /**
     * 
     * @return
     *     The indexedOrArray
     */
    public Boolean getIndexedOrArray() {
        return indexedOrArray;
    }

    /**
     * 
     * @param indexedOrArray
     *     The indexedOrArray
     */
    public void setIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
    }

    public Class withIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
        return this;
    }

    /**
     * 
     * @return
     *     The indexed
     */
    public Boolean getIndexed() {
        return indexed;
    }

    /**
     * 
     * @param indexed
     *     The indexed
     */
    public void setIndexed(Boolean indexed) {
        this.indexed = indexed;
    }

    public Class withIndexed(Boolean indexed) {
        this.indexed = indexed;
        return this;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    public Class withName(String name) {
        this.name = name;
        return this;
    }

    /**
     * 
     * @return
     *     The writeable
     */
    public Boolean getWriteable() {
        return writeable;
    }

    /**
     * 
     * @param writeable
     *     The writeable
     */
    public void setWriteable(Boolean writeable) {
        this.writeable = writeable;
    }

    public Class withWriteable(Boolean writeable) {
        this.writeable = writeable;
        return this;
    }

    /**
     * 
     * @return
     *     The type
     */
    public String getType() {
        return type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(String type) {
        this.type = type;
    }

    public Class withType(String type) {
        this.type = type;
        return this;
    }

    /**
     * 
     * @return
     *     The actualType
     */
    public String getActualType() {
        return actualType;
    }

    /**
     * 
     * @param actualType
     *     The actualType
     */
    public void setActualType(String actualType) {
        this.actualType = actualType;
    }

    public Class withActualType(String actualType) {
        this.actualType = actualType;
        return this;
    }

    /**
     * 
     * @return
     *     The array
     */
    public Boolean getArray() {
        return array;
    }

    /**
     * 
     * @param array
     *     The array
     */
    public void setArray(Boolean array) {
        this.array = array;
    }

    public Class withArray(Boolean array) {
        this.array = array;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Built from the same eight fields that equals uses, so two equal instances share a hash.
     * Mutating a field while the object sits in a hash-based collection strands it there.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * A null field counts as equal only to null, so an object with readable null differs from one
     * with readable false.
     */
    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

}
