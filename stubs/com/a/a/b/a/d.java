/*
 * Stand-in for the image loader's scale type under the short name the app was built against; each
 * value names Universal Image Loader's ImageScaleType of the same name.
 */
package com.a.a.b.a;

public enum d {
    IN_SAMPLE_POWER_OF_2
}
