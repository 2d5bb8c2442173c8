// Stand-in for the chart library (not served here), written for this project: only what the app calls.
package com.github.mikephil.charting.components;

/**
 * The chart's legend. This stand-in draws no legend.
 */
public class Legend extends ComponentBase {
}
