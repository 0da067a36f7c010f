package id.jaltavik.priadimulia.aqiblalocator.helper;

import android.location.Location;

/**
 * Knows where the Kaaba is and the qibla direction relative to the device's heading.
 */
public class KaabaLocator {

    private static final KaabaLocator INSTANCE = new KaabaLocator();

    private final Location kaabaLocation = new Location("kaaba");

    private float qiblaDirection;

    private KaabaLocator() {
        kaabaLocation.setLatitude(21.4225);
        kaabaLocation.setLongitude(39.8262);
    }

    public static KaabaLocator getInstance() {
        return INSTANCE;
    }

    public Location getKaabaLocation() {
        return kaabaLocation;
    }

    /**
     * The bearing from the current location to the Kaaba less the azimuth; north without a
     * location.
     */
    public void update(Location current, float azimuth) {
        // Without a location the bearing counts as 0, so the needle points to north.
        float bearing = (current != null) ? current.bearingTo(kaabaLocation) : 0f;
        // The result is not normalised. bearingTo gives (-180, 180], so with azimuths in [-180,
        // 180] the result lies in (-360, 360]. For example, bearing -65 and azimuth -90 give 25.
        qiblaDirection = bearing - azimuth;
    }

    public float getQiblaDirection() {
        return qiblaDirection;
    }
}
