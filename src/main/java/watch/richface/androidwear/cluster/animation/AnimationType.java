/*
 * Lists the animation kinds that RichObjectAnimator reports to its update listeners.
 */
package watch.richface.androidwear.cluster.animation;

public enum AnimationType {
    RESIZE, FADE, SLIDE_VERTICAL, SLIDE_HORIZONTAL, SLIDE_BOTH_VERTICAL_AND_HORIZONTAL, ROTATION
}
