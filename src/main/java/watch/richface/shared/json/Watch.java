package watch.richface.shared.json;

/**
 * One watch face of the catalogue: its name and the URL of its picture.
 */
public class Watch {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
