/*
 * Tests the prayer-time page, page 2, of a launched MainActivity. It checks the dates for today
 * and tomorrow, plausible times for a location, and No data without one. It also checks the
 * calculation-method spinner, whose choice is stored under method in the Qibla Locator preferences
 * and selected again on launch. Times are read as HH:mm text and compared in minutes.
 */
package id.jaltavik.priadimulia.aqiblalocator.fragment;

import static id.jaltavik.priadimulia.aqiblalocator.MainActivityTest.fix;
import static id.jaltavik.priadimulia.aqiblalocator.MainActivityTest.page;
import static id.jaltavik.priadimulia.aqiblalocator.MainActivityTest.start;
import static id.jaltavik.priadimulia.aqiblalocator.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import id.jaltavik.priadimulia.aqiblalocator.MainActivity;
import id.jaltavik.priadimulia.aqiblalocator.R;

@RunWith(RobolectricTestRunner.class)
public class PrayTimeFragmentTest {

    /**
     * This is the preferences file and key the page is expected to use. Tests read it and seed it
     * directly.
     */
    private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences("Qibla Locator", Context.MODE_PRIVATE);

    /**
     * Parses HH:mm, so 05:30 gives 5 * 60 + 30 = 330. It needs a two-digit hour, as on the 24-hour
     * clock.
     */
    private static int minutes(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
    }

    @Test
    public void showsBothDaysForAFix() {
        // On the prime meridian the sun culminates near 12:00 UTC.
        MainActivity activity = start(fix(51.48, 0.0)).get();
        page(activity, 2);

        Calendar day = Calendar.getInstance();
        // The default DateFormat instance sets the expected text for both date labels.
        assertEquals(DateFormat.getDateInstance().format(day.getTime()), text(activity, R.id.prayerTime_today));
        day.add(Calendar.DATE, 1);
        assertEquals(DateFormat.getDateInstance().format(day.getTime()), text(activity, R.id.prayerTime_tomorrow));
        // These are the local clock minutes of 12:00 UTC. In a UTC+7 zone that is 720 + 420 =
        // 1140, i.e. 19:00, and dhuhr at longitude 0 must fall within 20 minutes of it.
        int noon = 12 * 60 + TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        int dhuhr = minutes(text(activity, R.id.prayerTime_dhuhr));
        assertTrue(text(activity, R.id.prayerTime_dhuhr), Math.abs(dhuhr - noon) < 20);
        // Dhuhr may move by at most one minute from one day to the next.
        assertTrue(Math.abs(minutes(text(activity, R.id.prayerTime_dhuhr_tomorrow)) - dhuhr) <= 1);
        // Imsak must come exactly ten minutes before fajr.
        assertEquals(10, minutes(text(activity, R.id.prayerTime_fajr)) - minutes(text(activity, R.id.prayerTime_imsak)));
        // Only the format of tomorrow's midnight is checked, not its value.
        assertTrue(text(activity, R.id.prayerTime_midnight_tomorrow).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void showsNoDataWithoutAFix() {
        MainActivity activity = start(null).get();
        page(activity, 2);

        assertEquals("No data", text(activity, R.id.prayerTime_fajr));
        assertEquals("No data", text(activity, R.id.prayerTime_isha_tomorrow));
    }

    @Test
    public void chosenMethodIsSavedAndUsed() throws InterruptedException {
        MainActivity activity = start(fix(-6.2, 106.8)).get();
        page(activity, 2);
        String fajr = text(activity, R.id.prayerTime_fajr);

        ((Spinner) activity.findViewById(R.id.prayerTime_spinner)).setSelection(2);
        // The task saves on a background thread, then refreshes the times on the main thread.
        for (int i = 0; i < 500 && fajr.equals(text(activity, R.id.prayerTime_fajr)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // 0 is the default when nothing is saved, so only a saved 2 passes.
        assertEquals(2, preferences.getInt("method", 0));
        assertNotEquals(fajr, text(activity, R.id.prayerTime_fajr));
    }

    @Test
    public void savedMethodIsSelectedAgain() {
        // commit writes synchronously, so the value is stored before the activity reads it at
        // launch.
        preferences.edit().putInt("method", 4).commit();
        MainActivity activity = start(null).get();
        page(activity, 2);

        // Restoring the selection needs no location, since this test starts without one.
        assertEquals(4, ((Spinner) activity.findViewById(R.id.prayerTime_spinner)).getSelectedItemPosition());
    }
}
