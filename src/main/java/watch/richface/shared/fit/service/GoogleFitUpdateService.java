/*
 * Reads a month of daily Google Fit aggregates and turns them into one JSON Fit message.
 * onStartCommand records which side started it and checks that side's sign-in preference. It then
 * connects a GoogleApiClient whose onConnected, or a repeat start while connected, calls
 * readHistory. The asynchronous read lands in onResult, which builds per-day summaries with
 * toDailySummary, totals them with total, and then sends or applies the message. mFromPhone is
 * shared by these steps and rewritten on each start; no sign-in, a failed connection and every
 * read result end with stopSelf.
 */
package watch.richface.shared.fit.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import watch.richface.shared.fit.ActivitiesData;
import watch.richface.shared.fit.CaloriesData;
import watch.richface.shared.fit.DailyFitnessDataSummary;
import watch.richface.shared.fit.DistanceData;
import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.fit.StepsData;
import watch.richface.shared.fit.TotalDataSummary;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConstantsDataUtil;
import watch.richface.shared.settings.constants.CommonConstants;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.util.Sender;

/**
 * Reads the signed-in account's Fit history of the last 30 days in daily buckets: the last 7 days
 * (today last) with the week and month totals, as the Fit message that ConstantsDataUtil.setFitData
 * reads. Started on the phone it sends that message to the watch; otherwise (the watch) it applies
 * it here. It runs only while its side's sign-in flag is set, and a read refused for want of
 * sign-in clears that flag.
 */
public class GoogleFitUpdateService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<DataReadResult> {

    private static final String TAG = "GoogleFitUpdateService";
    /**
     * Size of the message's day list: the last seven buckets, or all of them when fewer come back.
     */
    private static final int WEEK_DAYS = 7;
    /**
     * Days read in all: the range runs from midnight 29 days back to the next midnight, so with
     * one-day buckets the last bucket is today.
     */
    private static final int MONTH_DAYS = 30;

    private GoogleApiClient mGoogleApiClient;
    /**
     * True when the latest start came from startServiceFromPhone; it picks the sign-in key and
     * decides in onResult whether the message is sent or applied.
     */
    private boolean mFromPhone;

    /**
     * Starts without the phone extra, so onStartCommand treats the run as the watch's and the data
     * is applied locally.
     */
    public static void startServiceFromWear(Context context) {
        context.startService(new Intent(context, GoogleFitUpdateService.class));
    }

    public static void startServiceFromPhone(Context context) {
        context.startService(new Intent(context, GoogleFitUpdateService.class)
                .putExtra(CommonConstants.FIT_DATA_FROM_PHONE, true));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as a restarted service gets, counts as a watch-side start.
        mFromPhone = intent != null && intent.getBooleanExtra(CommonConstants.FIT_DATA_FROM_PHONE, false);
        // Checked on every start, so a cleared flag ends the run before any connection is made.
        if (!PreferencesUtil.getPrefs(this, loginKey(), false)) {
            Log.d(TAG, "Not signed in to Google Fit");
            stopSelf();
        } else if (mGoogleApiClient == null) {
            // Built once per service instance; the first read waits for onConnected, after connect
            // succeeds.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Fitness.HISTORY_API)
                    .addScope(Fitness.SCOPE_ACTIVITY_READ)
                    .addScope(Fitness.SCOPE_LOCATION_READ)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            mGoogleApiClient.connect();
        } else if (mGoogleApiClient.isConnected()) {
            // A start arriving while connected reads at once; one arriving while still connecting
            // does nothing here, because the pending onConnected will read.
            readHistory();
        }
        // The system does not restart the service if it is killed; a new start is needed.
        return START_NOT_STICKY;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        readHistory();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Only logged: the service neither stops nor reads here.
        Log.d(TAG, "onConnectionSuspended: " + cause);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed");
        // Without a connection no read can happen, so the run ends; the sign-in flag is left as it
        // is.
        stopSelf();
    }

    private void readHistory() {
        // Today's midnight in the default time zone, the edge of every daily bucket.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Example: with T as today's midnight, the range is T minus 29 days to T plus one day,
        // giving 30 one-day buckets, the last covering today so far. Aggregating activity segments
        // yields activity-summary data sets, which toDailySummary matches.
        DataReadRequest request = new DataReadRequest.Builder()
                .aggregate(DataType.TYPE_STEP_COUNT_DELTA)
                .aggregate(DataType.TYPE_DISTANCE_DELTA)
                .aggregate(DataType.TYPE_CALORIES_EXPENDED)
                .aggregate(DataType.TYPE_ACTIVITY_SEGMENT)
                .bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(today.getTimeInMillis() - TimeUnit.DAYS.toMillis(MONTH_DAYS - 1),
                        today.getTimeInMillis() + TimeUnit.DAYS.toMillis(1), TimeUnit.MILLISECONDS)
                .build();
        // Asynchronous: the buckets come back through onResult.
        Fitness.HistoryApi.readData(mGoogleApiClient, request).setResultCallback(this);
    }

