package com.bumptech.glide;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Stand-in for the one Glide entry that HomeFragment calls: l.a(activity).a(url).a(imageView)
 * hands on to Glide 3.7.0's Glide.with(activity).load(url).into(imageView).
 */
public class l {
    private final RequestManager requestManager;
    private String url;

    private l(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static l a(Activity activity) {
        return new l(Glide.with(activity));
    }

    public l a(String url) {
        this.url = url;
        return this;
    }

    public void a(ImageView imageView) {
        requestManager.load(url).into(imageView);
    }
}
