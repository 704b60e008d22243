/*
 * Lists four slide directions: horizontal either way and vertical either way.
 */
package watch.richface.androidwear.cluster.animation;

public enum AnimationPrevType {
    FROM_RIGHT_TO_LEFT, FROM_LEFT_TO_RIGHT, FROM_TOP_TO_BOTTOM, FROM_BOTTOM_TO_TOP
}
