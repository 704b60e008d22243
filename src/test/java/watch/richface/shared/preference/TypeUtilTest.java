package watch.richface.shared.preference;

import com.google.android.gms.wearable.DataMap;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A changed preference travels in a DataMap with its own type, so the other side stores it so.
 */
public class TypeUtilTest {

    @Test
    public void everyPreferenceTypeKeepsItsTypeAndNullPutsNothing() {
        DataMap map = new DataMap();
        TypeUtil.saveObject(map, "b", true);
        TypeUtil.saveObject(map, "i", 7);
        TypeUtil.saveObject(map, "l", 8L);
        TypeUtil.saveObject(map, "f", 1.5f);
        TypeUtil.saveObject(map, "s", "KM");
        TypeUtil.saveObject(map, "removed", null);

        assertEquals(Arrays.asList(true, 7, 8L, 1.5f, "KM"),
                Arrays.asList(map.get("b"), map.get("i"), map.get("l"), map.get("f"), map.get("s")));
        assertFalse(map.containsKey("removed"));
    }
}
