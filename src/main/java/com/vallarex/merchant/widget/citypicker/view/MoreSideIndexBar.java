/*
 * Draws a vertical strip of index labels split evenly over the view's height and turns a touch or
 * drag into one of them. Each time the finger enters a new label, it highlights that label, shows
 * it in the optional overlay TextView and passes the label and its index to the listener. Lifting
 * or cancelling clears the highlight and hides the overlay.
 */
package com.vallarex.merchant.widget.citypicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vallarex.merchant.R;

/**
 * 右侧字母快速索引。触摸时回调当前字母，并在浮层 TextView 中显示它。
 * The first entry "已选" matches the "已选地区" section (its first character is compared).
 */
public class MoreSideIndexBar extends View {

    private static final String[] DEFAULT_INDEX_ITEMS = {"已选", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint;
    private final Paint mTouchedPaint;
    /**
     * -1 means no label is under the finger, and onDraw then uses the normal paint for every
     * label.
     */
    private int mCurrentIndex = -1;
    private TextView mOverlayTextView;
    private OnIndexTouchedChangedListener mOnIndexChangedListener;

    public MoreSideIndexBar(Context context) {
        this(context, null);
    }

    public MoreSideIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreSideIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 11 sp in pixels. Both paints centre text on the x coordinate they are given.
        float textSize = 11 * context.getResources().getDisplayMetrics().scaledDensity;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(context.getResources().getColor(R.color.text_memo_color));
        mTouchedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTouchedPaint.setTextSize(textSize);
        mTouchedPaint.setTextAlign(Paint.Align.CENTER);
        mTouchedPaint.setColor(context.getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each of the 28 labels gets an equal slot, so 560 px of inner height gives 20 px per
        // slot.
        float itemHeight = height / (float) DEFAULT_INDEX_ITEMS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < DEFAULT_INDEX_ITEMS.length; i++) {
            Paint paint = i == mCurrentIndex ? mTouchedPaint : mPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent moves the baseline so the glyphs sit centred
            // in their slot.
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(DEFAULT_INDEX_ITEMS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                // Before layout the height is zero, which would divide by zero below, so the touch
                // is consumed and ignored.
                if (height <= 0) {
                    return true;
                }
                // Maps the finger's height to a slot. With 560 px inner height and zero padding, y
                // = 45 gives 45 / 560 × 28 = 2.25, which is slot 2, "B".
                int index = (int) ((event.getY() - getPaddingTop()) / height * DEFAULT_INDEX_ITEMS.length);
                // Clamps drags above or below the strip to the first or last label.
                index = Math.max(0, Math.min(DEFAULT_INDEX_ITEMS.length - 1, index));
                // Only a change of slot is reported, so dragging within one label calls the
                // listener once.
                if (index != mCurrentIndex) {
                    mCurrentIndex = index;
                    String letter = DEFAULT_INDEX_ITEMS[index];
                    if (mOverlayTextView != null) {
                        mOverlayTextView.setVisibility(VISIBLE);
                        mOverlayTextView.setText(letter);
                    }
                    if (mOnIndexChangedListener != null) {
                        mOnIndexChangedListener.onIndexChanged(letter, index);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCurrentIndex = -1;
                if (mOverlayTextView != null) {
                    mOverlayTextView.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Returns this so it can be chained with setOnIndexChangedListener.
     */
    public MoreSideIndexBar setOverlayTextView(TextView overlay) {
        this.mOverlayTextView = overlay;
        return this;
    }

    public void setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
        this.mOnIndexChangedListener = listener;
    }

    public interface OnIndexTouchedChangedListener {
        void onIndexChanged(String index, int position);
    }
}
