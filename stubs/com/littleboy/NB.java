package com.littleboy;

import android.app.Activity;

/**
 * Stand-in for the ad SDK that MainActivity starts. No ads are served here, so both calls do
 * nothing.
 */
public class NB {
    public static void victory(Activity activity) {
    }

    public static void loadAndShowLoading(String placement, Activity activity) {
    }
}
