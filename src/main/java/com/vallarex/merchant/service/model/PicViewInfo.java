/*
 * Holds an image URL, an optional video URL and the on-screen bounds of a thumbnail, in the form
 * the preview library reads through IThumbViewInfo. It is Parcelable, so it can be put into an
 * Intent or Bundle. writeToParcel and the Parcel constructor must read and write the fields in the
 * same order: url, bounds, then videoUrl.
 */
package com.vallarex.merchant.service.model;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.previewlibrary.enitity.IThumbViewInfo;

public class PicViewInfo implements IThumbViewInfo {

    private String url;

    private String videoUrl;

    public PicViewInfo(String url){
        this.url = url;
    }

    /**
     * The video URL comes first and the image URL second.
     */
    public PicViewInfo(String videoUrl,String url){
        this.url = url;
        this.videoUrl = videoUrl;
    }

    /**
     * Stays null until setBounds is called, and is then parcelled as null.
     */
    private Rect mBounds;//记录坐标


    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    @Nullable
    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setBounds(Rect mBounds) {
        this.mBounds = mBounds;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be made in the Parcel constructor too, or fields are read
        // into the wrong places.
        dest.writeString(this.url);
        dest.writeParcelable(this.mBounds, flags);
        dest.writeString(this.videoUrl);
    }

    protected PicViewInfo(Parcel in) {
        this.url = in.readString();
        this.mBounds = in.readParcelable(Rect.class.getClassLoader());
        this.videoUrl = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<PicViewInfo> CREATOR = new Parcelable.Creator<PicViewInfo>() {
        @Override
        public PicViewInfo createFromParcel(Parcel source) {
            return new PicViewInfo(source);
        }

        @Override
        public PicViewInfo[] newArray(int size) {
            return new PicViewInfo[size];
        }
    };
}
