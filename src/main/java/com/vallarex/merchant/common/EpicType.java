/*
 * Each upload image category maps to the fixed number sent with the upload; changing an index
 * changes what the server receives.
 */
package com.vallarex.merchant.common;

/**
 * @Description 上传图片的分类，图片服务器按分类保存
 */
public enum EpicType {
    /**
     * 推广广告图片
     */
    AD(1),
    /**
     * 商铺及商品图片
     */
    LIFE(2),
    /**
     * 用户（店员）头像
     */
    USER(3);

    private final int index;

    private EpicType(int index) {
        this.index = index;
    }

    /**
     * The number sent as the upload form field "type".
     */
    public int getIndex() {
        return this.index;
    }
}
