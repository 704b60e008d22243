package watch.richface.shared.fit;

/**
 * Converts Fit distances (metres) to the shown units, rounded to two decimals.
 */
public class DistanceUtil {

    private static final float METRES_IN_KM = 1000f;
    private static final float METRES_IN_MILE = 1609.344f;

    public static float convertDistanceInKm(float metres) {
        return round(metres / METRES_IN_KM);
    }

    public static float convertDistanceInMiles(float metres) {
        return round(metres / METRES_IN_MILE);
    }

    private static float round(float value) {
        return Math.round(value * 100) / 100f;
    }
}
