/*
 * Builds, on each setUpViews call, a full-screen ViewPager of PageFragment pages and a row of
 * indicator dots pinned to the bottom centre. The layout array sets both the page count and the
 * dot count, so dot i always belongs to page i. The view listens to its own pager, and each page
 * selection repaints the dots so only the current one uses the selected icon.
 */
package com.vallarex.merchant.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vallarex.merchant.fragment.PageFragment;

/**
 * 首次安装的引导页：一个 ViewPager 放 PageFragment 页面，底部是指示圆点。
 * Each page gets the arguments PageFragment reads: "index", "layoutId" and "count"; the last page
 * wires its id_ok button itself. The hosting context must be a FragmentActivity.
 */
public class PageFrameLayout extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Both views are created in setUpViews. Until it runs they are null, and updateDots must not
     * be called.
     */
    private ViewPager mViewPager;
    private LinearLayout mDotLayout;
    private int selIcon;
    private int unselIcon;

    public PageFrameLayout(Context context) {
        this(context, null);
    }

    public PageFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param layouts   每一页的布局
     * @param selIcon   当前页的圆点
     * @param unselIcon 其他页的圆点
     */
    public void setUpViews(final int[] layouts, int selIcon, int unselIcon) {
        this.selIcon = selIcon;
        this.unselIcon = unselIcon;
        // Clearing first lets setUpViews be called again: the old pager and dots are dropped and
        // rebuilt for the new layout array.
        removeAllViews();
        // Pixels per dp. At density 3.0 the 30 dp bottom margin becomes 90 px, each dot 24 px and
        // each side margin 15 px.
        float density = getResources().getDisplayMetrics().density;

        mViewPager = new ViewPager(getContext());
        // FragmentPagerAdapter tags its pages with the pager's id, so the pager needs one.
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mDotLayout = new LinearLayout(getContext());
        mDotLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotLayoutParams.bottomMargin = Math.round(30 * density);
        addView(mDotLayout, dotLayoutParams);
        int dotSize = Math.round(8 * density);
        int dotMargin = Math.round(5 * density);
        for (int i = 0; i < layouts.length; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            lp.leftMargin = dotMargin;
            lp.rightMargin = dotMargin;
            dot.setScaleType(ImageView.ScaleType.FIT_XY);
            mDotLayout.addView(dot, lp);
        }

        // This throws ClassCastException unless the view's context is a FragmentActivity, whose
        // fragment manager owns the pages.
        FragmentActivity activity = (FragmentActivity) getContext();
        // With this behavior only the visible page's fragment is resumed. Pages kept alive
        // off-screen go no further than started.
        mViewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The adapter calls getItem only when it has no fragment for the position yet.
                // Each new page gets its index, the layout to inflate and the total page count.
                PageFragment fragment = new PageFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                bundle.putInt("layoutId", layouts[position]);
                bundle.putInt("count", layouts.length);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return layouts.length;
            }
        });
        mViewPager.addOnPageChangeListener(this);
        // The pager starts on page 0 without reporting a selection, so the first dot is
        // highlighted here by hand.
        updateDots(0);
    }

    /**
     * Paints every dot with the unselected icon except the one at position. A position outside the
     * dot range leaves all dots unselected.
     */
    private void updateDots(int position) {
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            ((ImageView) mDotLayout.getChildAt(i)).setImageResource(i == position ? selIcon : unselIcon);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateDots(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
