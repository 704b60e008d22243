package watch.richface.shared.location;

/**
 * A place found by the place search: its name and centre.
 */
public class Place {

    public String name;
    public Centroid centroid;
}
