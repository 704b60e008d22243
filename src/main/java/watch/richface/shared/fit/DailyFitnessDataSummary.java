/*
 * Groups one day's activity list with its optional steps, calories and distance. Every value comes
 * from the constructor and is read back through getters, with no checks.
 */
package watch.richface.shared.fit;

import java.util.ArrayList;
import java.util.List;

/**
 * One day's Fit data; steps, calories and distance are null when the day has none.
 */
public class DailyFitnessDataSummary {

    private long startTime;
    /**
     * The constructor replaces this empty list with its argument, which must be non-null for
     * FitnessDataSummary.hasActivity to loop over it.
     */
    private List<ActivitiesData> activities = new ArrayList<>();
    private StepsData steps;
    private CaloriesData calories;
    private DistanceData distance;

    public DailyFitnessDataSummary(long startTime, List<ActivitiesData> activities, StepsData steps,
                                   CaloriesData calories, DistanceData distance) {
        this.startTime = startTime;
        // The caller's list is stored as is, so any later change to that list shows here.
        this.activities = activities;
        this.steps = steps;
        this.calories = calories;
        this.distance = distance;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<ActivitiesData> getActivities() {
        return activities;
    }

    public StepsData getSteps() {
        return steps;
    }

    public CaloriesData getCalories() {
        return calories;
    }

    public DistanceData getDistance() {
        return distance;
    }
}
