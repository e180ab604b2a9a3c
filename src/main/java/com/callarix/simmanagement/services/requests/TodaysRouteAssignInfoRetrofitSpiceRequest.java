/*
 * Wraps a JSON body in a RoboSpice request that passes it to the Network service's
 * getTodaysRouteAssignInfo call and returns a TodayRouteAssignResponse.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.TodayRouteAssignResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class TodaysRouteAssignInfoRetrofitSpiceRequest extends RetrofitSpiceRequest<TodayRouteAssignResponse, Network> {

    JsonObject requestData;
    public TodaysRouteAssignInfoRetrofitSpiceRequest(JsonObject requestData) {
        super(TodayRouteAssignResponse.class, Network.class);
        this.requestData = requestData;
    }

    /**
     * RoboSpice calls this off the caller's thread; any exception thrown by the service call is
     * reported to the request listener as a failure rather than returned.
     */
    @Override
    public TodayRouteAssignResponse loadDataFromNetwork() throws Exception {
        return getService().getTodaysRouteAssignInfo(requestData);
    }
}
