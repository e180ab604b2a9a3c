/*
 * Wraps a JSON body in a RoboSpice request that sends it through the Network service's
 * simRequisition call and returns its SimRequisitionResponse.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.SimRequisitionResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class SimRequisitionRetrofitSpiceRequest extends RetrofitSpiceRequest<SimRequisitionResponse, Network> {

    JsonObject requestData;
    public SimRequisitionRetrofitSpiceRequest(JsonObject requestData) {
        super(SimRequisitionResponse.class, Network.class);
        // The JsonObject is kept by reference, not copied, so edits made to it before the request
        // runs are what gets sent.
        this.requestData = requestData;
    }

    @Override
    public SimRequisitionResponse loadDataFromNetwork() throws Exception {
        return getService().simRequisition(requestData);
    }
}
