// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout), which no registry serves: only the members this app uses.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * A refresh header. The layout shows {@link #getView()} above its content and tells it how far
 * the user has pulled, when refreshing starts and when it ends.
 */
public interface IHeaderView {

    View getView();

    /**
     * @param fraction headHeight / the height at which a release refreshes
     */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    /**
     * Refreshing is over; the header calls {@code animEndListener.onAnimEnd()} when it may be
     * folded away.
     */
    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
