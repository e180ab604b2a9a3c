/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.callarix.simmanagement.model;

public class SimRequisitionDetail {
}
