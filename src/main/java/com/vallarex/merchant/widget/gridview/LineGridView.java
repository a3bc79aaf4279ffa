/*
 * GridView that measures to the full height of all its rows. After the children are drawn, it
 * draws 1px divider lines between the cells.
 */
package com.vallarex.merchant.widget.gridview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.vallarex.merchant.R;

/**
 * 带格子线的 GridView，高度完全展开（放在 ScrollView 中使用，不自己滚动）。
 * Each cell gets a 1px line on its right and bottom, except the last column and the last row.
 */
public class LineGridView extends GridView {

    private final Paint mLinePaint;

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePaint = new Paint();
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(1);
        mLinePaint.setColor(context.getResources().getColor(R.color.border_line_bg));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the largest size it can carry is
        // Integer.MAX_VALUE >> 2. Using AT_MOST with that size lets GridView take its full content
        // height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int childCount = getChildCount();
        int columns = getNumColumns();
        // Nothing is drawn when there are no children or the column count is not positive.
        if (childCount == 0 || columns <= 0) {
            return;
        }
        // Example: 7 cells in 3 columns give 3 rows. Cells 2 and 5 get no right line because they
        // end a row, and cell 6 gets none because it is the last cell. Only cells 0 to 5 get a
        // bottom line.
        int rows = (childCount + columns - 1) / columns;
        for (int i = 0; i < childCount; i++) {
            View cell = getChildAt(i);
            if ((i + 1) % columns != 0 && i + 1 < childCount) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), mLinePaint);
            }
            if (i / columns < rows - 1) {
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), mLinePaint);
            }
        }
    }
}
