/*
 * Runs a SIM LOT enquiry through RoboSpice and returns the parsed SimLOTEnquiryResponse.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.SimLOTEnquiryResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class SimLOTEnquiryRetrofitSpiceRequest extends RetrofitSpiceRequest<SimLOTEnquiryResponse, Network> {

    JsonObject requestBody;

    public SimLOTEnquiryRetrofitSpiceRequest(JsonObject requestInfo) {
        super(SimLOTEnquiryResponse.class, Network.class);
        this.requestBody = requestInfo;
    }

    @Override
    public SimLOTEnquiryResponse loadDataFromNetwork() throws Exception {
        // Blocks the worker thread until the reply is parsed; this class defines no cache key, and
        // exceptions reach RoboSpice's failure callback.
        return getService().postSimLOTEnquiry(requestBody);
    }
}
