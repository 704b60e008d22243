/*
 * Acts as a container for one complication slot. It resolves which internal complication type is
 * configured for its position, builds the matching child component through ComplicationUtil, and
 * forwards draw, ambient, color, update and destroy calls to that child. initComponent looks up
 * the slot's placeholder position, then runs the update path with null data to build the first
 * child. The child is rebuilt only when there is none, the stored type name is empty, or the
 * configured name differs, so repeated updates with an unchanged type reuse it. Each delegation
 * checks for a null child first.
 */
package watch.richface.androidwear.cluster.ui.component.complication;

import android.content.Context;
import android.graphics.Canvas;
import android.support.wearable.complications.ComplicationData;
import android.text.TextUtils;
import android.util.Log;

import watch.richface.androidwear.cluster.model.Position;
import watch.richface.androidwear.cluster.ui.component.base.BaseComponent;
import watch.richface.androidwear.cluster.ui.component.base.Component;
import watch.richface.androidwear.cluster.util.ComplicationUtil;
import watch.richface.androidwear.cluster.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;

public class ComplicationComponent extends BaseComponent {

    /**
     * Selected component
     */
    private Component selectedComponent;

    private Position complicationPosition;

    private ComplicationPosition complicationPositionType;

    /**
     * {@link ComplicationType}'s enum name
     */
    private String complicationTypeEnumName;

    private static final String TAG = "ComplicationComponent";


    public ComplicationComponent(Context context, ComplicationPosition complicationPositionType) {
        // Only the context goes to the superclass. The slot type is kept here and drives both the
        // placeholder lookup and the id matching.
        super(context);
        this.complicationPositionType = complicationPositionType;
    }

    @Override
    public void initComponent(Position position) {
        // The position argument is not used. The slot's position is read from PositionUtil under
        // "placeHolder_" plus the slot key.
        this.complicationPosition = PositionUtil.getInstance().getPosition("placeHolder_" + complicationPositionType.getKeyValue());

        // The slot's ordinal serves as its id, so this call always matches and builds the first
        // child, which is then passed null data if it exists.
        onComplicationUpdate(complicationPositionType.ordinal(), null);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        // && binds tighter than ||, so the child is drawn in ambient mode when fullAmbient is on,
        // or when the current type is "DATE" even with fullAmbient off. The null check on the name
        // comes before equals.
        if (selectedComponent != null)
            if (ConfigData.get().fullAmbient || complicationTypeEnumName != null && complicationTypeEnumName.equals("DATE"))
                selectedComponent.draw(canvas, true, params);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        if (selectedComponent != null) {
            selectedComponent.draw(canvas, false, params);
        }
    }

    /**
     * Change the complication type according to the position id
     */
    @Override
    public void onComplicationUpdate(int id, ComplicationData complicationData) {
        super.onComplicationUpdate(id, complicationData);

        // createComponent returns false only for this slot's id, so data is forwarded only for a
        // matching id, after any rebuild. Ids of other slots are dropped here.
        if (!createComponent(id) && selectedComponent != null) {
            selectedComponent.onComplicationUpdate(id, complicationData);
        }
    }

    /**
     * Create a new {@link Component} corresponding to a new {@link ComplicationType}
     *
     * @param complicationId position id to check against this {@link ComplicationComponent}'s position
     * @return {@code true} if the id isn't associated to this {@link ComplicationComponent}
     */
    private boolean createComponent(int complicationId) {

        // Ids are compared with the slot's enum ordinal, so callers must number slots in
        // ComplicationPosition declaration order.
        if (complicationPositionType.ordinal() != complicationId) {
            return true;
        }

        String newComplicationTypeEnumName = ComplicationConstants.getInstance().
                getComplicationTypeName(context, complicationPositionType.getKeyValue());

        // A rebuild happens when there is no child, no stored name yet, or a changed name.
        // Switching a slot to another type builds a fresh child, while an update with the same
        // name keeps the existing child.
        if (selectedComponent == null || TextUtils.isEmpty(complicationTypeEnumName) || !complicationTypeEnumName.equals(newComplicationTypeEnumName)) {

            // check if the new complication's type corresponds to our internal types
            ComplicationType selectedComplicationType = ComplicationType.getComplicationByName(newComplicationTypeEnumName);

            // get the selected component
            selectedComponent = ComplicationUtil.
                    createComplicationComponent(context, selectedComplicationType, complicationPosition, complicationPositionType);

            // The name is stored after creation, so the next comparison uses the type now in
            // effect.
            complicationTypeEnumName = newComplicationTypeEnumName;
            Log.d(TAG, "onComplicationUpdate: create new component: " + newComplicationTypeEnumName + " selectedComponent:" + selectedComponent);
        }
        return false;
    }

    public void updateComponent(int componentID) {
        // The return value is ignored. A foreign id changes nothing, and no complication data is
        // forwarded from here.
        createComponent(componentID);
    }

    public Position getPosition() {
        return complicationPosition;
    }

    @Override
    public void onAmbientModeChange(boolean isAmbientMode) {
        super.onAmbientModeChange(isAmbientMode);
        if (selectedComponent != null)
            selectedComponent.onAmbientModeChange(isAmbientMode);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);
        if (selectedComponent != null)
            selectedComponent.onColorChange(isAmbientMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (selectedComponent != null) {
            selectedComponent.onDestroy();
            // Clearing the reference makes later draws and forwards do nothing after destroy.
            selectedComponent = null;
        }
    }

    public String getComplicationTypeEnumName() {
        return complicationTypeEnumName;
    }

    public ComplicationPosition getComplicationPosition() {
        return complicationPositionType;
    }

    public Component getSelectedComponent() {
        return selectedComponent;
    }
}
