// Stand-in for MPAndroidChart 3.0.x (not served here): a vertical axis (left or right of the chart).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
