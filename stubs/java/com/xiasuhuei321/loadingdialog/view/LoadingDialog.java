// Stand-in for the LoadingDialog library (com.xiasuhuei321.loadingdialog), which no registry serves: only the members this app uses.
package com.xiasuhuei321.loadingdialog.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dark box in the middle of the screen: a spinner and the loading text while the work
 * runs; then the success or failure text (with a tick or a cross unless that mark is turned off),
 * which stays for the show time and closes by itself.
 */
public class LoadingDialog {

    /** How fast the marks are drawn. */
    public enum Speed {
        SPEED_ONE,
        SPEED_TWO
    }

    private static final long DEFAULT_SHOW_TIME = 1000;

    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView markView;
    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String loadingText = "加载中...";
    private String successText = "加载成功";
    private String failedText = "加载失败";
    private Speed speed = Speed.SPEED_ONE;
    private boolean successAnim = true;
    private boolean failedAnim = true;
    private int repeatCount;
    private long showTime = DEFAULT_SHOW_TIME;

    public LoadingDialog(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = Math.round(16 * density);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth(Math.round(110 * density));
        box.setMinimumHeight(Math.round(100 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#cc000000"));
        background.setCornerRadius(8 * density);
        box.setBackground(background);

        progressBar = new ProgressBar(context);
        int size = Math.round(40 * density);
        box.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        markView = new TextView(context);
        markView.setTextColor(Color.WHITE);
        markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        markView.setGravity(Gravity.CENTER);
        markView.setVisibility(View.GONE);
        box.addView(markView, new LinearLayout.LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(-2, -2);
        textLp.topMargin = Math.round(10 * density);
        box.addView(textView, textLp);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0f);
        }
    }

    public LoadingDialog setLoadingText(String loadingText) {
        this.loadingText = loadingText;
        return this;
    }

    public LoadingDialog setSuccessText(String successText) {
        this.successText = successText;
        return this;
    }

    public LoadingDialog setFailedText(String failedText) {
        this.failedText = failedText;
        return this;
    }

    public LoadingDialog setLoadSpeed(Speed speed) {
        // The speed is only stored in this stub, which draws no animated mark, so it changes
        // nothing; the library uses it for how fast the tick or cross is drawn.
        this.speed = speed;
        return this;
    }

    /** Shows the success text without the tick. */
    public LoadingDialog closeSuccessAnim() {
        this.successAnim = false;
        return this;
    }

    /** Shows the failure text without the cross. */
    public LoadingDialog closeFailedAnim() {
        this.failedAnim = false;
        return this;
    }

    /** How many more times the tick or cross is drawn. */
    public LoadingDialog setRepeatCount(int repeatCount) {
        // The count is only stored in this stub and nothing reads it, while the library repeats
        // the tick or cross animation this many more times.
        this.repeatCount = repeatCount;
        return this;
    }

    /** @param showTime how long the success or failure text stays, in ms */
    public LoadingDialog setShowTime(long showTime) {
        this.showTime = showTime;
        return this;
    }

    public void show() {
        handler.removeCallbacksAndMessages(null);
        progressBar.setVisibility(View.VISIBLE);
        markView.setVisibility(View.GONE);
        textView.setText(loadingText);
        dialog.show();
    }

    public void loadSuccess() {
        // This stub shows a fixed text character as the mark, where the library draws an animated
        // tick or cross.
        showResult(successAnim ? "✓" : null, successText);
    }

    public void loadFailed() {
        showResult(failedAnim ? "✕" : null, failedText);
    }

    private void showResult(String mark, String text) {
        progressBar.setVisibility(View.GONE);
        markView.setText(mark);
        markView.setVisibility(mark != null ? View.VISIBLE : View.GONE);
        textView.setText(text);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, showTime);
    }

    /** Closes the dialog at once. */
    public void close() {
        handler.removeCallbacksAndMessages(null);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
