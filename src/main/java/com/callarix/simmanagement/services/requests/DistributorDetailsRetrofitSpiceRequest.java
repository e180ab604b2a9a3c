/*
 * Loads distributor details from the server as a RoboSpice request.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.DistributorDetails;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class DistributorDetailsRetrofitSpiceRequest extends RetrofitSpiceRequest<DistributorDetails, Network> {

    private JsonObject requestData;

    public DistributorDetailsRetrofitSpiceRequest(JsonObject jsonObject) {
        super(DistributorDetails.class, Network.class);
        this.requestData = jsonObject;
    }

    @Override
    public DistributorDetails loadDataFromNetwork() throws Exception {
        // Blocks the worker thread until the reply is parsed into DistributorDetails; an exception
        // here goes to RoboSpice, which passes it to the request listener as a failure.
        return getService().getDistributorDetails(requestData);
    }
}
