/*
 * Fetches list-of-values data as a RoboSpice request and builds a cache key from the requested
 * types.
 */
package com.callarix.simmanagement.services.requests;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.model.LovDetailsSimTypesResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class LovDetailsRetrofitSpiceRequest extends RetrofitSpiceRequest<LovDetailsSimTypesResponse, Network> {

    private JsonObject requestBody;

    public LovDetailsRetrofitSpiceRequest(JsonObject requestInfo) {
        super(LovDetailsSimTypesResponse.class, Network.class);
        this.requestBody = requestInfo;
    }

    @Override
    public LovDetailsSimTypesResponse loadDataFromNetwork() throws Exception {
        return getService().getLovDetailsSimTypes(requestBody);
    }

    public String getCacheKey() {
        // The prefix plus the LOVTypes value, e.g. LOVTypes "A" gives
        // "LovDetailsSimTypesRetrofitSpiceRequestA". LOVTypes must be present, because get returns
        // null for a missing member.
        return "LovDetailsSimTypesRetrofitSpiceRequest"+requestBody.get("LOVTypes").getAsString();
    }

}
