package watch.richface.shared.fit;

/**
 * Time spent on one Fit activity type ("walking", "running", "biking", ...) in milliseconds.
 */
public class ActivitiesData {

    private String type;
    private float value;

    public ActivitiesData(String type, float value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public float getValue() {
        return value;
    }
}
