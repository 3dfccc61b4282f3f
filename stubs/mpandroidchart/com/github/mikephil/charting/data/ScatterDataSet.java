// Stand-in for MPAndroidChart 3.0.x (not served here): points drawn as squares.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.List;

public class ScatterDataSet extends DataSet implements IScatterDataSet {
    public ScatterDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }
}
