/*
 * Callbacks that report taps in the multi-select area list: add for an area row, remove for a
 * chosen area, with dismiss and locate also part of the contract.
 */
package com.vallarex.merchant.widget.citypicker.adapter;

import com.vallarex.app.framework.model.AreaBean;

/**
 * 多选地区列表的内部回调，由 MoreCityListAdapter 调用
 */
public interface MoreInnerListener {
    /** 选中一个地区 */
    void add(int position, AreaBean city);

    /** 取消一个已选地区，position 是它在已选列表中的位置 */
    void remove(int position, AreaBean city);

    void dismiss(int position, AreaBean area);

    void locate();
}
