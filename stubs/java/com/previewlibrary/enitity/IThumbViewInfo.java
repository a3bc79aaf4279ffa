// Stand-in for the image preview library (com.previewlibrary), which no registry serves: only the members this app uses.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * One picture (or video) to preview.
 */
public interface IThumbViewInfo extends Parcelable {

    /** The picture's address. */
    String getUrl();

    /** Where the thumbnail sits on screen; may be null. */
    Rect getBounds();

    /** The video's address, or null for a picture. */
    @Nullable
    String getVideoUrl();
}
