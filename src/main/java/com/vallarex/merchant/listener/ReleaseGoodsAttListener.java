/*
 * Callback for picking a color or a size, each with its attribute position and its item position.
 */
package com.vallarex.merchant.listener;

import com.vallarex.app.framework.model.GoodsColorBean;
import com.vallarex.app.framework.model.GoodsSizeBean;

/**
 * <p>Title : 选择</p>
 */
public interface ReleaseGoodsAttListener {
    void onColorSelect(GoodsColorBean eModel, int iAttPosition, int iItemPostion);

    void onSizeSelect(GoodsSizeBean eSizeModel, int iAttPosition, int iItemPostion);
}
