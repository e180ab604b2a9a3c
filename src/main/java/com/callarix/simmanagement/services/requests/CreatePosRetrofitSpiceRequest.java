/*
 * Sends the create-POS body to the server through RoboSpice and yields the generic
 * DefaultResponse.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.DefaultResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class CreatePosRetrofitSpiceRequest extends RetrofitSpiceRequest<DefaultResponse, Network> {

    /**
     * Kept by reference and serialized only when the request runs, so changes made to the object
     * before execution are what get sent.
     */
    JsonObject requestData;

    public CreatePosRetrofitSpiceRequest(JsonObject requestData) {
        super(DefaultResponse.class, Network.class);
        this.requestData = requestData;
    }

    @Override
    public DefaultResponse loadDataFromNetwork() throws Exception {
        return getService().createPos(requestData);
    }
}
