/*
 * Stand-in for Glide, with the calls the app makes: the load itself is handed on to Universal
 * Image Loader's shared loader, set up with its default configuration on first use.
 */
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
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

    /** Shown while loading. */
    public Glide placeholder(int placeholder) {
        options.showImageOnLoading(placeholder);
        return this;
    }

    /** A display option that the loader has no counterpart for: the image keeps the view's scaling. */
    public Glide a() {
        return this;
    }

    public Glide override(int width, int height) {
        size = new ImageSize(width, height);
        return this;
    }

    /** Image shown when loading fails or there is nothing to load. */
    public Glide error(int errorImage) {
        options.showImageOnFail(errorImage).showImageForEmptyUri(errorImage);
        return this;
    }

    public void into(ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        // Plain file paths become file:// URIs, which the loader reads.
        String uri = url != null && url.startsWith("/") ? ImageDownloader.Scheme.FILE.wrap(url) : url;
        // Returns nothing, unlike Glide, whose into() returns the target it loads into.
        loader.displayImage(uri, new ImageViewAware(view), options.build(), size, null, null);
    }
}
