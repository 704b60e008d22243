// Stand-in for the Wearable Support Library's DefaultOffsettingHelper (not served on Maven
// Central): moves each child sideways so that the rows follow the curve of a round screen.
package android.support.wearable.view;

import android.view.View;

public class DefaultOffsettingHelper extends WearableRecyclerView.OffsettingHelper {

    @Override
    public void updateChild(View child, WearableRecyclerView parent) {
        float radius = parent.getHeight() / 2f;
        if (radius <= 0) {
            return;
        }
        float fromMiddle = Math.min(radius, Math.abs(child.getY() + child.getHeight() / 2f - radius));
        child.setTranslationX(radius - (float) Math.sqrt(radius * radius - fromMiddle * fromMiddle));
    }
}
