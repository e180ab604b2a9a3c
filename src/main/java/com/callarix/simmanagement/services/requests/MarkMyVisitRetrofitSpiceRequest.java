/*
 * Posts a mark-visit record through RoboSpice and returns the generic DefaultResponse.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.DefaultResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class MarkMyVisitRetrofitSpiceRequest extends RetrofitSpiceRequest<DefaultResponse, Network> {
    JsonObject requestData;

    public MarkMyVisitRetrofitSpiceRequest(JsonObject requestData) {
        super(DefaultResponse.class, Network.class);
        this.requestData = requestData;
    }

    @Override
    public DefaultResponse loadDataFromNetwork() throws Exception {
        // The body is sent as stored; the outcome is read from DefaultResponse, and errors reach
        // RoboSpice's failure callback.
        return getService().markMyVisit(requestData);
    }
}
