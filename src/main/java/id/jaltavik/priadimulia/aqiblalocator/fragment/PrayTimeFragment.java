/*
 * Computes and shows prayer times for today and tomorrow at the device's current location. Both
 * calendars are fixed in onCreate and the nine views per day are bound in onCreateView. onResume
 * calls updatePrayerTimes, which builds a PrayerTimeCalculator from the method saved in
 * preferences and fills two maps of times keyed by TimeName. A spinner choice goes through
 * MethodSpinnerListener and SaveMethodTask, which store the position under the "method" key and
 * call updatePrayerTimes again if the fragment is still added. Without a location, every time view
 * shows the no-data string.
 */
package id.jaltavik.priadimulia.aqiblalocator.fragment;

import prayer.times.CalculationMethod;
import prayer.times.Coordinates;
import prayer.times.PrayerTimeCalculator;
import prayer.times.TimeFormatter;
import prayer.times.TimeName;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import id.jaltavik.priadimulia.aqiblalocator.R;
import id.jaltavik.priadimulia.aqiblalocator.helper.CurrentLocation;

public class PrayTimeFragment extends Fragment {

    /**
     * Shared Preferences.
     */
    SharedPreferences preferences;

    /**
     * Calendar of today and tomorrow.
     */
    private GregorianCalendar todayCalendar;
    /**
     * Both calendars are set once in onCreate, tomorrow one day after today, so the dates do not
     * advance while the fragment stays alive past midnight.
     */
    private GregorianCalendar tomorrowCalendar;

    /**
     * Prayer times of today and tomorrow.
     */
    private Map todayTimes;
    /**
     * Raw maps filled by updatePrayerTimes; showPrayerTimes casts each value to Double.
     */
    private Map tomorrowTimes;

    /**
     * The method dropdown list.
     */
    private Spinner methodSpinner;

    /**
     * Text views of today and tomorrow prayer times.
     */
    private TextView imsakView;
    private TextView fajrView;
    private TextView sunriseView;
    private TextView dhuhrView;
    private TextView asrView;
    private TextView sunsetView;
    private TextView maghribView;
    private TextView ishaView;
    private TextView midnightView;

    private TextView imsakTomorrowView;
    private TextView fajrTomorrowView;
    private TextView sunriseTomorrowView;
    private TextView dhuhrTomorrowView;
    private TextView asrTomorrowView;
    private TextView sunsetTomorrowView;
    private TextView maghribTomorrowView;
    private TextView ishaTomorrowView;
    private TextView midnightTomorrowView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences file is named after the app_name string; SaveMethodTask writes to this
        // same object through the package-private field.
        preferences = getActivity().getSharedPreferences(getActivity().getResources()
                .getString(R.string.app_name), Context.MODE_PRIVATE);

        todayCalendar = new GregorianCalendar();

        tomorrowCalendar = new GregorianCalendar();
        // Adding a day through Calendar carries into the month and year, e.g. December 31 becomes
        // January 1.
        tomorrowCalendar.add(Calendar.DATE, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pray_time, container, false);

        // Today's date
        TextView date = (TextView) view.findViewById(R.id.prayerTime_today);
        // Default-locale date in the medium date style.
        date.setText(DateFormat.getDateInstance().format(todayCalendar.getTime()));

        // Tomorrow's date
        date = (TextView) view.findViewById(R.id.prayerTime_tomorrow);
        date.setText(DateFormat.getDateInstance().format(tomorrowCalendar.getTime()));

        methodSpinner = (Spinner) view.findViewById(R.id.prayerTime_spinner);

        imsakView = (TextView) view.findViewById(R.id.prayerTime_imsak);
        fajrView = (TextView) view.findViewById(R.id.prayerTime_fajr);
        sunriseView = (TextView) view.findViewById(R.id.prayerTime_sunrise);
        dhuhrView = (TextView) view.findViewById(R.id.prayerTime_dhuhr);
        asrView = (TextView) view.findViewById(R.id.prayerTime_asr);
        sunsetView = (TextView) view.findViewById(R.id.prayerTime_sunset);
        maghribView = (TextView) view.findViewById(R.id.prayerTime_maghrib);
        ishaView = (TextView) view.findViewById(R.id.prayerTime_isha);
        midnightView = (TextView) view.findViewById(R.id.prayerTime_midnight);

        imsakTomorrowView = (TextView) view.findViewById(R.id.prayerTime_imsak_tomorrow);
        fajrTomorrowView = (TextView) view.findViewById(R.id.prayerTime_fajr_tomorrow);
        sunriseTomorrowView = (TextView) view.findViewById(R.id.prayerTime_sunrise_tomorrow);
        dhuhrTomorrowView = (TextView) view.findViewById(R.id.prayerTime_dhuhr_tomorrow);
        asrTomorrowView = (TextView) view.findViewById(R.id.prayerTime_asr_tomorrow);
        sunsetTomorrowView = (TextView) view.findViewById(R.id.prayerTime_sunset_tomorrow);
        maghribTomorrowView = (TextView) view.findViewById(R.id.prayerTime_maghrib_tomorrow);
        ishaTomorrowView = (TextView) view.findViewById(R.id.prayerTime_isha_tomorrow);
        midnightTomorrowView = (TextView) view.findViewById(R.id.prayerTime_midnight_tomorrow);

        // The order of methods_array entries is what links them to calculation methods: the saved
        // value is the spinner position that getCalculationMethod switches on.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.methods_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        methodSpinner.setAdapter(adapter);

