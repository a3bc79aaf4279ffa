package com.qudian.xrecyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Stand-in for the maker's list library (com.qudian.xrecyclerview): the linear layout manager its lists use.
 */
public class QudianLinearlayoutManager extends LinearLayoutManager {

    public QudianLinearlayoutManager(Context context) {
        super(context);
    }

    public QudianLinearlayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
