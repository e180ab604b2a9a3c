/*
 * Read-only result for one lot in a bulk transfer: its lot ICC id, a status and a message. There
 * are no setters, so the values arrive by Gson deserialization.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

public class BulkSimBulkTransferDetail {

    @Expose
    private String lotIccId;
    @Expose
    private String status;
    @Expose
    private String message;

    public String getLotIccId() {
        return lotIccId;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

}
