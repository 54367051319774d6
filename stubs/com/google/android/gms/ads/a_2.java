package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad listener: a() when an ad loads, a(int) with the error code when it
 * fails. No ads are served here.
 */
public class a_2 {
    public void a() {
    }

    public void a(int i) {
    }
}
