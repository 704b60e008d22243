/*
 * Bundles the per-day summaries with the week and month totals. Its has* checks scan the days to
 * tell whether any day carries a given kind of data. Each check returns true at the first match,
 * and returns false when the list is empty.
 */
package watch.richface.shared.fit;

import java.util.ArrayList;
import java.util.List;

/**
 * Fit data of the last days (one summary per day, oldest first) and the week and month totals.
 */
public class FitnessDataSummary {

    /**
     * The constructor replaces this with its argument, so it is the caller's own list, and every
     * has* method loops over it.
     */
    private List<DailyFitnessDataSummary> dataSummaries = new ArrayList<>();
    private TotalDataSummary weekDataSummary;
    private TotalDataSummary monthDataSummary;

    public FitnessDataSummary(List<DailyFitnessDataSummary> dataSummaries, TotalDataSummary weekDataSummary,
                              TotalDataSummary monthDataSummary) {
        this.dataSummaries = dataSummaries;
        this.weekDataSummary = weekDataSummary;
        this.monthDataSummary = monthDataSummary;
    }

    public List<DailyFitnessDataSummary> getDataSummaries() {
        return dataSummaries;
    }

    public TotalDataSummary getWeekDataSummary() {
        return weekDataSummary;
    }

    public TotalDataSummary getMonthDataSummary() {
        return monthDataSummary;
    }

    /**
     * True if at least one day has steps; days with null steps are passed over. For example, days
     * with [null, 120 steps, null] give true.
     */
    public boolean hasSteps() {
        for (DailyFitnessDataSummary day : dataSummaries) {
            if (day.getSteps() != null) {
                return true;
            }
        }
        return false;
    }

    public boolean hasCalories() {
        for (DailyFitnessDataSummary day : dataSummaries) {
            if (day.getCalories() != null) {
                return true;
            }
        }
        return false;
    }

    public boolean hasDistances() {
        for (DailyFitnessDataSummary day : dataSummaries) {
            if (day.getDistance() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The type must match exactly, including case. Each activity's type must be non-null, because
     * equals is called on it.
     */
    public boolean hasActivity(String type) {
        for (DailyFitnessDataSummary day : dataSummaries) {
            for (ActivitiesData activity : day.getActivities()) {
                if (activity.getType().equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
