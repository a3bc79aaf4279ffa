// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves: only the members this app uses.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of the adapter's title views with its indicator behind them. In adjust mode
 * the titles share the width evenly; otherwise each takes its own width and the row scrolls.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private boolean mAttached;

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitleViews = new ArrayList<>();
    private final List<PositionData> mPositionDataList = new ArrayList<>();
    private int mCurrentIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Setting the adapter after attachment rebuilds every view. This stub has no data-change
        // notification, so a new count only shows when setAdapter is called again.
        mAdapter = adapter;
        if (mAttached) {
            init();
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        mAttached = true;
        init();
    }

    private void init() {
        removeAllViews();
        mTitleViews.clear();
        mPositionDataList.clear();
        mIndicator = null;
        mScrollView = null;

        FrameLayout layers = new FrameLayout(getContext());
        if (mAdjustMode) {
            addView(layers, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(layers, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        if (mAdapter == null) {
            layers.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return;
        }

        IPagerIndicator indicator = mAdapter.getIndicator(getContext());
        if (indicator instanceof View) {
            mIndicator = indicator;
            layers.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        layers.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int count = mAdapter.getCount();
        if (mCurrentIndex >= count) {
            mCurrentIndex = 0;
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            mTitleViews.add(titleView);
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) titleView, lp);
            }
        }
        selectTitles(mCurrentIndex);
        mTitleContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                providePositions();
            }
        });
        if (mIndicator != null) {
            mIndicator.onPageSelected(mCurrentIndex);
        }
    }

    /** Measures where each title lies and hands that to the indicator. */
    private void providePositions() {
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mRight = v.getRight();
            if (v instanceof IMeasurablePagerTitleView) {
                data.mContentLeft = ((IMeasurablePagerTitleView) v).getContentLeft();
                data.mContentRight = ((IMeasurablePagerTitleView) v).getContentRight();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentRight = data.mRight;
            }
            mPositionDataList.add(data);
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
        }
        scrollToCurrent();
    }

    private void selectTitles(int index) {
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            if (i == index) {
                mTitleViews.get(i).onSelected(i, count);
            } else {
                mTitleViews.get(i).onDeselected(i, count);
            }
        }
    }

    private void scrollToCurrent() {
        if (mScrollView != null && mCurrentIndex < mPositionDataList.size()) {
            PositionData data = mPositionDataList.get(mCurrentIndex);
            int center = (data.mLeft + data.mRight) / 2;
            // This stub scrolls the row only when a page is selected or the titles are laid out,
            // centring the current tab. The library also moves the row while the pages are
            // dragged.
            mScrollView.smoothScrollTo(center - mScrollView.getWidth() / 2, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                // This stub always passes true for leftToRight, whichever way the pages move,
                // where the library works out the real direction.
                mTitleViews.get(i).onLeave(i, count, positionOffset, true);
            } else if (i == position + 1) {
                mTitleViews.get(i).onEnter(i, count, positionOffset, true);
            } else if (i == mCurrentIndex) {
                mTitleViews.get(i).onSelected(i, count);
            } else {
                mTitleViews.get(i).onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        selectTitles(position);
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        scrollToCurrent();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }
}
