// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves: only the members this app uses.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Gives a {@link net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator}
 * its tabs: how many, each one's title view, and the indicator.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * Unlike the library's adapter, this stub has no notifyDataSetChanged and no observers, so a
     * change in count is never pushed to the navigator.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** @return the indicator, or null for none */
    public abstract IPagerIndicator getIndicator(Context context);
}
