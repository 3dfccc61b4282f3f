// Stand-in for MPAndroidChart 3.0.x (not served here): the chart's description; it has no text here, so it draws nothing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
