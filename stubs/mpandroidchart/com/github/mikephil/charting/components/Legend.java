// Stand-in for MPAndroidChart 3.0.x (not served here): the legend (a colour square and label per data set, below the chart).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