    @Override
    public void onResult(@NonNull DataReadResult result) {
        if (result.getStatus().isSuccess()) {
            List<DailyFitnessDataSummary> days = new ArrayList<>();
            // Each bucket becomes one day; setFitData later takes the list's last entry as today.
            for (Bucket bucket : result.getBuckets()) {
                days.add(toDailySummary(bucket));
            }
            // Example: 30 buckets keep indices 23 to 29; with 5 buckets, max holds the start at 0
            // and all 5 are kept. The copy detaches the week from days before Gson serialises it.
            List<DailyFitnessDataSummary> week = new ArrayList<>(days.subList(Math.max(0, days.size() - WEEK_DAYS), days.size()));
            DataMap dataMap = new DataMap();
            dataMap.putString(GoogleFitConstants.KEY_GOOGLE_FIT_DATA,
                    new Gson().toJson(new FitnessDataSummary(week, total(week), total(days))));
            if (mFromPhone) {
                Sender.sendGoogleFitDataToWear(this, dataMap);
            } else {
                ConstantsDataUtil.setFitData(dataMap);
            }
        } else {
            Log.d(TAG, "Fit history not read: " + result.getStatus());
            // Only a missing sign-in clears this side's flag, so later starts stop at once; other
            // failures leave the flag set.
            if (result.getStatus().getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                PreferencesUtil.savePrefs(this, loginKey(), false);
            }
        }
        // Reached on success and failure alike; onDestroy then disconnects the client.
        stopSelf();
    }

    private String loginKey() {
        // Depends on mFromPhone, so it gives the right key only after onStartCommand has set that
        // field.
        return mFromPhone ? GoogleFitConstants.KEY_GOOGLE_FIT_LOGIN_ON_PHONE : GoogleFitConstants.KEY_GOOGLE_LOGIN;
    }

    private static DailyFitnessDataSummary toDailySummary(Bucket bucket) {
        List<ActivitiesData> activities = new ArrayList<>();
        StepsData steps = null;
        CaloriesData calories = null;
        DistanceData distance = null;
        for (DataSet dataSet : bucket.getDataSets()) {
            DataType type = dataSet.getDataType();
            // If a type had several points, the last would win for steps, distance and calories,
            // while activities keep every point.
            for (DataPoint point : dataSet.getDataPoints()) {
                if (type.equals(DataType.TYPE_STEP_COUNT_DELTA)) {
                    steps = new StepsData(point.getValue(Field.FIELD_STEPS).asInt());
                } else if (type.equals(DataType.TYPE_DISTANCE_DELTA)) {
                    distance = new DistanceData(point.getValue(Field.FIELD_DISTANCE).asFloat());
                } else if (type.equals(DataType.TYPE_CALORIES_EXPENDED)) {
                    calories = new CaloriesData(point.getValue(Field.FIELD_CALORIES).asFloat());
                } else if (type.equals(DataType.AGGREGATE_ACTIVITY_SUMMARY)) {
                    // One entry per activity point: the activity name and its duration field.
                    activities.add(new ActivitiesData(point.getValue(Field.FIELD_ACTIVITY).asActivity(),
                            point.getValue(Field.FIELD_DURATION).asInt()));
                }
            }
        }
        // Types with no data stay null; total and setFitData count them as zero.
        return new DailyFitnessDataSummary(bucket.getStartTime(TimeUnit.MILLISECONDS), activities, steps, calories, distance);
    }

    private static TotalDataSummary total(List<DailyFitnessDataSummary> days) {
        long duration = 0;
        float distance = 0;
        float calories = 0;
        int steps = 0;
        for (DailyFitnessDataSummary day : days) {
            for (ActivitiesData activity : day.getActivities()) {
                // Durations of all activities on all days add up to one duration total.
                duration += (long) activity.getValue();
            }
            // Null fields, meaning a day with no data of that type, add zero.
            distance += day.getDistance() != null ? day.getDistance().getDistance() : 0;
            calories += day.getCalories() != null ? day.getCalories().getCalories() : 0;
            steps += day.getSteps() != null ? day.getSteps().getStepsCount() : 0;
        }
        return new TotalDataSummary(duration, distance, calories, steps);
    }

    @Override
    public void onDestroy() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // Only a connected client is disconnected; a client still connecting is left as it is.
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding returns no interface.
        return null;
    }
}
