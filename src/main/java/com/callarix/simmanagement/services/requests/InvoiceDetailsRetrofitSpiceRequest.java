/*
 * Fetches invoice details from the server as a RoboSpice request.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.InvoiceDetailsResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class InvoiceDetailsRetrofitSpiceRequest extends RetrofitSpiceRequest<InvoiceDetailsResponse, Network> {

    JsonObject requestData;

    public InvoiceDetailsRetrofitSpiceRequest(JsonObject requestData) {
        super(InvoiceDetailsResponse.class, Network.class);
        this.requestData = requestData;
    }

    @Override
    public InvoiceDetailsResponse loadDataFromNetwork() throws Exception {
        // Blocks the worker thread until the reply is parsed into InvoiceDetailsResponse; errors
        // propagate to RoboSpice's failure callback.
        return getService().invoiceDetails(requestData);
    }
}
