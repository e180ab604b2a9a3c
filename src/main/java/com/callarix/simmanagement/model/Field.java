/*
 * Holds ten values read by Gson or set by callers: five nullable Boolean flags, three name and
 * type strings, and two nullable Integer occurrence bounds. Every field has a getter, a setter and
 * a chained with method that assigns the field and returns this same instance rather than a copy.
 * The name Field matches java.lang.reflect.Field, so a file importing that type must refer to one
 * of the two by its full name. equals, hashCode and toString reflect over all ten fields.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Field {

    /**
     * These Boolean wrappers are null when the JSON omits them, so unboxing a getter result into
     * boolean throws NullPointerException.
     */
    @Expose
    private Boolean element;
    /**
     * xmlName and fieldName are separate strings, and no method here keeps them in step.
     */
    @Expose
    private String xmlName;
    @Expose
    private Boolean indexed;
    /**
     * Stored apart from maxOccurs. Setting one never changes the other, so a caller reading the
     * bound has to check both.
     */
    @Expose
    private Boolean maxOccursUnbounded;
    @Expose
    private Boolean nillable;
    @Expose
    private String xmlType;
    /**
     * Integer rather than int, so an absent bound reads as null, not 0. Comparing it with ==
     * against another Integer compares references outside the small cached range.
     */
    @Expose
    private Integer maxOccurs;
    @Expose
    private String fieldName;
    /**
     * Like maxOccursUnbounded, this flag is independent of its bound: withMinOccurs(0) does not
     * set it to true.
     */
    @Expose
    private Boolean minOccursZero;
    @Expose
    private Integer minOccurs;

    /**
     * 
     * @return
     *     The element
     */
    public Boolean getElement() {
        return element;
    }

    /**
     * 
     * @param element
     *     The element
     */
    public void setElement(Boolean element) {
        this.element = element;
    }

    public Field withElement(Boolean element) {
        this.element = element;
        return this;
    }

    /**
     * 
     * @return
     *     The xmlName
     */
    public String getXmlName() {
        return xmlName;
    }

    /**
     * 
     * @param xmlName
     *     The xmlName
     */
    public void setXmlName(String xmlName) {
        this.xmlName = xmlName;
    }

    public Field withXmlName(String xmlName) {
        this.xmlName = xmlName;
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

    public Field withIndexed(Boolean indexed) {
        this.indexed = indexed;
        return this;
    }

    /**
     * 
     * @return
     *     The maxOccursUnbounded
     */
    public Boolean getMaxOccursUnbounded() {
        return maxOccursUnbounded;
    }

    /**
     * 
     * @param maxOccursUnbounded
     *     The maxOccursUnbounded
     */
    public void setMaxOccursUnbounded(Boolean maxOccursUnbounded) {
        this.maxOccursUnbounded = maxOccursUnbounded;
    }

    public Field withMaxOccursUnbounded(Boolean maxOccursUnbounded) {
        this.maxOccursUnbounded = maxOccursUnbounded;
        return this;
    }

    /**
     * 
     * @return
     *     The nillable
     */
    public Boolean getNillable() {
        return nillable;
    }

    /**
     * 
     * @param nillable
     *     The nillable
     */
    public void setNillable(Boolean nillable) {
        this.nillable = nillable;
    }

    public Field withNillable(Boolean nillable) {
        this.nillable = nillable;
        return this;
    }

    /**
     * 
     * @return
     *     The xmlType
     */
    public String getXmlType() {
        return xmlType;
    }

    /**
     * 
     * @param xmlType
     *     The xmlType
     */
    public void setXmlType(String xmlType) {
        this.xmlType = xmlType;
    }

    public Field withXmlType(String xmlType) {
        this.xmlType = xmlType;
        return this;
    }

    /**
     * 
     * @return
     *     The maxOccurs
     */
    public Integer getMaxOccurs() {
        return maxOccurs;
    }

    /**
     * 
     * @param maxOccurs
     *     The maxOccurs
     */
    public void setMaxOccurs(Integer maxOccurs) {
        this.maxOccurs = maxOccurs;
    }

    /**
     * Example: new Field().withMaxOccurs(5).withMaxOccursUnbounded(false) sets both bound fields
     * in one chain on one object.
     */
    public Field withMaxOccurs(Integer maxOccurs) {
        this.maxOccurs = maxOccurs;
        return this;
    }

    /**
     * 
     * @return
     *     The fieldName
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * 
     * @param fieldName
     *     The fieldName
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public Field withFieldName(String fieldName) {
        this.fieldName = fieldName;
        return this;
    }

    /**
     * 
     * @return
     *     The minOccursZero
     */
    public Boolean getMinOccursZero() {
        return minOccursZero;
    }

    /**
     * 
     * @param minOccursZero
     *     The minOccursZero
     */
    public void setMinOccursZero(Boolean minOccursZero) {
        this.minOccursZero = minOccursZero;
    }

    public Field withMinOccursZero(Boolean minOccursZero) {
        this.minOccursZero = minOccursZero;
        return this;
    }

    /**
     * 
     * @return
     *     The minOccurs
     */
    public Integer getMinOccurs() {
        return minOccurs;
    }

    /**
     * 
     * @param minOccurs
     *     The minOccurs
     */
    public void setMinOccurs(Integer minOccurs) {
        this.minOccurs = minOccurs;
    }

    public Field withMinOccurs(Integer minOccurs) {
        this.minOccurs = minOccurs;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Uses the same ten fields as equals, so equal objects hash alike. Changing a field after the
     * object is inserted into a HashSet makes the entry unfindable.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * A minOccurs of 1 and a minOccurs of null make the objects unequal, and a null other always
     * yields false.
     */
    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

}
