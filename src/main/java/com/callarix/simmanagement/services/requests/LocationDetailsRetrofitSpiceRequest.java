/*
 * Loads location details from the server as a RoboSpice request.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.LocationDetailsResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class LocationDetailsRetrofitSpiceRequest extends RetrofitSpiceRequest<LocationDetailsResponse, Network> {

    JsonObject requestData;

    public LocationDetailsRetrofitSpiceRequest(JsonObject requestData) {
        super(LocationDetailsResponse.class, Network.class);
        this.requestData = requestData;
    }

    @Override
    public LocationDetailsResponse loadDataFromNetwork() throws Exception {
        // Blocks the worker thread until the reply is parsed into LocationDetailsResponse; this
        // class sets no cache key, so it caches only if the caller supplies one.
        return getService().getLocationDetails(requestData);
    }

}
