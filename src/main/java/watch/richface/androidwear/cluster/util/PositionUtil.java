/*
 * Holds the screen position of each clock item, parsed once from a JSON string resource into a map
 * keyed by item id; initPositions must run before getPosition returns anything but the origin.
 */
package watch.richface.androidwear.cluster.util;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import watch.richface.androidwear.cluster.R;
import watch.richface.androidwear.cluster.model.Position;

public class PositionUtil {
    private static PositionUtil ourInstance = new PositionUtil();

    private Map<String, Position> positionMap = new HashMap<>();

    private PositionUtil() {
    }

    public static PositionUtil getInstance() {
        return ourInstance;
    }

    public void initPositions(Resources resources) {
        String gsonPositions = resources.getString(R.string.positions);

        Type t = new TypeToken<Map<String, Position>>() {
        }.getType();

        // Replaces the whole map; the TypeToken keeps the generic type so Gson builds Position
        // values, not plain maps.
        positionMap = new Gson().fromJson(gsonPositions, t);
    }

    /**
     * Prints a one-entry map as JSON, the shape initPositions parses.
     */
    public static void main(String[] args) {
        Map<String, Position> map = new HashMap<>();
        map.put("date", new Position(100f, 100f));

        String json = new Gson().toJson(map, HashMap.class);
        System.out.println(json);
    }

    public Position getPosition(String clockItemId) {
        // Unknown ids get a new Position(0, 0) that is not stored.
        return positionMap.containsKey(clockItemId) ? positionMap.get(clockItemId) : new Position(0, 0);
    }
}
