/*
 * String codes marking a picture as the add placeholder, a local image or a network image.
 */
package com.vallarex.merchant.common;

public class PictureType {
    /**
     * 加号图片
     */
    public static final String TYPE_ADD = "0";
    /**
     * 本地图片
     */
    public static final String TYPE_LOCAL = "1";
    /**
     * 网络图片
     */
    public static final String TYPE_NET = "-1";
}
