/*
 * Fetches calendar route info as a RoboSpice request and builds a cache key from fields of the
 * request body.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.CalendarRouteInfoResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class CalendarRouteInfoRetrofitSpiceRequest extends RetrofitSpiceRequest<CalendarRouteInfoResponse, Network> {

    JsonObject requestData;

    public CalendarRouteInfoRetrofitSpiceRequest(JsonObject requestData) {
        super(CalendarRouteInfoResponse.class, Network.class);
        this.requestData = requestData;
    }

    @Override
    public CalendarRouteInfoResponse loadDataFromNetwork() throws Exception {
        return getService().getCalendarRoutInfo(requestData);
    }

    /**
     * Joins the class prefix, routeDate and distributorId, e.g. routeDate "d1" and distributorId
     * "7" give "CalendarRouteInfoRetrofitSpiceRequestd17". Both members must be present, because
     * get returns null for a missing one.
     */
    public String getCacheKey() {
        return "CalendarRouteInfoRetrofitSpiceRequest"+requestData.get("routeDate").getAsString()+requestData.get("distributorId").getAsString();
    }
}
