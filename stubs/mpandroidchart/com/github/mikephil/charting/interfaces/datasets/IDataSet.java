// Stand-in for MPAndroidChart 3.0.x (not served here): what the charts read from a data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    String getLabel();

    boolean isDrawValuesEnabled();
}
