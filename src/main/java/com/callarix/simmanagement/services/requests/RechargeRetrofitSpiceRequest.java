/*
 * Sends a SIM recharge body through RoboSpice and returns the parsed RechargeResponse.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.RechargeResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class RechargeRetrofitSpiceRequest extends RetrofitSpiceRequest<RechargeResponse, Network> {

    JsonObject requestData;

    public RechargeRetrofitSpiceRequest(JsonObject requestData) {
        super(RechargeResponse.class, Network.class);
        this.requestData = requestData;
    }

    @Override
    public RechargeResponse loadDataFromNetwork() throws Exception {
        // The stored body is posted unchanged; a failed call is thrown to RoboSpice rather than
        // returned.
        return getService().simRecharge(requestData);
    }
}
