/*
 * Posts data to the attachEmail route through RoboSpice and returns the generic DefaultResponse.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.DefaultResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class SendEmailRetrofitSpiceRequest extends RetrofitSpiceRequest<DefaultResponse, Network> {

    private JsonObject requestBody;

    public SendEmailRetrofitSpiceRequest(JsonObject body) {
        super(DefaultResponse.class, Network.class);
        this.requestBody = body;
    }

    @Override
    public DefaultResponse loadDataFromNetwork() throws Exception {
        // Sends the body exactly as stored; the result carries only the shared DefaultResponse
        // fields.
        return getService().sendEmail(requestBody);
    }
}
