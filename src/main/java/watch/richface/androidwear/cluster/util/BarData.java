/*
 * Holds one bar of a chart: its numeric y and x values, the y value as display text, and legend
 * text for each axis. All values are fixed at construction except the formatted text, which has a
 * setter.
 */
package watch.richface.androidwear.cluster.util;

public class BarData {
    private float yValue;
    private String formattedValue;
    private float xValue;
    private String xLegend;
    private String yLegend;


    public BarData(float yValue, String formattedValue, float xValue, String xLegend, String yLegend) {
        this.yValue = yValue;
        this.formattedValue = formattedValue;
        this.xValue = xValue;
        this.xLegend = xLegend;
        this.yLegend = yLegend;
    }

    public float getyValue() {
        return yValue;
    }

    public float getxValue() {
        return xValue;
    }

    public String getxLegend() {
        return xLegend;
    }

    public String getyLegend() {
        return yLegend;
    }

    public String getFormattedValue() {
        return formattedValue;
    }

    public void setFormattedValue(String formattedValue) {
        this.formattedValue = formattedValue;
    }
}
