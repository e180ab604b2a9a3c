/*
 * Sends login credentials as a RoboSpice request and returns the parsed LoginResponse.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.LoginResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class LoginRetrofitSpiceRequest extends RetrofitSpiceRequest<LoginResponse, Network> {

    private JsonObject requestData;

    public LoginRetrofitSpiceRequest(JsonObject requestData) {
        super(LoginResponse.class, Network.class);
        this.requestData = requestData;
    }

    @Override
    public LoginResponse loadDataFromNetwork() throws Exception {
        // Posts to the login1 route; the body is sent as stored, and a network or HTTP error is
        // thrown to RoboSpice.
        return getService().authenticateUser(requestData);
    }
}
