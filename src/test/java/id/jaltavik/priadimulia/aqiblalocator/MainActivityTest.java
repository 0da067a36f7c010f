/*
 * Robolectric tests of MainActivity. The file also holds static helpers that the fragment tests
 * import to launch the activity with a chosen cached fix, flip the pager and read on-screen text.
 * The one test follows the location from launch, through a live update, to unregistering on pause,
 * and checks the order of the pages.
 */
package id.jaltavik.priadimulia.aqiblalocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import id.jaltavik.priadimulia.aqiblalocator.fragment.CompassFragment;
import id.jaltavik.priadimulia.aqiblalocator.fragment.LocationFragment;
import id.jaltavik.priadimulia.aqiblalocator.fragment.PrayTimeFragment;
import id.jaltavik.priadimulia.aqiblalocator.helper.CurrentLocation;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts MainActivity as the launcher does, with the given last known GPS fix (or none). */
    public static ActivityController<MainActivity> start(Location lastKnown) {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Only the GPS cache is seeded. Passing null is how tests start without a location, which
        // relies on the network provider having no cached fix either.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, lastKnown);
        // setup() runs create, start, postCreate, resume and visible in turn, so the location
        // listeners from onResume are already registered when this returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling the main looper runs posted work, such as the pager's first fragment
        // transactions, before any assertion reads views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    public static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Shows the page at the position and returns its fragment. */
    public static Object page(MainActivity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Passing false skips the scroll animation so the switch is immediate. The idle that
        // follows lets the pager attach the page's fragment.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags each fragment as android:switcher:<pager id>:<position>, so
        // this tag finds the fragment the adapter made for that page.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    public static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startsWithThreePagesAndFollowsTheFix() {
        Location lastKnown = fix(-6.2, 106.8);
        ActivityController<MainActivity> controller = start(lastKnown);
        MainActivity activity = controller.get();
        // assertSame requires the activity to hand on the very Location object the shadow
        // returned.
        assertSame(lastKnown, CurrentLocation.getInstance().getLocation());

        assertTrue(page(activity, 0) instanceof CompassFragment);
        assertTrue(page(activity, 1) instanceof LocationFragment);
        assertTrue(page(activity, 2) instanceof PrayTimeFragment);

        Location update = fix(51.5, -0.1);
        LocationManager manager = activity.getSystemService(LocationManager.class);
        // The shadow delivers this fix to the listeners registered on the manager, which here is
        // CurrentLocation from onResume.
        shadowOf(manager).simulateLocation(update);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(51.5, CurrentLocation.getInstance().getLocation().getLatitude(), 0);

        controller.pause();
        // After pause, removeUpdates must leave no listener registered on either provider.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }
}
