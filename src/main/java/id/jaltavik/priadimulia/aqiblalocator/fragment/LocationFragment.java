/*
 * Shows the device's last known fix and its distance to the Kaaba as text. Each of the ten views
 * gets the no-data string when the view is built. onResume then reads the fix from CurrentLocation
 * and the Kaaba position from KaabaLocator and writes every field. Values are read only on resume,
 * so a newer fix appears only after the fragment resumes again; with no fix every field goes back
 * to no data.
 */
package id.jaltavik.priadimulia.aqiblalocator.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Locale;

import id.jaltavik.priadimulia.aqiblalocator.R;
import id.jaltavik.priadimulia.aqiblalocator.helper.CurrentLocation;
import id.jaltavik.priadimulia.aqiblalocator.helper.KaabaLocator;

public class LocationFragment extends Fragment {

    private TextView distanceView;
    private TextView accuracyView;
    private TextView altitudeView;
    private TextView bearingView;
    private TextView satellitesView;
    private TextView latitudeView;
    private TextView longitudeView;
    private TextView providerView;
    private TextView speedView;
    private TextView lastUpdateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);

        distanceView = (TextView) view.findViewById(R.id.location_distance_to_kaaba);
        accuracyView = (TextView) view.findViewById(R.id.location_accuracy);
        altitudeView = (TextView) view.findViewById(R.id.location_altitude);
        bearingView = (TextView) view.findViewById(R.id.location_bearing);
        satellitesView = (TextView) view.findViewById(R.id.location_satellites);
        latitudeView = (TextView) view.findViewById(R.id.location_latitude);
        longitudeView = (TextView) view.findViewById(R.id.location_longitude);
        providerView = (TextView) view.findViewById(R.id.location_provider);
        speedView = (TextView) view.findViewById(R.id.location_speed);
        lastUpdateView = (TextView) view.findViewById(R.id.location_last_update);

        // Placeholder until onResume fills the fields from the current fix.
        showNoData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showLocation();
    }

    private void showNoData() {
        String noData = getActivity().getResources().getString(R.string.no_data);

        distanceView.setText(noData);
        accuracyView.setText(noData);
        altitudeView.setText(noData);
        bearingView.setText(noData);
        satellitesView.setText(noData);
        latitudeView.setText(noData);
        longitudeView.setText(noData);
        providerView.setText(noData);
        speedView.setText(noData);
        lastUpdateView.setText(noData);
    }

    private void showLocation() {
        Location currentLocation = CurrentLocation.getInstance().getLocation();
        Location kaabaLocation = KaabaLocator.getInstance().getKaabaLocation();

        if (currentLocation != null) {
            String latitudeSign, longitudeSign;
            // Straight-line distance in meters from Location.distanceTo.
            double rawDistance = currentLocation.distanceTo(kaabaLocation);
            // At most five fraction digits with trailing zeros dropped, using the default locale's
            // symbols, e.g. 12.30000 prints as 12.3.
            DecimalFormat number = new DecimalFormat("#.#####");

            // Above 250 meters the distance is shown in kilometers and miles, otherwise in meters
            // and feet. For 7,900,000 m this gives 7900 km (4908.8309 miles); for 200 m it gives
            // 200 meters (656.168 feets).
            if (rawDistance > 250) {
                distanceView.setText(number.format((rawDistance * 0.001))
                        + " km (" + number.format((rawDistance * 0.000621371)) + " miles)");
            } else {
                distanceView.setText(number.format(rawDistance) + " meters ("
                        + number.format((rawDistance * 3.28084)) + " feets" + ")");
            }

            accuracyView.setText(number.format(currentLocation.getAccuracy()) + " meters");
            altitudeView.setText(number.format(currentLocation.getAltitude()) + " meters");
            // Bearing uses String.valueOf instead of the five-digit format, so the float prints in
            // full.
            bearingView.setText(String.valueOf(currentLocation.getBearing()) + "\u00B0");
            // Not every provider attaches extras to its fixes
            if (currentLocation.getExtras() != null) {
                // Bundle.getInt returns 0 when the extras lack this key, so such a fix shows 0
                // rather than no data.
                satellitesView.setText(String.valueOf(currentLocation.getExtras().getInt("satellites")));
            } else {
                satellitesView.setText(getActivity().getResources().getString(R.string.no_data));
            }

            // The hemisphere letter comes from the sign and the number is printed unsigned,
            // e.g. -6.2 gives "6.2°S".
            latitudeSign = (currentLocation.getLatitude() < 0.0) ? "\u00B0S" : "\u00B0N";
            longitudeSign = (currentLocation.getLongitude() < 0.0) ? "\u00B0W" : "\u00B0E";

            // Printed through String.valueOf with all the double's digits, not the five-digit
            // format.
            latitudeView.setText(String.valueOf(Math.abs(currentLocation.getLatitude())) + latitudeSign);
            longitudeView.setText(String.valueOf(Math.abs(currentLocation.getLongitude())) + longitudeSign);
            // An English locale keeps upper-casing independent of the device language; a Turkish
            // locale, for example, would turn i into a dotted capital.
            providerView.setText(currentLocation.getProvider().toUpperCase(Locale.ENGLISH));
            speedView.setText(number.format(currentLocation.getSpeed()) + " m/s");
            // getTime is milliseconds since the epoch; Date's string form uses the default time
            // zone.
            lastUpdateView.setText(String.valueOf(new Date(currentLocation.getTime())));
        } else {
            showNoData();
        }
    }
}
