/*
 * Callback that receives the goods item that was tapped.
 */
package com.vallarex.merchant.listener;

import com.vallarex.app.framework.model.GoodsInfoBean;

/**
 * <p>Title : 商品的点击事件</p>
 */
public interface GoodsOnClickListener {
    void onClick(GoodsInfoBean mGoodsInfoBean);
}
