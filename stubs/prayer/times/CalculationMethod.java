/*
 * Stand-in for the unserved prayer-time library of package prayer.times: a small working
 * replacement with only the members that the app calls; the astronomy is Adhan's.
 */
package prayer.times;

public enum CalculationMethod {
    DEFAULT(com.batoulapps.adhan.CalculationMethod.MUSLIM_WORLD_LEAGUE),
    OPTION_1(com.batoulapps.adhan.CalculationMethod.NORTH_AMERICA),
    OPTION_2(com.batoulapps.adhan.CalculationMethod.EGYPTIAN),
    OPTION_3(com.batoulapps.adhan.CalculationMethod.UMM_AL_QURA),
    OPTION_4(com.batoulapps.adhan.CalculationMethod.KARACHI),
    OPTION_5(com.batoulapps.adhan.CalculationMethod.DUBAI),
    OPTION_6(com.batoulapps.adhan.CalculationMethod.SINGAPORE);

    final com.batoulapps.adhan.CalculationMethod adhanMethod;

    CalculationMethod(com.batoulapps.adhan.CalculationMethod adhanMethod) {
        this.adhanMethod = adhanMethod;
    }
}
