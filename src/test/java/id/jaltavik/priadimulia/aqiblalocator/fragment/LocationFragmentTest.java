/*
 * Checks what the location page shows for a fix far from the Kaaba, for one next to it, and for
 * none. Each test launches MainActivity with a cached GPS fix, flips to page 1 and reads the
 * fields. The distance switches from km and miles to meters and feet when close, coordinates carry
 * hemisphere letters, and missing data reads No data.
 */
package id.jaltavik.priadimulia.aqiblalocator.fragment;

import static id.jaltavik.priadimulia.aqiblalocator.MainActivityTest.fix;
import static id.jaltavik.priadimulia.aqiblalocator.MainActivityTest.page;
import static id.jaltavik.priadimulia.aqiblalocator.MainActivityTest.start;
import static id.jaltavik.priadimulia.aqiblalocator.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import id.jaltavik.priadimulia.aqiblalocator.MainActivity;
import id.jaltavik.priadimulia.aqiblalocator.R;

@RunWith(RobolectricTestRunner.class)
public class LocationFragmentTest {

    /**
     * Every text field of the location page. The no-fix test expects each one to read No data.
     */
    private static final int[] FIELDS = {R.id.location_distance_to_kaaba, R.id.location_accuracy,
            R.id.location_altitude, R.id.location_bearing, R.id.location_satellites,
            R.id.location_latitude, R.id.location_longitude, R.id.location_provider,
            R.id.location_speed, R.id.location_last_update};

    @Test
    public void farFixShowsKilometersAndItsFields() {
        Location lima = fix(-12.05, -77.04);
        Bundle extras = new Bundle();
        // The satellite count is read from the fix's extras under the key satellites.
        extras.putInt("satellites", 7);
        lima.setExtras(extras);
        MainActivity activity = start(lima).get();
        page(activity, 1);

        String distance = text(activity, R.id.location_distance_to_kaaba);
        // Lima is roughly 13,000 km from the Kaaba, so the pattern pins only the leading digits:
        // 13xxx km and 8xxx miles, with any number of decimals.
        assertTrue(distance, distance.matches("13\\d{3}\\.\\d+ km \\(8\\d{3}\\.\\d+ miles\\)"));
        // Negative latitude and longitude are shown as positive degrees followed by S and W.
        assertEquals("12.05\u00B0S", text(activity, R.id.location_latitude));
        assertEquals("77.04\u00B0W", text(activity, R.id.location_longitude));
        assertEquals("7", text(activity, R.id.location_satellites));
        assertEquals("GPS", text(activity, R.id.location_provider));
    }

    @Test
    public void nearFixShowsMetersAndNoSatellitesWithoutExtras() {
        // A point 0.001 degree of latitude north of the Kaaba is about 111 meters away, about 364
        // feet, which matches 1xx meters and 3xx feets.
        MainActivity activity = start(fix(21.4235, 39.8262)).get();
        page(activity, 1);

        String distance = text(activity, R.id.location_distance_to_kaaba);
        assertTrue(distance, distance.matches("1\\d\\d\\.\\d+ meters \\(3\\d\\d\\.\\d+ feets\\)"));
        assertEquals("21.4235\u00B0N", text(activity, R.id.location_latitude));
        assertEquals("39.8262\u00B0E", text(activity, R.id.location_longitude));
        // Without extras the satellites field reads No data even though a location exists.
        assertEquals("No data", text(activity, R.id.location_satellites));
    }

    @Test
    public void noFixShowsNoDataEverywhere() {
        MainActivity activity = start(null).get();
        page(activity, 1);

        for (int field : FIELDS) {
            assertEquals("No data", text(activity, field));
        }
    }
}
