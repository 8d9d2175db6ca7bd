/*
 * Stand-in for Glide, with the calls the app makes: the load itself is handed on to Universal
 * Image Loader through the shared loader of com.a.a.b.d_2.
 */
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import com.a.a.b.d_2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class Glide {
    private final Context context;
    private final DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
    private String url;
    private ImageSize size;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    /** Placeholder shown while loading. */
    public Glide a(int placeholder) {
        options.showImageOnLoading(placeholder);
        return this;
    }

    /** A display option that the loader has no counterpart for: the image keeps the view's scaling. */
    public Glide a() {
        return this;
    }

    public Glide a(int width, int height) {
        size = new ImageSize(width, height);
        return this;
    }

    /** Image shown when loading fails or there is nothing to load. */
    public Glide b(int errorImage) {
        options.showImageOnFail(errorImage).showImageForEmptyUri(errorImage);
        return this;
    }

    public void into(ImageView view) {
        d_2.a(context).displayImage(d_2.uri(url), new ImageViewAware(view), options.build(), size, null, null);
    }
}
