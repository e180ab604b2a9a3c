/*
 * Wraps a JSON body in a RoboSpice request that sends it through the Network service's
 * postSimTransfer call and returns its SimTransferResponse.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.SimTransferResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class SimTransferRetrofitSpiceRequest extends RetrofitSpiceRequest<SimTransferResponse, Network> {

    private JsonObject requestBody;
    public SimTransferRetrofitSpiceRequest(JsonObject requestBody) {
        // Passing SimTransferResponse.class and Network.class tells RoboSpice the result type and
        // which Retrofit interface getService returns.
        super(SimTransferResponse.class, Network.class);
        this.requestBody = requestBody;
    }

    @Override
    public SimTransferResponse loadDataFromNetwork() throws Exception {
        return getService().postSimTransfer(requestBody);
    }

}
