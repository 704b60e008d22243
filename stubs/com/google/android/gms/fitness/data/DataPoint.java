// Stand-in for a Google Fit data point: a time interval and a value per field of its type.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {

    private final DataType dataType;
    private final Map<Field, Value> values = new HashMap<>();
    private long startMillis;
    private long endMillis;

    DataPoint(DataType dataType) {
        this.dataType = dataType;
    }

    public DataType getDataType() {
        return dataType;
    }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit unit) {
        startMillis = unit.toMillis(startTime);
        endMillis = unit.toMillis(endTime);
        return this;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public Value getValue(Field field) {
        Value value = values.get(field);
        // Any field, even one outside the point's type, gets a fresh value here, while Fit throws
        // IllegalArgumentException instead.
        if (value == null) {
            value = new Value();
            values.put(field, value);
        }
        return value;
    }
}
