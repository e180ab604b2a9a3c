/*
 * Reply holding only a response code and description as strings. Both have setters, so an instance
 * can be filled in code as well as by Gson.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

public class DefaultResponse {

    @Expose
    private String responseCode;
    @Expose
    private String responseDescription;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

}
