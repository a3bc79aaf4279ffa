// Stand-in for the image preview library (com.previewlibrary), which no registry serves: only the members this app uses.
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * The app's picture loader, which the preview uses to show each picture.
 */
public interface IZoomMediaLoader {

    void displayImage(@NonNull Fragment context, @NonNull String path, ImageView imageView, @NonNull MySimpleTarget simpleTarget);

    void displayGifImage(@NonNull Fragment context, @NonNull String path, ImageView imageView, @NonNull MySimpleTarget simpleTarget);

    /** The page's fragment has stopped: pause its loads. */
    void onStop(@NonNull Fragment context);

    /** The preview has closed: free the loader's memory. */
    void clearMemory(@NonNull Context c);
}
