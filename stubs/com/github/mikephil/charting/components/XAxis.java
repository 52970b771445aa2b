// Small replacement for MPAndroidChart (com.github.PhilJay, not served): only the members the app calls.
package com.github.mikephil.charting.components;

/** The horizontal axis, drawn at the bottom of the content. */
public class XAxis extends AxisBase {
}
