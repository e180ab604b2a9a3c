/*
 * Runs an out-of-stock enquiry as a RoboSpice request that returns OutOfStockEnquiryResponse.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.OutOfStockEnquiryResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class OutOfStockEnquiryRetrofitSpiceRequest extends RetrofitSpiceRequest<OutOfStockEnquiryResponse, Network> {

    JsonObject requestData;

    public OutOfStockEnquiryRetrofitSpiceRequest(JsonObject requestData) {
        super(OutOfStockEnquiryResponse.class, Network.class);
        this.requestData = requestData;
    }

    @Override
    public OutOfStockEnquiryResponse loadDataFromNetwork() throws Exception {
        // Blocks the worker thread until the reply is parsed; this class defines no cache key, so
        // results are cached only if the caller gives one.
        return getService().outOfStockEnquiry(requestData);
    }
}
