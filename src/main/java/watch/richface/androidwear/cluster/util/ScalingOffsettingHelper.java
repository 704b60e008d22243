/*
 * Shrinks each list row the farther its centre sits from the vertical middle of the
 * WearableRecyclerView, after the default offsetting has run.
 */
package watch.richface.androidwear.cluster.util;

import android.support.wearable.view.DefaultOffsettingHelper;
import android.support.wearable.view.WearableRecyclerView;
import android.view.View;

public class ScalingOffsettingHelper extends DefaultOffsettingHelper {
    private static final float MAX_PROGRESS_TO_CENTER = 0.65f;

    private float mProgressToCenter;

    @Override
    public void updateChild(View child, WearableRecyclerView parent) {
        super.updateChild(child, parent);

        float centerOffset =
                ((child.getHeight() / 2.0f) / (float) parent.getHeight());
        float yRelativeToCenterOffset =
                (child.getY() / parent.getHeight()) + centerOffset;

        // Distance is a fraction of parent height: a 400-high parent and a 100-high child at y 0
        // give 0.125, distance 0.375, scale 0.625; the 0.65 cap keeps scale at least 0.35.
        mProgressToCenter = Math.abs(0.5f - yRelativeToCenterOffset);

        mProgressToCenter = Math.min(mProgressToCenter, MAX_PROGRESS_TO_CENTER);
        child.setScaleX(1 - mProgressToCenter);
        child.setScaleY(1 - mProgressToCenter);
    }
}
