// Small replacement for MPAndroidChart (com.github.PhilJay, not served): only the members the app calls.
package com.github.mikephil.charting.components;

/** The chart's legend. This replacement does not draw one. */
public class Legend extends ComponentBase {
}
