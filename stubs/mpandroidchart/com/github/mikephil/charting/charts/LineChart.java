// Stand-in for MPAndroidChart 3.0.x (not served here): draws each data set as a line through its points.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, LineData data) {
        for (ILineDataSet set : data.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) {
                    path.moveTo(toPixelX(e.getX()), toPixelY(e.getY()));
                } else {
                    path.lineTo(toPixelX(e.getX()), toPixelY(e.getY()));
                }
            }
            paint.setColor(set.getColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    // Circles always have a fixed dp(4) radius and no hole, while the library's
                    // LineDataSet sets both with setCircleRadius and setDrawCircleHole.
                    canvas.drawCircle(toPixelX(e.getX()), toPixelY(e.getY()), dp(4), paint);
                }
            }
            drawValues(canvas, set);
        }
    }
}
