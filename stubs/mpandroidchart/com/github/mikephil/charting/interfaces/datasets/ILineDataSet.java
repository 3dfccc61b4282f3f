// Stand-in for MPAndroidChart 3.0.x (not served here): a data set drawn as a line.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet extends IDataSet {
    float getLineWidth();

    boolean isDrawCirclesEnabled();
}
