// Stand-in for the image preview library (com.previewlibrary), which no registry serves: only the members this app uses.
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Told by the {@link IZoomMediaLoader} when a picture has loaded or failed.
 */
public interface MySimpleTarget {

    void onResourceReady();

    /** @param errorDrawable a picture to show instead, or null */
    void onLoadFailed(@Nullable Drawable errorDrawable);
}
