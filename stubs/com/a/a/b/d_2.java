/*
 * Stand-in for the image loader under the short name the app was built against: the real
 * Universal Image Loader 1.9.5, shared, set up with its default configuration on first use.
 */
package com.a.a.b;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class d_2 extends ImageLoader {
    private static d_2 shared;

    public static synchronized d_2 a(Context context) {
        if (shared == null) {
            shared = new d_2();
            shared.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return shared;
    }

    /** Plain file paths become file:// URIs, which the loader reads. */
    public static String uri(String path) {
        return path != null && path.startsWith("/") ? "file://" + path : path;
    }

    public void a(String path, ImageView view, c_2 options) {
        displayImage(uri(path), view, options.options);
    }
}
