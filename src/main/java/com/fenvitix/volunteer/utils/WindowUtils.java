package com.fenvitix.volunteer.utils;

import android.app.Activity;

public class WindowUtils {

    /**
     * The screens' window set-up: the white status bar of Helper.whiteStatusBar. Touches only the
     * window, so it may run before or after setContentView.
     */
    public static void setWindow(Activity activity) {
        Helper.whiteStatusBar(activity);
    }
}
