// Stands in for AMap's com.amap.api.location.AMapLocationClient: hands on to Android's
// LocationManager (newest last known fix of the enabled providers, else updates), reporting on the
// main thread; errorCode 12 when no provider is enabled or location is not permitted.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static final int ERROR_NO_LOCATION = 12;

    private final LocationManager manager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean located;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.onceLocation) {
                manager.removeUpdates(this);
                if (located) { // a fix from another provider, already queued
                    return;
                }
                located = true;
            }
            deliver(new AMapLocation(location, 0));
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
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        located = false;
        try {
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best != null) {
                deliver(new AMapLocation(best, 0));
                if (option.onceLocation) {
                    return;
                }
            }
            boolean requested = false;
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 2000, 0, updates, Looper.getMainLooper());
                requested = true;
            }
            if (!requested) {
                deliver(new AMapLocation(new Location(""), ERROR_NO_LOCATION));
            }
        } catch (SecurityException e) {
            deliver(new AMapLocation(new Location(""), ERROR_NO_LOCATION));
        }
    }

    public void onDestroy() {
        manager.removeUpdates(updates);
        listener = null;
    }

    private void deliver(final AMapLocation location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
