/*
 * Wraps the bulk SIM transfer POST as a RoboSpice request whose result is a
 * BulkSimTransferResponse.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.BulkSimTransferResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class BulkSimTransferRetrofitSpiceRequest extends RetrofitSpiceRequest<BulkSimTransferResponse, Network> {

    private JsonObject requestData;

    public BulkSimTransferRetrofitSpiceRequest(JsonObject requestData) {
        super(BulkSimTransferResponse.class, Network.class);
        this.requestData = requestData;
    }

    @Override
    public BulkSimTransferResponse loadDataFromNetwork() throws Exception {
        // Runs on a RoboSpice worker thread; the call blocks until the reply is parsed, and a
        // failure is thrown to RoboSpice, which reports it to the request listener.
        return getService().postBulkSimTransfer(requestData);
    }
}
