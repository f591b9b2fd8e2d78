/*
 * A lazily created singleton registers itself as a network-provider LocationListener, and each fix
 * it receives overwrites the two volatile strings that the getters return. A handler on the main
 * looper removes the listener when its timeout message fires. Without a LocationManager or the
 * coarse-location permission nothing is requested, and both values stay "0".
 */
package com.qihoo.ak.utils;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.ak.lifecycle.AppContext;

/**
 * The device location for ad requests. The first call takes the last known network location and
 * asks once for a fresh one, given up after ten seconds. Values are numbers as text, "0" until
 * known.
 */
public final class AkLocationUtils implements LocationListener {

    private static AkLocationUtils instance;

    /**
     * Volatile so that a value written by the main-thread callback is seen by readers on other
     * threads.
     */
    private volatile String longitude = "0";
    private volatile String latitude = "0";
    private final TimeoutHandler timeoutHandler = new TimeoutHandler(this, Looper.getMainLooper());

    public static synchronized AkLocationUtils getInstance() {
        if (instance == null) {
            instance = new AkLocationUtils();
            // start() runs inside the synchronized getInstance, so concurrent first callers cannot
            // register the listener twice.
            instance.start();
        }
        return instance;
    }

    private void start() {
        LocationManager manager = AppContext.getLocationManager();
        if (manager == null || !AppContext.checkPermissions("getLocation", "android.permission.ACCESS_COARSE_LOCATION")) {
            return;
        }
        try {
            Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null) {
                // The cached fix fills both values at once, before any fresh update arrives.
                onLocationChanged(last);
            }
            manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper());
            // The handler runs handleTimeout after 10000 ms whether or not a fix has arrived.
            timeoutHandler.sendEmptyMessageDelayed(0, 10000);
        } catch (Throwable ignored) {
        }
    }

    static void handleTimeout(AkLocationUtils utils) {
        LocationManager manager = AppContext.getLocationManager();
        if (manager != null) {
            manager.removeUpdates(utils);
        }
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Degrees become decimal text; for example 116.4 becomes "116.4".
        longitude = String.valueOf(location.getLongitude());
        latitude = String.valueOf(location.getLatitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Static, with the outer instance passed in, and bound to the main looper, so handleMessage
     * runs on the main thread.
     */
    static class TimeoutHandler extends Handler {
        final AkLocationUtils outer;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0)
                AkLocationUtils.handleTimeout(outer);
        }

        TimeoutHandler(AkLocationUtils utils, Looper looper) {
            super(looper);
            this.outer = utils;
        }
    }
}
