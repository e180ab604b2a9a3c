/*
 * Holds three strings and five Boolean flags that Gson maps to and from JSON, with @Expose on
 * every field. Each field is reached through a getter, a void setter and a with-method that
 * assigns and returns this for chained calls. String form, hash and equality come from
 * commons-lang reflection over the fields, so they track all of them with no per-field code.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * SimType details.
 *
 */
public class SimTypes {

	@Expose
	private String actualType;
	
	@Expose
	private Boolean array;
	
	@Expose
	private Boolean indexed;
	
	/**
	 * Kept independent of indexed and array; changing either of them does not touch this value.
	 */
	@Expose
	private Boolean indexedOrArray;
	
	@Expose
	private String name;
	
	@Expose
	private Boolean readable;
	
	@Expose
	private String type;
	
	/**
	 * A null Boolean here means no value was set or parsed; unboxing it in an if statement throws
	 * NullPointerException.
	 */
	@Expose
	private Boolean writeable;

    public Boolean getReadable() {
        return readable;
    }

    public void setReadable(Boolean readable) {
        this.readable = readable;
    }

    public SimTypes withReadable(Boolean readable) {
        this.readable = readable;
        return this;
    }

    public Boolean getIndexedOrArray() {
        return indexedOrArray;
    }

    public void setIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
    }

    public SimTypes withIndexedOrArray(Boolean indexedOrArray) {
        this.indexedOrArray = indexedOrArray;
        return this;
    }

    public Boolean getIndexed() {
        return indexed;
    }

    public void setIndexed(Boolean indexed) {
        this.indexed = indexed;
    }

    public SimTypes withIndexed(Boolean indexed) {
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
     * Mutates this object and returns it, so withName("x").withType("y") sets both fields on one
     * instance.
     */
    public SimTypes withName(String name) {
        this.name = name;
        return this;
    }

    public Boolean getWriteable() {
        return writeable;
    }

    public void setWriteable(Boolean writeable) {
        this.writeable = writeable;
    }

    public SimTypes withWriteable(Boolean writeable) {
        this.writeable = writeable;
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SimTypes withType(String type) {
        this.type = type;
        return this;
    }

    public String getActualType() {
        return actualType;
    }

    public void setActualType(String actualType) {
        this.actualType = actualType;
    }

    public SimTypes withActualType(String actualType) {
        this.actualType = actualType;
        return this;
    }

    public Boolean getArray() {
        return array;
    }

    public void setArray(Boolean array) {
        this.array = array;
    }

    public SimTypes withArray(Boolean array) {
        this.array = array;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Uses the same fields as equals, so two equal objects give the same hash; changing a field
     * after the object is stored in a HashMap or HashSet key changes its hash.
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
