// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves: only the members this app uses.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Where one tab sits in the strip (px): its edges and the edges of its content (the text).
 */
public class PositionData {
    /**
     * Only edges are kept here; the library's class also has top and bottom fields and width
     * helpers.
     */
    public int mLeft;
    public int mRight;
    public int mContentLeft;
    public int mContentRight;
}
