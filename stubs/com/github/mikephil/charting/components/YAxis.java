// Small replacement for MPAndroidChart (com.github.PhilJay, not served): only the members the app calls.
package com.github.mikephil.charting.components;

/** A vertical axis, on the left or the right of the content. */
public class YAxis extends AxisBase {
}
