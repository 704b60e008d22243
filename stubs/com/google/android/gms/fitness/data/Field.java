// Stand-in for a Google Fit data field: its value format.
package com.google.android.gms.fitness.data;

public final class Field {

    public static final int FORMAT_INT32 = 1;
    public static final int FORMAT_FLOAT = 2;
    public static final int FORMAT_STRING = 3;

    public static final Field FIELD_STEPS = new Field(FORMAT_INT32);
    /** Metres. */
    public static final Field FIELD_DISTANCE = new Field(FORMAT_FLOAT);
    /** Kilocalories. */
    public static final Field FIELD_CALORIES = new Field(FORMAT_FLOAT);
    /** Activity name, "walking", "running", "biking", ... */
    public static final Field FIELD_ACTIVITY = new Field(FORMAT_STRING);
    /** Milliseconds. */
    public static final Field FIELD_DURATION = new Field(FORMAT_INT32);

    private final int format;

    private Field(int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }
}
