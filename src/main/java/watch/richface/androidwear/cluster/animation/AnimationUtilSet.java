package watch.richface.androidwear.cluster.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;

/**
 * Utils for playing multiple object animations at same or different time.
 */
public class AnimationUtilSet {

    /**
     * AnimationUtil for playing multiple animations at once
     * @param objectAnimators an array of animations
     */
    public static void playTogether(ObjectAnimator... objectAnimators){
        // A new set is made and started per call, and the caller gets no handle to cancel it.
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(objectAnimators);
        animationSet.start();
    }

    /**
     * Utility for playing multiple animations at different times
     * @param objectAnimators an array of animations
     */
    public static void playSequently(ObjectAnimator... objectAnimators){
        // Each animator starts only after the previous one has ended.
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playSequentially(objectAnimators);
        animationSet.start();
    }

    /**
     * This is a dummy animator without a target or property
     * @return a dummy ObjectAnimator
     */
    public static ObjectAnimator dummyAnimmator ()
    {
        // With no target and no listener this animates only a value. It gives 400 ms of progress
        // from 0 to 1 that starts slowly and speeds up under the accelerate interpolator.
        RichObjectAnimator sliderAnimator = new RichObjectAnimator(AnimationType.SLIDE_HORIZONTAL,null,null);
        sliderAnimator.getObjectAnimator().setDuration(400);
        sliderAnimator.getObjectAnimator().setFloatValues(0f,1f);//This 0/1 is not a position on the view, but the progress of animation
        sliderAnimator.getObjectAnimator().setInterpolator(new AccelerateInterpolator());

        return sliderAnimator.getObjectAnimator();
    }
}
