/*
 * Stand-in for the unserved prayer-time library of package prayer.times: a small working
 * replacement with only the members that the app calls; the astronomy is Adhan's.
 */
package prayer.times;

import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.SunnahTimes;
import com.batoulapps.adhan.data.DateComponents;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

public class PrayerTimeCalculator {

    private final CalculationMethod method;

    public PrayerTimeCalculator(CalculationMethod method) {
        this.method = method;
    }

    /**
     * Times of the given day, in hours after that day's midnight in the calendar's time zone.
     */
    public Map<TimeName, Double> getPrayerTimes(Calendar day, Coordinates coordinates) {
        CalculationParameters parameters = method.adhanMethod.getParameters();
        PrayerTimes times = new PrayerTimes(
                new com.batoulapps.adhan.Coordinates(coordinates.latitude, coordinates.longitude),
                new DateComponents(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                        day.get(Calendar.DAY_OF_MONTH)), parameters);

        Calendar midnight = (Calendar) day.clone();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long start = midnight.getTimeInMillis();

        Map<TimeName, Double> result = new EnumMap<>(TimeName.class);
        result.put(TimeName.IMSAK, hours(times.fajr, start) - 10 / 60.0);
        result.put(TimeName.FAJR, hours(times.fajr, start));
        result.put(TimeName.SUNRISE, hours(times.sunrise, start));
        result.put(TimeName.DHUHR, hours(times.dhuhr, start));
        result.put(TimeName.ASR, hours(times.asr, start));
        result.put(TimeName.SUNSET, hours(times.maghrib, start) - parameters.methodAdjustments.maghrib / 60.0);
        result.put(TimeName.MAGHRIB, hours(times.maghrib, start));
        result.put(TimeName.ISHA, hours(times.isha, start));
        result.put(TimeName.MIDNIGHT, hours(new SunnahTimes(times).middleOfTheNight, start));
        return result;
    }

    private static double hours(Date time, long start) {
        return (time.getTime() - start) / 3600000.0;
    }
}
