/*
 * Wraps the bodiless ping POST as a RoboSpice request.
 */
package com.callarix.simmanagement.services.requests;

import com.callarix.simmanagement.model.DefaultResponse;
import com.callarix.simmanagement.services.Network;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class PingRetrofitSpiceRequest extends RetrofitSpiceRequest<DefaultResponse, Network> {

    public PingRetrofitSpiceRequest() {
        // Takes no input, so every instance sends the same request and differs only in when it
        // runs.
        super(DefaultResponse.class, Network.class);
    }

    @Override
    public DefaultResponse loadDataFromNetwork() throws Exception {
        return getService().ping();
    }
}
