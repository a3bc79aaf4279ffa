/*
 * Holds one picture as a code, a normal URL and a large URL, and feeds it to the preview library's
 * thumbnail contract. It writes the three strings to a Parcel in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR rebuilds instances from a Parcel through
 * that constructor.
 */
package com.vallarex.app.framework.model;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.io.Serializable;

/**
 * 图片, 也作为大图预览的数据
 */
public class ImageBean implements Serializable, IThumbViewInfo {

	private static final long serialVersionUID = -397166456149109409L;

	//图片编码(文件名)
	private String picCode;
	//图片地址
	private String value;
	//大图地址
	private String bValue;

	public String getPicCode() {
		return picCode;
	}

	public void setPicCode(String picCode) {
		this.picCode = picCode;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getbValue() {
		return bValue;
	}

	public void setbValue(String bValue) {
		this.bValue = bValue;
	}

	public ImageBean() {
	}

	/**
	 * The read order must match writeToParcel exactly. Swapping two of these reads would silently
	 * swap the URLs.
	 */
	protected ImageBean(Parcel in) {
		picCode = in.readString();
		value = in.readString();
		bValue = in.readString();
	}

	//预览显示大图
	@Override
	public String getUrl() {
		// The preview gets the large-image URL, not value. With bValue null, the preview URL is
		// null too.
		return bValue;
	}

	@Override
	public Rect getBounds() {
		// No thumbnail bounds are given, and getVideoUrl below gives no video either.
		return null;
	}

	@Override
	public String getVideoUrl() {
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(picCode);
		dest.writeString(value);
		dest.writeString(bValue);
	}

	public static final Parcelable.Creator<ImageBean> CREATOR = new Parcelable.Creator<ImageBean>() {
		@Override
		public ImageBean createFromParcel(Parcel in) {
			return new ImageBean(in);
		}

		@Override
		public ImageBean[] newArray(int size) {
			return new ImageBean[size];
		}
	};
}
