package watch.richface.shared.location;

import java.util.List;

/**
 * The answer of the place search: the matching places.
 */
public class PlaceResult {

    public List<Place> place;
}
