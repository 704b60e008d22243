// Stand-in for Google Fit's history (no Play services on this machine): the data points inserted on
// this device are kept in this app's preferences, one line each, and a read sums them per time bucket
// for the signed-in account (the stand-in sign-in's), as Fit aggregates them.
package com.google.android.gms.fitness;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

public class HistoryApi {

    private static final String KEY_POINTS = "points";
    private static final DataType[] TYPES = {DataType.TYPE_STEP_COUNT_DELTA, DataType.TYPE_DISTANCE_DELTA,
            DataType.TYPE_CALORIES_EXPENDED, DataType.TYPE_ACTIVITY_SEGMENT};

    /**
     * Records the set's points (types with one field: steps, distance, calories, activity segments).
     */
    public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        SharedPreferences prefs = prefs(client.getContext());
        StringBuilder lines = new StringBuilder(prefs.getString(KEY_POINTS, ""));
        for (DataPoint point : dataSet.getDataPoints()) {
            // Only the type's first field is written, unlike Fit, which keeps every field of an
            // inserted point.
            Field field = dataSet.getDataType().getFields().get(0);
            Value value = point.getValue(field);
            lines.append(dataSet.getDataType().getName()).append(';').append(point.getStartTime(MILLISECONDS))
                    .append(';').append(point.getEndTime(MILLISECONDS)).append(';')
                    .append(field.getFormat() == Field.FORMAT_STRING ? value.asActivity() : value.asFloat()).append('\n');
        }
        prefs.edit().putString(KEY_POINTS, lines.toString()).apply();
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    /**
     * Buckets of the request's length from its start time; each holds one data set per aggregated
     * type with the points that start in it summed (activity segments summed per activity into
     * AGGREGATE_ACTIVITY_SUMMARY durations). Not signed in: no buckets and SIGN_IN_REQUIRED.
     */
    public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        List<Bucket> buckets = new ArrayList<>();
        if (!Auth.GoogleSignInApi.silentSignIn(client).get().isSuccess()) {
            return new PendingResult<>(new DataReadResult(buckets, new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        List<DataPoint> points = readPoints(client.getContext());
        long end = request.getEndTime(MILLISECONDS);
        long length = request.getBucketDuration(MILLISECONDS);
        for (long start = request.getStartTime(MILLISECONDS); start < end; start += length) {
            List<DataSet> dataSets = new ArrayList<>();
            for (DataType type : request.getAggregatedDataTypes()) {
                dataSets.add(aggregate(type, points, start, Math.min(start + length, end)));
            }
            buckets.add(new Bucket(start, dataSets));
        }
        return new PendingResult<>(new DataReadResult(buckets, Status.RESULT_SUCCESS));
    }

    private static DataSet aggregate(DataType type, List<DataPoint> points, long start, long end) {
        boolean activity = type == DataType.TYPE_ACTIVITY_SEGMENT;
        DataSet dataSet = DataSet.create(activity ? DataType.AGGREGATE_ACTIVITY_SUMMARY : type);
        Map<String, DataPoint> sums = new LinkedHashMap<>();
        for (DataPoint point : points) {
            long pointStart = point.getStartTime(MILLISECONDS);
            if (point.getDataType() != type || pointStart < start || pointStart >= end) {
                continue;
            }
            String key = activity ? point.getValue(Field.FIELD_ACTIVITY).asActivity() : type.getName();
            DataPoint sum = sums.get(key);
            if (sum == null) {
                sum = dataSet.createDataPoint().setTimeInterval(start, end, MILLISECONDS);
                if (activity) {
                    // The summary gets no segment count, unlike Fit's activity summary, which also
                    // has a number-of-segments field.
                    sum.getValue(Field.FIELD_ACTIVITY).setActivity(key);
                }
                sums.put(key, sum);
                dataSet.add(sum);
            }
            if (activity) {
                Value duration = sum.getValue(Field.FIELD_DURATION);
                duration.setInt(duration.asInt() + (int) (point.getEndTime(MILLISECONDS) - pointStart));
            } else {
                Field field = type.getFields().get(0);
                Value total = sum.getValue(field);
                if (field.getFormat() == Field.FORMAT_FLOAT) {
                    total.setFloat(total.asFloat() + point.getValue(field).asFloat());
                } else {
                    total.setInt(total.asInt() + point.getValue(field).asInt());
                }
            }
        }
        return dataSet;
    }

    private static List<DataPoint> readPoints(Context context) {
        List<DataPoint> points = new ArrayList<>();
        for (String line : prefs(context).getString(KEY_POINTS, "").split("\n")) {
            String[] parts = line.split(";");
            for (DataType type : TYPES) {
                // Lines whose type is not one of these four are skipped, so such points are stored
                // but never read back, unlike in Fit.
                if (!type.getName().equals(parts[0])) {
                    continue;
                }
                DataPoint point = DataSet.create(type).createDataPoint()
                        .setTimeInterval(Long.parseLong(parts[1]), Long.parseLong(parts[2]), MILLISECONDS);
                Field field = type.getFields().get(0);
                if (field.getFormat() == Field.FORMAT_STRING) {
                    point.getValue(field).setActivity(parts[3]);
                } else {
                    point.getValue(field).setFloat(Float.parseFloat(parts[3]));
                }
                points.add(point);
            }
        }
        return points;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gms_fitness_history", Context.MODE_PRIVATE);
    }
}
