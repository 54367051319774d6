package com.a.a;

import android.content.Context;

/**
 * Stand-in for the exit-ad library's builder. No ad is shown here: c() goes straight to the
 * callback, as after a closed ad.
 */
public class a_2 {
    private f callback;

    public static a_2 a(Context context) {
        return new a_2();
    }

    public a_2 a(int i) {
        return this;
    }

    public a_2 b(int i) {
        return this;
    }

    public a_2 c(int i) {
        return this;
    }

    public a_2 f(boolean b) {
        return this;
    }

    public a_2 a(f callback) {
        this.callback = callback;
        return this;
    }

    public void c() {
        if (callback != null) {
            callback.a(0);
        }
    }
}
