// Stand-in for MPAndroidChart 3.0.x (not served here): a line's entries, width (dp) and point circles.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet implements ILineDataSet {
    private float lineWidth = 1f;
    private boolean drawCircles = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }
}
