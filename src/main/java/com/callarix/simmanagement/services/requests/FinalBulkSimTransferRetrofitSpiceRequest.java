/*
 * Posts to the same bulk transfer route as BulkSimTransferRetrofitSpiceRequest, but has the reply
 * parsed as FinalBulkSimTransferResponse.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.FinalBulkSimTransferResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class FinalBulkSimTransferRetrofitSpiceRequest extends RetrofitSpiceRequest<FinalBulkSimTransferResponse, Network> {

    private JsonObject requestData;

    public FinalBulkSimTransferRetrofitSpiceRequest(JsonObject requestData) {
        super(FinalBulkSimTransferResponse.class, Network.class);
        this.requestData = requestData;
    }

    @Override
    public FinalBulkSimTransferResponse loadDataFromNetwork() throws Exception {
        // Calls postFinalBulkSimTransfer rather than postBulkSimTransfer; that choice alone
        // decides the response model.
        return getService().postFinalBulkSimTransfer(requestData);
    }
}
