/*
 * Starts the shared service manager when the process starts. It keeps the latest device location
 * in LocationUtil.mLocation through one listener registered on the GPS, network and passive
 * providers. onTerminate stops the service and removes the listener.
 */
package com.callarix.simmanagement;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.callarix.simmanagement.services.ServiceManager;
import com.callarix.simmanagement.util.LocationUtil;

public class MovistarApplication extends Application{

    LocationManager mLocationManager;
    MovistarLocationListener mMovistarLocationListener;

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceManager.getInstance().startSpiceService(getApplicationContext());
        mMovistarLocationListener = new MovistarLocationListener();
        mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // Each provider is requested in its own try, so a failure on one, such as a missing
        // permission or an absent provider, does not stop the others. A zero minimum time and
        // distance ask for every update.
        try {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mMovistarLocationListener);
        }catch (Exception e){}

        try {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mMovistarLocationListener);
        }catch (Exception e){}

        try {
            mLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, mMovistarLocationListener);
        }catch(Exception e){}

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ServiceManager.getInstance().stopSpiceService();
        mLocationManager.removeUpdates(mMovistarLocationListener);
    }

    class MovistarLocationListener implements  LocationListener{
        @Override
        public void onLocationChanged(Location mLocation) {
            // Null locations are ignored, so the last stored fix stays in place.
            if(mLocation != null)
                LocationUtil.mLocation = mLocation;
        }
        @Override
        public void onProviderDisabled(String mProvider) {
        }
        @Override
        public void onProviderEnabled(String mProvider) {
        }
        @Override
        public void onStatusChanged(String mProvider, int mStatus, Bundle mExtra) {
        }
    }
}
