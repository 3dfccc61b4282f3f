// Stand-in for MPAndroidChart 3.0.x (not served here): the data sets of a chart and their x and y bounds.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class ChartData<T extends IDataSet> {
    private final List<T> dataSets;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** {xMin, xMax, yMin, yMax} over all entries; null when there are none. */
    public float[] getBounds() {
        float[] b = null;
        for (T set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (b == null) {
                    b = new float[]{e.getX(), e.getX(), e.getY(), e.getY()};
                }
                b[0] = Math.min(b[0], e.getX());
                b[1] = Math.max(b[1], e.getX());
                b[2] = Math.min(b[2], e.getY());
                b[3] = Math.max(b[3], e.getY());
            }
        }
        return b;
    }
}
