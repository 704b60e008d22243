package watch.richface.androidwear.cluster.adapter;

/**
 * Carries no data; posted when a city has been picked and stored.
 */
public class OnLocationSelected {
}
