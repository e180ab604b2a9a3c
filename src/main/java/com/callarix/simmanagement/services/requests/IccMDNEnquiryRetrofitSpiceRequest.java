/*
 * Runs the iccMDNEnquiry POST through RoboSpice and returns its IccMDNEnquiryResponse.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.IccMDNEnquiryResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class IccMDNEnquiryRetrofitSpiceRequest extends RetrofitSpiceRequest<IccMDNEnquiryResponse, Network> {
    /**
     * Package-private, so code in the same package can read or replace the body before the request
     * executes.
     */
    JsonObject requestBody;

    public IccMDNEnquiryRetrofitSpiceRequest(JsonObject requestInfo) {
        super(IccMDNEnquiryResponse.class, Network.class);
        this.requestBody = requestInfo;
    }

    @Override
    public IccMDNEnquiryResponse loadDataFromNetwork() throws Exception {
        return getService().postIccMDNEnquiry(requestBody);
    }
}
