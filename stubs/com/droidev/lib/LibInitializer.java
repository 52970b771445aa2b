/*
 * Stand-in for an outside library's start-up call (not available here). The app calls it only when
 * ads are enabled and nothing depends on its effect, so it does nothing.
 */
package com.droidev.lib;

import android.content.Context;

public class LibInitializer {

    public static void init(Context context) {
    }
}