        // The saved position is restored before the listener is attached; it is 0 when nothing has
        // been saved yet.
        methodSpinner.setSelection(preferences.getInt("method", 0));
        methodSpinner.setOnItemSelectedListener(new MethodSpinnerListener(this));

        // Placeholders until onResume computes the times.
        showNoData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePrayerTimes();
    }

    /**
     * Package-private and final so SaveMethodTask can call it after saving a method. It runs on
     * the main thread, both from onResume and from the task's post-execute step.
     */
    final void updatePrayerTimes() {
        Location currentLocation = CurrentLocation.getInstance().getLocation();

        if (currentLocation != null) {
            // Only latitude and longitude are passed to the calculator; the fix's altitude is not
            // used.
            Coordinates location = new Coordinates(currentLocation.getLatitude(),
                    currentLocation.getLongitude());
            // The method is read from preferences on every call, so a newly saved choice applies
            // on the next refresh.
            PrayerTimeCalculator prayTime = new PrayerTimeCalculator(getCalculationMethod());

            todayTimes = prayTime.getPrayerTimes(todayCalendar, location);
            // Both days use the same calculator and coordinates; only the calendar differs.
            tomorrowTimes = prayTime.getPrayerTimes(tomorrowCalendar, location);

            showPrayerTimes();
        } else {
            showNoData();
        }
    }

    /**
     * Maps the saved spinner position to a calculation method.
     */
    private CalculationMethod getCalculationMethod() {
        // Positions 1 through 6 select OPTION_1 to OPTION_6; 0 and any other stored value, e.g. 7,
        // fall back to DEFAULT.
        switch (preferences.getInt("method", 0)) {
            case 1:
                return CalculationMethod.OPTION_1;
            case 2:
                return CalculationMethod.OPTION_2;
            case 3:
                return CalculationMethod.OPTION_3;
            case 4:
                return CalculationMethod.OPTION_4;
            case 5:
                return CalculationMethod.OPTION_5;
            case 6:
                return CalculationMethod.OPTION_6;
            default:
                return CalculationMethod.DEFAULT;
        }
    }

    /**
     * Sets all eighteen time views, today's and tomorrow's, to the no-data string.
     */
    private void showNoData() {
        String noData = getActivity().getResources().getString(R.string.no_data);

        imsakView.setText(noData);
        fajrView.setText(noData);
        sunriseView.setText(noData);
        dhuhrView.setText(noData);
        asrView.setText(noData);
        sunsetView.setText(noData);
        maghribView.setText(noData);
        ishaView.setText(noData);
        midnightView.setText(noData);

        imsakTomorrowView.setText(noData);
        fajrTomorrowView.setText(noData);
        sunriseTomorrowView.setText(noData);
        dhuhrTomorrowView.setText(noData);
        asrTomorrowView.setText(noData);
        sunsetTomorrowView.setText(noData);
        maghribTomorrowView.setText(noData);
        ishaTomorrowView.setText(noData);
        midnightTomorrowView.setText(noData);
    }

    /**
     * Expects both maps to be filled; updatePrayerTimes sets them just before calling this. Each
     * of the nine names is formatted the same way, with the flag false, for both days.
     */
    private void showPrayerTimes() {
        imsakView.setText(TimeFormatter.format((Double) todayTimes.get(TimeName.IMSAK), false));
        fajrView.setText(TimeFormatter.format((Double) todayTimes.get(TimeName.FAJR), false));
        sunriseView.setText(TimeFormatter.format((Double) todayTimes.get(TimeName.SUNRISE), false));
        dhuhrView.setText(TimeFormatter.format((Double) todayTimes.get(TimeName.DHUHR), false));
        asrView.setText(TimeFormatter.format((Double) todayTimes.get(TimeName.ASR), false));
        sunsetView.setText(TimeFormatter.format((Double) todayTimes.get(TimeName.SUNSET), false));
        maghribView.setText(TimeFormatter.format((Double) todayTimes.get(TimeName.MAGHRIB), false));
        ishaView.setText(TimeFormatter.format((Double) todayTimes.get(TimeName.ISHA), false));
        midnightView.setText(TimeFormatter.format((Double) todayTimes.get(TimeName.MIDNIGHT), false));

        // Tomorrow's column reads the same keys from the map computed with the calendar one day
        // ahead.
        imsakTomorrowView.setText(TimeFormatter.format((Double) tomorrowTimes.get(TimeName.IMSAK), false));
        fajrTomorrowView.setText(TimeFormatter.format((Double) tomorrowTimes.get(TimeName.FAJR), false));
        sunriseTomorrowView.setText(TimeFormatter.format((Double) tomorrowTimes.get(TimeName.SUNRISE), false));
        dhuhrTomorrowView.setText(TimeFormatter.format((Double) tomorrowTimes.get(TimeName.DHUHR), false));
        asrTomorrowView.setText(TimeFormatter.format((Double) tomorrowTimes.get(TimeName.ASR), false));
        sunsetTomorrowView.setText(TimeFormatter.format((Double) tomorrowTimes.get(TimeName.SUNSET), false));
        maghribTomorrowView.setText(TimeFormatter.format((Double) tomorrowTimes.get(TimeName.MAGHRIB), false));
        ishaTomorrowView.setText(TimeFormatter.format((Double) tomorrowTimes.get(TimeName.ISHA), false));
        midnightTomorrowView.setText(TimeFormatter.format((Double) tomorrowTimes.get(TimeName.MIDNIGHT), false));
    }
}
