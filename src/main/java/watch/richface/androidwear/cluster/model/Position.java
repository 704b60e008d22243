package watch.richface.androidwear.cluster.model;

/**
 * An offset from the watch centre in 480-unit design coordinates, read by Gson from
 * R.string.positions.
 */
public class Position {
    private float x;
    private float y;

    public Position() {
    }

    public Position(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
