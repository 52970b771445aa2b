// Small replacement for MPAndroidChart (com.github.PhilJay, not served): only the members the app calls.
package com.github.mikephil.charting.components;

/** The chart's description text. This replacement has no text to draw. */
public class Description extends ComponentBase {
}
