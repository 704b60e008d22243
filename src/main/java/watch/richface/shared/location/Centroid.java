package watch.richface.shared.location;

/**
 * The centre of a place in degrees.
 */
public class Centroid {

    public double latitude;
    public double longitude;
}
