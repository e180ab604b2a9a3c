/*
 * Holds three strings and five Boolean flags that Gson maps to and from JSON, every one marked
 * @Expose. Values go in through void setters or through with-methods that assign and return this
 * for chaining, and come out through plain getters. toString, hashCode and equals use commons-lang
 * reflection, so all three follow every instance field without listing them by hand.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Sim Range.
 *
 */
public class SimRange {

    @Expose
    private String actualType;
    
    @Expose
    private Boolean array;
    
    @Expose
    private Boolean indexed;
    
    /**
     * No code ties this flag to indexed or array; each of the three is assigned separately and may
     * disagree with the others.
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
     * Assigns and then returns the same instance, so no new SimRange is created along a chain of
     * with-calls.
     */
    public SimRange withReadable(Boolean readable) {
        this.readable = readable;
        return this;
    }

    public Boolean getIndexedOrArray() {
        return indexedOrArray;
    }

    public void setIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
    }

    public SimRange withIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
        return this;
    }

    public Boolean getIndexed() {
        return indexed;
    }

    public void setIndexed(Boolean indexed) {
        this.indexed = indexed;
    }

    public SimRange withIndexed(Boolean indexed) {
        this.indexed = indexed;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SimRange withName(String name) {
        this.name = name;
        return this;
    }

    /**
     * The Boolean wrapper allows null when the field was absent from the JSON, so test it with
     * Boolean.TRUE.equals rather than unboxing it.
     */
    public Boolean getWriteable() {
        return writeable;
    }

    public void setWriteable(Boolean writeable) {
        this.writeable = writeable;
    }

    public SimRange withWriteable(Boolean writeable) {
        this.writeable = writeable;
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SimRange withType(String type) {
        this.type = type;
        return this;
    }

    public String getActualType() {
        return actualType;
    }

    public void setActualType(String actualType) {
        this.actualType = actualType;
    }

    public SimRange withActualType(String actualType) {
        this.actualType = actualType;
        return this;
    }

    public Boolean getArray() {
        return array;
    }

    public void setArray(Boolean array) {
        this.array = array;
    }

    public SimRange withArray(Boolean array) {
        this.array = array;
        return this;
    }

    /**
     * Lists every instance field by reflection, so a field added later appears in the output
     * without edits here.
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
     * True only when every non-static, non-transient field matches; a null argument returns false.
     */
    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

}
