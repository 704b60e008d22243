/*
 * Contract for each watch face component: set up once from a position, take data, complication,
 * ambient and color updates, draw with the ambient flag and extra values, and release on destroy.
 */
package watch.richface.androidwear.cluster.ui.component.base;

import android.graphics.Canvas;
import android.support.wearable.complications.ComplicationData;

import watch.richface.androidwear.cluster.model.Position;

public interface Component {

    void initComponent(Position position);

    void onUpdate();

    void onComplicationUpdate(int complicationId, ComplicationData complicationData);

    void onAmbientModeChange(boolean inAmbientMode);

    void onColorChange(boolean inAmbientMode);

    void onDestroy();

    void draw(Canvas canvas, boolean ambientMode, Object... values);
}
