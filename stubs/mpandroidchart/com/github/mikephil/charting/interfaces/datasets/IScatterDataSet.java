// Stand-in for MPAndroidChart 3.0.x (not served here): a data set drawn as separate points.
package com.github.mikephil.charting.interfaces.datasets;

public interface IScatterDataSet extends IDataSet {
}
