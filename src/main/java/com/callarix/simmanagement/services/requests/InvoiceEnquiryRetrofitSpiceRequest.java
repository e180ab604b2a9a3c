/*
 * Runs an invoice enquiry through RoboSpice and returns the parsed InvoiceEnquiryResponse.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.InvoiceEnquiryResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class InvoiceEnquiryRetrofitSpiceRequest extends RetrofitSpiceRequest<InvoiceEnquiryResponse, Network> {

    JsonObject requestData;

    public InvoiceEnquiryRetrofitSpiceRequest(JsonObject requestData) {
        super(InvoiceEnquiryResponse.class, Network.class);
        this.requestData = requestData;
    }

    @Override
    public InvoiceEnquiryResponse loadDataFromNetwork() throws Exception {
        // The stored body goes out unchanged; any exception from the call reaches RoboSpice's
        // failure callback.
        return getService().invoiceEnquiry(requestData);
    }
}
