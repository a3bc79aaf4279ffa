/*
 * Title view for a MagicIndicator navigator. It marks the selected tab with bold type and full
 * opacity, and the other tabs with normal type at 0.7 alpha, on top of any colour change
 * SimplePagerTitleView makes.
 */
package com.vallarex.merchant.widget.extendview;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 首页、订单页的 MagicIndicator 标题：选中时加粗并不透明，未选中时常规字体、半透明，
 * 这样选中和未选中颜色相同时也能分清。
 */
public class QdPagerTitleView extends SimplePagerTitleView {

    private static final float DESELECTED_ALPHA = 0.7f;

    public QdPagerTitleView(Context context) {
        super(context);
        // New titles start with the deselected look until onSelected arrives.
        setAlpha(DESELECTED_ALPHA);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(Typeface.DEFAULT_BOLD);
        setAlpha(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.DEFAULT);
        setAlpha(DESELECTED_ALPHA);
    }
}
