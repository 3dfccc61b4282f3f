// Stand-in for MPAndroidChart 3.0.x (not served here): the data of a ScatterChart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.List;

public class ScatterData extends ChartData<IScatterDataSet> {
    public ScatterData(List<IScatterDataSet> dataSets) {
        super(dataSets);
    }
}
