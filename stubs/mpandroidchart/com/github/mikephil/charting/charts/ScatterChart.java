// Stand-in for MPAndroidChart 3.0.x (not served here): draws each point of each data set as a square.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

public class ScatterChart extends BarLineChartBase<ScatterData> {

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, ScatterData data) {
        // Points are always squares of one fixed size, while the library's ScatterDataSet sets
        // shape and size with setScatterShape and setScatterShapeSize.
        float half = dp(5);
        for (IScatterDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = toPixelX(e.getX()), y = toPixelY(e.getY());
                canvas.drawRect(x - half, y - half, x + half, y + half, paint);
            }
            drawValues(canvas, set);
        }
    }
}
