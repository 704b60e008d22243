/*
 * Marker event with no data; its type alone is the message.
 */
package watch.richface.androidwear.cluster.event;

public class OnPremiumSetEvent {

    public OnPremiumSetEvent() {
    }

}
