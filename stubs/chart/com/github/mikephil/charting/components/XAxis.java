// Stand-in for the chart library (not served here), written for this project: only what the app calls.
package com.github.mikephil.charting.components;

/**
 * The chart's x axis. This stand-in draws no x axis labels; the x range comes from the data's labels.
 */
public class XAxis extends ComponentBase {
}
