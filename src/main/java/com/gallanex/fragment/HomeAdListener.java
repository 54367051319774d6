/*
 * Overrides both base-class callbacks with empty bodies and holds a HomeFragment field.
 */
package com.gallanex.fragment;

class HomeAdListener extends com.google.android.gms.ads.a_2 {
    HomeFragment homeFragment;

    @Override
    public void a() {
    }

    @Override
    public void a(int i) {
    }
}
