/*
 * Wraps one ObjectAnimator and passes each animation frame on to registered listeners, tagged with
 * the AnimationType given at construction. Callers create it with an optional target and listener,
 * then call one of the setup methods. Each setup method loads new values into the wrapped animator
 * and starts it when startNow is true. The slide methods animate translationX and translationY
 * through PropertyValuesHolders, while fade, rotate and slideValueX set bare float values.
 * getObjectAnimator exposes the animator for further tuning, as AnimationUtilSet does for duration
 * and interpolator.
 */
package watch.richface.androidwear.cluster.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class which packs the methods needed for slide alike animations and with that
 * reduces the calls.
 */

public class RichObjectAnimator implements ValueAnimator.AnimatorUpdateListener {

    private static final String TAG = "RichObjectAnimator";

    /**
     * ObjectAnimator resolves these property names to setters on the target, for example
     * translationX to setTranslationX.
     */
    public static String TRANSLATION_X = "translationX";
    public static String TRANSLATION_Y = "translationY";
    public static String ORIGIN_X = "originX";
    public static String ALPHA = "alpha";

    //reported to the listeners on every animation update
    private AnimationType animationType = AnimationType.ROTATION;

    private List<RichObjectAnimator.AnimatorUpdateListener> listeners = new ArrayList<>();

    private ObjectAnimator objectAnimator;

    /**
     * The wrapper registers itself as update listener before any values are set, so every frame of
     * every later animation reaches the listeners; a null target is accepted and left unset.
     */
    public RichObjectAnimator(AnimationType animationType, Object target, AnimatorUpdateListener listener) {

        this.animationType = animationType;
        this.objectAnimator = new ObjectAnimator();
        this.objectAnimator.addUpdateListener(this);

        if (target != null) {
            objectAnimator.setTarget(target);
        }

        if (listener != null) {
            addListener(listener);
        }
    }

    public void addListener(RichObjectAnimator.AnimatorUpdateListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Sets only the start and end values, with no property name; for example fade(0f, 1f, true)
     * moves the animated value from 0 to 1 and starts at once.
     */
    public void fade(float fromValue, float toValue, boolean startNow) {
        objectAnimator.setFloatValues(fromValue, toValue);
        if (startNow) {
            objectAnimator.start();
        }


    }

    public void slideObjectXY(float toXValue, float toYValue, boolean startNow) {

        // A single value per holder is the end value, and the start is taken from the target's
        // current translation; setValues replaces any holders from an earlier call.
        PropertyValuesHolder pvhX =
                PropertyValuesHolder.ofFloat(TRANSLATION_X, toXValue);
        PropertyValuesHolder pvhY =
                PropertyValuesHolder.ofFloat(TRANSLATION_Y, toYValue);
        objectAnimator.setValues(pvhX, pvhY);
        if (startNow) {
            objectAnimator.start();
        }

    }

    public void slideObjectX(float toValue, boolean startNow) {
        PropertyValuesHolder pvhX =
                PropertyValuesHolder.ofFloat(TRANSLATION_X, toValue);
        objectAnimator.setValues(pvhX);
        if (startNow) {
            objectAnimator.start();
        }
    }


    public void slideValueX(float fromValue, float toValue, boolean startNow) {
        objectAnimator.setFloatValues(fromValue, toValue);
        if (startNow) {
            objectAnimator.start();
        }
    }


    public void slideY(float toYValue, boolean startNow) {
        PropertyValuesHolder pvhY =
                PropertyValuesHolder.ofFloat(TRANSLATION_Y, toYValue);
        objectAnimator.setValues(pvhY);
        if (startNow) {
            objectAnimator.start();
        }
    }

    public void rotate(float fromValue, float toValue, boolean startNow) {
        objectAnimator.setFloatValues(fromValue, toValue);
        if (startNow) {
            objectAnimator.start();
        }
    }

    /**
     * The wrapped animator calls this on each frame; the type lets one listener tell several
     * RichObjectAnimators apart.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        for (RichObjectAnimator.AnimatorUpdateListener listener : listeners) {
            listener.onAnimationUpdate(animationType, animation);
        }
    }

    public Object getAnimatedValue() {
        return objectAnimator.getAnimatedValue();
    }

    public ObjectAnimator getObjectAnimator() {
        return objectAnimator;
    }

    public boolean isRunning() {
        return objectAnimator != null && objectAnimator.isRunning();
    }


    /**
     * With startNow false nothing happens; with true the animator plays backwards from its current
     * point.
     */
    public void reverse(boolean startNow) {
        if (startNow) {
            objectAnimator.reverse();
        }
    }

    public interface AnimatorUpdateListener {
        void onAnimationUpdate(AnimationType type, ValueAnimator animation);
    }
}
