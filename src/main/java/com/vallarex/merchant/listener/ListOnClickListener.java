/*
 * Callback that receives a list of strings on a click.
 */
package com.vallarex.merchant.listener;

import java.util.List;

/**
 * <p>Title : 列表的点击事件</p>
 */
public interface ListOnClickListener {

    void onClick(List<String> pictureStr);
}
