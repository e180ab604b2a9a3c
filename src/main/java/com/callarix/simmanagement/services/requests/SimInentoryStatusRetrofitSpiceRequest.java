/*
 * Queries SIM inventory status as a RoboSpice request that returns SimInventoryStatusResponse.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.SimInventoryStatusResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class SimInentoryStatusRetrofitSpiceRequest extends RetrofitSpiceRequest<SimInventoryStatusResponse, Network> {

    private JsonObject requestData;

    public SimInentoryStatusRetrofitSpiceRequest(JsonObject requestInfo) {
        super(SimInventoryStatusResponse.class, Network.class);
        this.requestData = requestInfo;
    }

    @Override
    public SimInventoryStatusResponse loadDataFromNetwork() throws Exception {
        // Calls getSimInventoryStatus, whose route must match the server exactly; the call blocks
        // the worker thread, and errors propagate to RoboSpice.
        return getService().getSimInventoryStatus(requestData);
    }
}
