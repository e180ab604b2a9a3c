/*
 * Wraps a JSON body in a RoboSpice request that sends it through the Network service's
 * postForgotPasswordInfo call, returning a DefaultResponse.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.DefaultResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class SurveryRetrofitSpiceRequest extends RetrofitSpiceRequest<DefaultResponse, Network> {

    private JsonObject requestBody;
    public SurveryRetrofitSpiceRequest(JsonObject requestBody) {
        super(DefaultResponse.class, Network.class);
        // Stored by reference, not copied; the same object is read when the request runs.
        this.requestBody = requestBody;
    }

    @Override
    public DefaultResponse loadDataFromNetwork() throws Exception {
        return getService().postForgotPasswordInfo(requestBody);
    }
}
