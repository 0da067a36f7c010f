package id.jaltavik.priadimulia.aqiblalocator.helper;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Holds the newest location fix, which every screen reads; it listens to LocationManager.
 */
public class CurrentLocation implements LocationListener {

    /**
     * There is one shared instance. The activity registers it for both providers, so whichever
     * provider reports last overwrites the fix.
     */
    private static final CurrentLocation INSTANCE = new CurrentLocation();

    private Location location;

    public static CurrentLocation getInstance() {
        return INSTANCE;
    }

    /**
     * The newest fix, or null before any fix.
     */
    public Location getLocation() {
        return location;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null is stored as given, which is how a start without any last known fix is recorded.
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Do nothing
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Do nothing
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Do nothing
    }
}
