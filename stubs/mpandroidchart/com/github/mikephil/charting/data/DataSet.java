// Stand-in for MPAndroidChart 3.0.x (not served here): entries, one colour, value labels on or off.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class DataSet implements IDataSet {
    private final List<Entry> entries;
    private final String label;
    /**
     * Only one colour is kept, while the library's data sets keep a list (setColors) and getColor
     * gives its first.
     */
    private int color = Color.rgb(140, 234, 255);
    private boolean drawValues = true;

    public DataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
