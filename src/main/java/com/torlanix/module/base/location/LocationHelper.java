/*
 * Reads location state through the system LocationManager, using the application context held in
 * TorlaNixApp, so it works only after the app's onCreate has run.
 */
package com.torlanix.module.base.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.torlanix.TorlaNixApp;

public final class LocationHelper {
    private static final LocationHelper INSTANCE = new LocationHelper();

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * On only when the app may read the location, location is switched on and a location is known.
     */
    public boolean isLocationEnabled() {
        // Permission is checked first so the manager is not queried without it; the conditions
        // short-circuit from left to right.
        return ContextCompat.checkSelfPermission(TorlaNixApp.context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && (manager().isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager().isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                && getLocation() != null;
    }

    /** The last known location, from GPS or else the network. */
    public Location getLocation() {
        Location location = manager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // GPS wins whenever it has any last fix, even one older than the network's.
        return location != null ? location : manager().getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    private static LocationManager manager() {
        return (LocationManager) TorlaNixApp.context.getSystemService(Context.LOCATION_SERVICE);
    }
}
