// Stand-in for MPAndroidChart 3.0.x (not served here): only what the daily-measure chart screen calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
