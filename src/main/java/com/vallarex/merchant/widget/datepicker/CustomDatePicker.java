/*
 * Shows a bottom-anchored dialog with day, hour and minute NumberPickers, limited to a begin/end
 * range cut to whole minutes. show clamps the requested time and fills the day column. updateHours
 * then rebuilds hours for the chosen day, and updateMinutes rebuilds minutes for the chosen hour.
 * Scrolling the day or hour column reruns the later steps, so only the first and last days are cut
 * short. The three lists hold the value behind each column's index, and confirming turns the
 * selected indexes back into a timestamp for the callback.
 */
package com.vallarex.merchant.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.vallarex.merchant.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期时间选择器：底部弹出的对话框，按"日期 / 时 / 分"三列滚动选择，范围为 [开始时间, 结束时间]。
 * The picked time goes to {@link Callback#onTimeSelected(long)} when the user confirms.
 */
public class CustomDatePicker implements View.OnClickListener {

    /** 不显示全部分钟时，分钟列的间隔 */
    private static final int MINUTE_STEP = 5;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday, value 1, maps to the first entry.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private Context mContext;
    private Callback mCallback;
    private long mBeginTime;
    private long mEndTime;

    private Dialog mPickerDialog;
    private NumberPicker mDpvDay, mDpvHour, mDpvMinute;

    /** 各列当前可选的值：日期为当天 0 点的时间戳 */
    private final List<Long> mDays = new ArrayList<>();
    /**
     * Each column's picker value is an index into these lists, which hold the real hours and
     * minutes shown.
     */
    private final List<Integer> mHours = new ArrayList<>();
    private final List<Integer> mMinutes = new ArrayList<>();

    /**
     * False by default, so the hour and minute columns start hidden and the confirmed time is the
     * day's midnight.
     */
    private boolean mCanShowPreciseTime;
    private boolean mScrollLoop = true;
    private boolean mAllMinute;
    private boolean mShowDay = true;

    /**
     * @param beginDateStr 开始时间，如 "2020-01-01 08:00"
     * @param endDateStr   结束时间
     * @param isPreciseTime 开始/结束时间的字符串是否带时分
     * @param title        对话框标题，为 null 时显示"请选择时间"
     */
    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr,
                            boolean isPreciseTime, String title) {
        this.mContext = context;
        this.mCallback = callback;
        // Both bounds are cut to whole minutes so the minute column's limits line up with them.
        this.mBeginTime = truncateToMinute(DateFormatUtils.str2Long(beginDateStr, isPreciseTime));
        long endTime = DateFormatUtils.str2Long(endDateStr, isPreciseTime);
        // The added span is 23 h 59 min, that is 1439 minutes or 86,340,000 ms.
        if (!isPreciseTime) {
            // A day without a time runs to its last minute.
            endTime += (23 * 60 + 59) * 60 * 1000L;
        }
        this.mEndTime = truncateToMinute(endTime);
        initView(title == null ? "请选择时间" : title);
    }

    private static long truncateToMinute(long time) {
        // Drops seconds and milliseconds, so 08:07:42.500 becomes 08:07:00.000.
        return time - time % (60 * 1000L);
    }

    private void initView(String title) {
        mPickerDialog = new Dialog(mContext);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(R.layout.widget_date_picker_dialog);
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) mPickerDialog.findViewById(R.id.widget_dp_title)).setText(title);
        mPickerDialog.findViewById(R.id.widget_dp_cancel).setOnClickListener(this);
        mPickerDialog.findViewById(R.id.widget_dp_confirm).setOnClickListener(this);

        mDpvDay = mPickerDialog.findViewById(R.id.widget_dp_day);
        mDpvHour = mPickerDialog.findViewById(R.id.widget_dp_hour);
        mDpvMinute = mPickerDialog.findViewById(R.id.widget_dp_minute);
        for (NumberPicker picker : new NumberPicker[]{mDpvDay, mDpvHour, mDpvMinute}) {
            // Blocking descendant focus keeps the pickers' inner text fields from being edited by
            // typing.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        mDpvDay.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Keeps the current hour value, not its index, as the target, because the index
                // means something else once the hour list is rebuilt. Minutes follow through the
                // one-argument updateHours.
                updateHours(mHours.isEmpty() ? 0 : mHours.get(mDpvHour.getValue()));
            }
        });
        mDpvHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Likewise keeps the current minute value while the minute list is rebuilt for the
                // new hour.
                updateMinutes(mMinutes.isEmpty() ? 0 : mMinutes.get(mDpvMinute.getValue()));
            }
        });
        updateColumnVisibility();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.widget_dp_confirm) {
            // With an empty day list there is nothing to read. Both cancel and confirm fall
            // through to close the dialog.
            if (mCallback != null && !mDays.isEmpty()) {
                mCallback.onTimeSelected(getSelectedTime());
            }
        }
        if (mPickerDialog.isShowing()) {
            mPickerDialog.dismiss();
        }
    }

    /**
     * 显示选择器，定位到给定时间（超出范围时取最近的边界）
     */
    public void show(long timestamp) {
        // Clamps into the range, so a request before the begin time opens at the begin time and
        // one after the end time opens at the end time.
        long time = Math.max(mBeginTime, Math.min(mEndTime, timestamp));
        initDays();
        // A begin time after the end time leaves no days, and the dialog is not shown.
        if (mDays.isEmpty()) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        long dayStart = dayStart(time);
        // A missing day would give -1, so the first day is used instead.
        int dayIndex = Math.max(0, mDays.indexOf(dayStart));
        mDpvDay.setValue(dayIndex);
        // Rebuilding from the day down keeps hours and minutes within the bounds of the chosen
        // day.
        updateHours(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        mPickerDialog.show();
    }

    /** "年-月-日 时:分" 字符串形式的 {@link #show(long)}（CustomTimePicker 用） */
    void show(String dateStr) {
        show(DateFormatUtils.str2Long(dateStr, true));
    }

    /**
     * Midnight of the same day in the default time zone. mDays holds these values, so equality
     * checks against them follow the same rule.
     */
    private static long dayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private void initDays() {
        mDays.clear();
        if (mBeginTime > mEndTime) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayStart(mBeginTime));
        long lastDay = dayStart(mEndTime);
        List<String> labels = new ArrayList<>();
        // The last day is included, and Calendar.add rolls over month and year ends.
        while (calendar.getTimeInMillis() <= lastDay) {
            mDays.add(calendar.getTimeInMillis());
            labels.add(String.format("%02d月%02d日 %s", calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Starts on the first day; show then moves it to the requested one.
        setPickerValues(mDpvDay, labels.toArray(new String[0]), 0);
    }

    private void updateHours(int wantedHour) {
        // Keeps the current minute value, or 0 when no minutes exist yet.
        updateHours(wantedHour, mMinutes.isEmpty() ? 0 : mMinutes.get(mDpvMinute.getValue()));
    }

    /** 按选中的日期重建小时列，选中 wantedHour 或其后最近的一个 */
    private void updateHours(int wantedHour, int wantedMinute) {
        long day = mDays.get(mDpvDay.getValue());
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(mBeginTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(mEndTime);
        // Only the first day is cut at the begin hour and only the last day at the end hour. From
        // 08:07 on one day to 17:30 two days later, the hours run 8–23, 0–23 and 0–17.
        int minHour = day == dayStart(mBeginTime) ? begin.get(Calendar.HOUR_OF_DAY) : 0;
        int maxHour = day == dayStart(mEndTime) ? end.get(Calendar.HOUR_OF_DAY) : 23;
        mHours.clear();
        for (int h = minHour; h <= maxHour; h++) {
            mHours.add(h);
        }
        String[] labels = new String[mHours.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.format("%02d时", mHours.get(i));
        }
        setPickerValues(mDpvHour, labels, nearestIndex(mHours, wantedHour));
        // Minutes are always rebuilt after hours, because the selected hour may have moved onto a
        // bound.
        updateMinutes(wantedMinute);
    }

    /** 按选中的日期和小时重建分钟列 */
    private void updateMinutes(int wantedMinute) {
        long day = mDays.get(mDpvDay.getValue());
        int hour = mHours.get(mDpvHour.getValue());
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(mBeginTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(mEndTime);
        // Minute bounds apply only in the begin hour of the first day or the end hour of the last
        // day.
        boolean beginHour = day == dayStart(mBeginTime) && hour == begin.get(Calendar.HOUR_OF_DAY);
        boolean endHour = day == dayStart(mEndTime) && hour == end.get(Calendar.HOUR_OF_DAY);
        int minMinute = beginHour ? begin.get(Calendar.MINUTE) : 0;
        int maxMinute = endHour ? end.get(Calendar.MINUTE) : 59;
        int step = mAllMinute ? 1 : MINUTE_STEP;
        mMinutes.clear();
        // Starts at the first step multiple not below minMinute. With minMinute 7 and step 5, (7 +
        // 4) / 5 × 5 = 10, giving 10, 15 … 55.
        for (int m = (minMinute + step - 1) / step * step; m <= maxMinute; m += step) {
            mMinutes.add(m);
        }
        if (mMinutes.isEmpty()) {
            // No step mark fits between the bounds: offer the first allowed minute.
            mMinutes.add(minMinute);
        }
        String[] labels = new String[mMinutes.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.format("%02d分", mMinutes.get(i));
        }
        setPickerValues(mDpvMinute, labels, nearestIndex(mMinutes, wantedMinute));
    }

    /**
     * Returns the first value at or above wanted, or the last one if none qualifies. In [10, 15,
     * 20], 12 gives index 1 and 58 gives index 2.
     */
    private static int nearestIndex(List<Integer> values, int wanted) {
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i) >= wanted) {
                return i;
            }
        }
        return values.size() - 1;
    }

    private void setPickerValues(NumberPicker picker, String[] labels, int selected) {
        // The old labels must go first: NumberPicker checks them against the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // labels is never empty here: show checks the days, the hours span at least one value and
        // the minutes get a fallback.
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(selected);
        // Reapplied on every rebuild so the loop setting holds for the new range.
        picker.setWrapSelectorWheel(mScrollLoop);
    }

    /**
     * Starts from the day's midnight. Hour and minute are added only when their columns are shown,
     * and seconds stay zero.
     */
    private long getSelectedTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mDays.get(mDpvDay.getValue()));
        if (mCanShowPreciseTime) {
            calendar.set(Calendar.HOUR_OF_DAY, mHours.get(mDpvHour.getValue()));
            calendar.set(Calendar.MINUTE, mMinutes.get(mDpvMinute.getValue()));
        }
        return calendar.getTimeInMillis();
    }

    private void updateColumnVisibility() {
        mDpvDay.setVisibility(mShowDay ? View.VISIBLE : View.GONE);
        mDpvHour.setVisibility(mCanShowPreciseTime ? View.VISIBLE : View.GONE);
        mDpvMinute.setVisibility(mCanShowPreciseTime ? View.VISIBLE : View.GONE);
    }

    /** 点击对话框外部或返回键能否关闭 */
    public void setCancelable(boolean cancelable) {
        mPickerDialog.setCancelable(cancelable);
    }

    /** 是否显示时、分两列 */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
        updateColumnVisibility();
    }

    /** 各列是否循环滚动 */
    public void setScrollLoop(boolean canLoop) {
        mScrollLoop = canLoop;
        // The flag is also stored, so columns rebuilt later keep it.
        mDpvDay.setWrapSelectorWheel(canLoop);
        mDpvHour.setWrapSelectorWheel(canLoop);
        mDpvMinute.setWrapSelectorWheel(canLoop);
    }

    /** 是否使用底部弹出动画 */
    public void setCanShowAnim(boolean canShowAnim) {
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(canShowAnim ? R.style.bottomMenuAnim : 0);
        }
    }

    /** 分钟列是否列出每一分钟；否则按 5 分钟间隔 */
    public void setAllminute(boolean allMinute) {
        // Read only when minutes are rebuilt, so it takes effect on the next show or the next hour
        // or day change.
        mAllMinute = allMinute;
    }

    /** 只选时分（CustomTimePicker 用）：隐藏日期列 */
    void hideDay() {
        // The day column is only hidden. It still decides which day the hours, the minutes and the
        // returned time belong to.
        mShowDay = false;
        updateColumnVisibility();
    }
}
