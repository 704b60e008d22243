/*
 * Carries no data; receiving an instance is the whole signal.
 */
package watch.richface.androidwear.cluster.event;

public class OnWeatherChangeEvent {
    public OnWeatherChangeEvent() {
    }
}
