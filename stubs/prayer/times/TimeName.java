/*
 * Stand-in for the unserved prayer-time library of package prayer.times: a small working
 * replacement with only the members that the app calls; the astronomy is Adhan's.
 */
package prayer.times;

public enum TimeName {
    IMSAK, FAJR, SUNRISE, DHUHR, ASR, SUNSET, MAGHRIB, ISHA, MIDNIGHT
}
