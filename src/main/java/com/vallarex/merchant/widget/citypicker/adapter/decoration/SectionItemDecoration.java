/*
 * Draws group headers for a list of areas. getItemOffsets opens a gap above each item that starts
 * a new section, and onDraw paints a filled bar with the section name into that gap. Both decide
 * through isSectionStart, which reads mData by layout position, so mData must be the same list, in
 * the same order, as the adapter's.
 */
package com.vallarex.merchant.widget.citypicker.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.merchant.R;

import java.util.List;

/**
 * 分组标题：在每组第一项的上方画出组名（AreaBean.getSection）
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {

    private List<AreaBean> mData;
    private final Paint mBgPaint;
    private final Paint mTextPaint;
    private final Rect mBounds = new Rect();
    /**
     * Header height and text indent in pixels, from 30 dp and 16 dp.
     */
    private final int mSectionHeight;
    private final int mTextOffsetX;

    public SectionItemDecoration(Context context, List<AreaBean> data) {
        this.mData = data;
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(context.getResources().getColor(R.color.page_bg));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(14 * scaledDensity);
        mTextPaint.setColor(context.getResources().getColor(R.color.text_memo_color));
        mSectionHeight = Math.round(30 * density);
        mTextOffsetX = Math.round(16 * density);
    }

    /**
     * Takes effect on the next layout and draw. Call it whenever the adapter's list is replaced.
     */
    public void setData(List<AreaBean> data) {
        this.mData = data;
    }

    /**
     * A position starts a section when it is the first item or its section differs from the one
     * before. Positions outside mData never do.
     */
    private boolean isSectionStart(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        // TextUtils.equals treats two null sections as equal, so consecutive items without a
        // section share one group.
        return !TextUtils.equals(mData.get(position - 1).getSection(), mData.get(position).getSection());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Uses the position the item was last laid out at, so the gap matches what is on screen.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, isSectionStart(position) ? mSectionHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (isSectionStart(position)) {
                // The header sits directly above the child and its top margin, in the space
                // getItemOffsets reserved.
                int bottom = child.getTop() - params.topMargin;
                int top = bottom - mSectionHeight;
                c.drawRect(left, top, right, bottom, mBgPaint);
                String section = mData.get(position).getSection();
                mTextPaint.getTextBounds(section, 0, section.length(), mBounds);
                // Places the baseline so the text's measured bounds sit centred. With a 90 px
                // header and 30 px text height, the baseline is 30 px above the header's bottom.
                c.drawText(section, left + mTextOffsetX, bottom - (mSectionHeight - mBounds.height()) / 2f, mTextPaint);
            }
        }
    }
}
