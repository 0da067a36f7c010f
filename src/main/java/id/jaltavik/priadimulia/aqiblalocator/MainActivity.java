/*
 * Seeds the shared CurrentLocation with a cached location once at creation, then hosts three
 * swipeable pages in a ViewPager: compass, location and prayer times. CurrentLocation gets live
 * updates from both the GPS and network providers only between onResume and onPause, because
 * onPause unregisters it.
 */
package id.jaltavik.priadimulia.aqiblalocator;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import id.jaltavik.priadimulia.aqiblalocator.fragment.CompassFragment;
import id.jaltavik.priadimulia.aqiblalocator.fragment.LocationFragment;
import id.jaltavik.priadimulia.aqiblalocator.fragment.PrayTimeFragment;
import id.jaltavik.priadimulia.aqiblalocator.helper.CurrentLocation;

/**
 * Shows the compass, location and prayer-time pages, and keeps CurrentLocation up to date.
 */
public class MainActivity extends FragmentActivity {

    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS is preferred, and the network provider is asked only when GPS has no cached fix. If
        // neither has one, lastKnown stays null and is passed on as is, so CurrentLocation starts
        // with no location.
        Location lastKnown = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastKnown == null) {
            lastKnown = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        CurrentLocation.getInstance().onLocationChanged(lastKnown);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // FragmentPagerAdapter calls getItem only for a page whose fragment it cannot already find
        // in the fragment manager. Any position other than 0 or 1 gives the prayer-time page.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new CompassFragment();
                    case 1:
                        return new LocationFragment();
                    default:
                        return new PrayTimeFragment();
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A minimum time and distance of zero ask for every fix. Because one listener object
        // serves both providers, the latest fix from either provider replaces the stored one.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                CurrentLocation.getInstance());
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                CurrentLocation.getInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This single call detaches the one CurrentLocation listener from both providers.
        locationManager.removeUpdates(CurrentLocation.getInstance());
    }
}
