// Stand-in for one Google Fit field value: a number or an activity name.
package com.google.android.gms.fitness.data;

public final class Value {

    private double number;
    private String activity;

    Value() {
    }

    public int asInt() {
        return (int) number;
    }

    public float asFloat() {
        return (float) number;
    }

    public String asActivity() {
        return activity;
    }

    public void setInt(int value) {
        number = value;
    }

    public void setFloat(float value) {
        number = value;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }
}
