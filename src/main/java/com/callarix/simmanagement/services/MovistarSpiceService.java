/*
 * Configures the RoboSpice service that runs the app's Retrofit requests in the background. It
 * builds a cache that stores results as Gson JSON and reads the server base URL from preferences.
 * It also gives Retrofit an OkHttp client with a 20-second connect timeout and a host name check
 * taken from the platform default. The request classes reach the Network endpoints through
 * getService() while this service executes them.
 */
package com.callarix.simmanagement.services;

import android.app.Application;

import com.callarix.simmanagement.util.PreferenceUtil;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.retrofit.GsonRetrofitObjectPersisterFactory;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

import roboguice.util.temp.Ln;

public class MovistarSpiceService extends RetrofitGsonSpiceService {

    HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            // Delegates to the platform default verifier, so a host name passes only when
            // HttpsURLConnection would accept it.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

    public MovistarSpiceService() {
        super();
        // Limits the library logger to error messages.
        Ln.getConfig().setLoggingLevel(android.util.Log.ERROR);
    }

    @Override
    public CacheManager createCacheManager(Application application) throws CacheCreationException {
        CacheManager cacheManager = new CacheManager();
        cacheManager.addPersister(new GsonRetrofitObjectPersisterFactory(application));
        return cacheManager;
    }

    @Override
    protected String getServerUrl() {
        // Read on each call, falling back to the built-in address when no server_url preference is
        // stored.
        return PreferenceUtil.getInstance().getString(this, "server_url", "https://api.operator.example");
    }

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        final RestAdapter.Builder restAdapterBuilder = super.createRestAdapterBuilder();

        OkHttpClient httpClient = new OkHttpClient();
        httpClient.setConnectTimeout(20, TimeUnit.SECONDS);
        httpClient.setHostnameVerifier(hostnameVerifier);

        restAdapterBuilder.setClient(new OkClient(httpClient));

        return restAdapterBuilder;
    }

}
