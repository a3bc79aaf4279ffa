// Stand-in for the image preview library (com.previewlibrary), which no registry serves: only the members this app uses.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the picture preview ({@link GPreviewActivity}) on a list of pictures:
 * {@code from(activity).setData(list).setCurrentIndex(i)...start()}.
 */
public class GPreviewBuilder {

    /** How the preview shows which picture is open. */
    public enum IndicatorType {
        /** "2/5" under the picture. */
        Number
    }

    private final Activity mContext;
    private final Intent intent;

    private GPreviewBuilder(Activity activity) {
        this.mContext = activity;
        this.intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> imgUrls) {
        ArrayList<String> urls = new ArrayList<>();
        for (T info : imgUrls) {
            // Only each item's URL is passed on. The library passes the items themselves and zooms
            // the preview out from their bounds. Here bounds and video URLs are dropped, and the
            // preview opens with no animation.
            urls.add(info.getUrl());
        }
        intent.putStringArrayListExtra(GPreviewActivity.KEY_URLS, urls);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        intent.putExtra(GPreviewActivity.KEY_POSITION, currentIndex);
        return this;
    }

    /** @param isSingleFling whether one tap on the picture closes the preview */
    public GPreviewBuilder setSingleFling(boolean isSingleFling) {
        intent.putExtra(GPreviewActivity.KEY_SINGLE_FLING, isSingleFling);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(GPreviewActivity.KEY_TYPE, type.name());
        return this;
    }

    public void start() {
        mContext.startActivity(intent);
        mContext.overridePendingTransition(0, 0);
    }
}
