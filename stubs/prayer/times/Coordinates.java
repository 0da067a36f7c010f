/*
 * Stand-in for the unserved prayer-time library of package prayer.times: a small working
 * replacement with only the members that the app calls; the astronomy is Adhan's.
 */
package prayer.times;

public class Coordinates {

    final double latitude;
    final double longitude;

    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
