// Stand-in for MPAndroidChart 3.0.x (not served here): labels, axis line, grid lines, minimum and label formatter of an axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean drawLabels = true;
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private Float axisMinimum;
    private IAxisValueFormatter formatter;

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /** The set minimum, or null when the data decides. */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** The label of an axis value: the set formatter's, otherwise the number itself. */
    public String getFormattedLabel(float value) {
        if (formatter != null) {
            return formatter.getFormattedValue(value, this);
        }
        return value == Math.rint(value) ? String.valueOf((int) value) : String.format("%.1f", value);
    }
}
