package com.qudian.table.utils;

import android.content.Context;

/**
 * Stand-in for the maker's table library (com.qudian.table, a fork of a SmartTable view): dp to px conversion.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
