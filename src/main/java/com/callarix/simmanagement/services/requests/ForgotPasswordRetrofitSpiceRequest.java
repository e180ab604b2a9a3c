/*
 * Submits forgot-password data as a RoboSpice request that returns the generic DefaultResponse.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.DefaultResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class ForgotPasswordRetrofitSpiceRequest extends RetrofitSpiceRequest<DefaultResponse, Network> {

    private JsonObject requestBody;

    public ForgotPasswordRetrofitSpiceRequest(JsonObject requestInfo) {
        super(DefaultResponse.class, Network.class);
        this.requestBody = requestInfo;
    }

    @Override
    public DefaultResponse loadDataFromNetwork() throws Exception {
        // The body is sent exactly as stored; this class adds or checks no fields, and a failure
        // is thrown to RoboSpice.
        return getService().postForgotPasswordInfo(requestBody);
    }
}
