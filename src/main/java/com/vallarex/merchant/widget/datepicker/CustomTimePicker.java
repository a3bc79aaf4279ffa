/*
 * Wraps CustomDatePicker as a picker for hour and minute only. The constructor builds it with the
 * given begin and end strings, hides its day column and turns on precise time. Every setter and
 * show call is passed straight through to it. The selection comes back as the same millisecond
 * timestamp the date picker reports.
 */
package com.vallarex.merchant.widget.datepicker;

import android.content.Context;

/**
 * 时间选择器：只选"时 / 分"，范围在开始和结束时间之间（同一天内，如 "2020-01-01 00:00" 到 "2020-01-01 23:59"）。
 */
public class CustomTimePicker {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final CustomDatePicker mDatePicker;

    public CustomTimePicker(Context context, final Callback callback, String beginDateStr, String endDateStr) {
        mDatePicker = new CustomDatePicker(context, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // A null callback is accepted, and the selection is then dropped.
                if (callback != null) {
                    callback.onTimeSelected(timestamp);
                }
            }
        }, beginDateStr, endDateStr, true, "请选择时间");
        mDatePicker.hideDay();
        mDatePicker.setCanShowPreciseTime(true);
    }

    /**
     * @param dateStr "年-月-日 时:分"，选择器定位到这个时间
     */
    public void show(String dateStr) {
        mDatePicker.show(dateStr);
    }

    public void setCancelable(boolean cancelable) {
        mDatePicker.setCancelable(cancelable);
    }

    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mDatePicker.setCanShowPreciseTime(canShowPreciseTime);
    }

    public void setScrollLoop(boolean canLoop) {
        mDatePicker.setScrollLoop(canLoop);
    }

    public void setCanShowAnim(boolean canShowAnim) {
        mDatePicker.setCanShowAnim(canShowAnim);
    }
}
