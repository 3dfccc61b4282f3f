// Stand-in for MPAndroidChart 3.0.x (not served here): the horizontal axis; its labels sit above the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Only TOP is offered: the labels are always drawn above the chart. */
    public enum XAxisPosition {
        TOP
    }

    public void setPosition(XAxisPosition position) {
    }
}
