/*
 * Lets the merchant edit business hours: the chosen weekdays plus an opening and a closing time,
 * all kept in one OpenTimeBean that arrives in the "openTime" extra or starts empty. onCreate runs
 * initExtra, then initView, then initDateTime. The bean is read before the views are filled, and
 * both time pickers are built before any tap can reach them. The day dialog and the two pickers
 * each write their result back into the shared bean and refresh its text view. Save checks the
 * bean and hands it to AppBusAction together with the caller's fromAction.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarex.app.framework.model.OpenTimeBean;
import com.vallarex.app.framework.util.DateTimeUtil;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.dialog.SelectWeekDialog;
import com.vallarex.merchant.listener.ListOnClickListener;
import com.vallarex.merchant.util.AppBusAction;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.datepicker.CustomTimePicker;

import java.util.Calendar;
import java.util.List;

/**
 * 营业时间
 */
public class BusinessHoursActivity extends BaseActivity {

    private Context context;

    /** 营业时间 */
    private OpenTimeBean openTimeBean;

    private TextView daysTextView;//周日期
    private TextView startTextView;//开始时间
    private TextView endTextView;//结束时间

    /**
     * Both pickers are built in initDateTime, which onCreate runs straight after initView, so they
     * exist before the start or end row can be tapped.
     */
    private CustomTimePicker mTimerPicker;//开始时间选择器
    private CustomTimePicker mEndTimerPicker;//结束时间选择器

    /**
     * Built on the first tap of the day row and reused after that; its callback writes the chosen
     * days into openTimeBean.
     */
    private SelectWeekDialog selectWeekDialog;

    /**
     * When this is null or empty, save still runs its checks but neither saves nor closes the
     * screen.
     */
    private String fromAction;//来自哪里

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bussiness_hours_activity);
        StatusBarUtil.setColorForSwipeBack(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
        View layout = findViewById(R.id.navigation);
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        lp.height = ScreenUtil.getNavigationHeight();

        // initExtra has to come first because initView reads openTimeBean to fill the three text
        // views.
        initExtra();
        initView();
        initDateTime();
    }

    private void initExtra() {
        Intent intent = getIntent();
        // A missing extra gives a fresh bean, so openTimeBean holds an object from here on.
        openTimeBean = (OpenTimeBean) intent.getSerializableExtra("openTime");
        if (openTimeBean == null) {
            openTimeBean = new OpenTimeBean();
        }
        fromAction = intent.getStringExtra("fromAction");
    }

    private void initView() {
        daysTextView = (TextView) findViewById(R.id.day_text);
        startTextView = (TextView) findViewById(R.id.start_text);
        endTextView = (TextView) findViewById(R.id.end_text);

        if (openTimeBean != null) {
            // An empty or missing day list leaves the text view with its layout text rather than
            // an empty summary.
            if (openTimeBean.getLstDays() != null && openTimeBean.getLstDays().size() > 0) {
                daysTextView.setText(DateTimeUtil.openTimeString(openTimeBean.getLstDays()));
            }
            if (openTimeBean.getStartTime() != null) {
                startTextView.setText(DateTimeUtil.converTime(openTimeBean.getStartTime()));
            }
            if (openTimeBean.getEndTime() != null) {
                endTextView.setText(DateTimeUtil.converTime(openTimeBean.getEndTime()));
            }
        }

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.start_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preset time passed here is fixed and is not taken from the stored start
                // time.
                mTimerPicker.show("2020-01-01 08:30");
            }
        });
        findViewById(R.id.end_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEndTimerPicker.show("2020-01-01 20:30");
            }
        });

        findViewById(R.id.day_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectWeekDialog == null) {
                    selectWeekDialog = SelectWeekDialog.newInstance(BusinessHoursActivity.this, openTimeBean.getLstDays(), new ListOnClickListener(){
                        @Override
                        public void onClick(List<String> lstDays) {
                            openTimeBean.setLstDays(lstDays);
                            daysTextView.setText(DateTimeUtil.openTimeString(openTimeBean.getLstDays()));
                        }
                    });
                }
                // On later taps the reused dialog gets the current list, which its own callback
                // may have replaced since the dialog was created.
                if (openTimeBean != null && openTimeBean.getLstDays() != null) {
                    selectWeekDialog.setLstDays(openTimeBean.getLstDays());
                }
                selectWeekDialog.show(getSupportFragmentManager(), "selectWeekDialog");
            }
        });

        findViewById(R.id.save_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order days, start, end, and the first missing field shows
                // its toast and stops the save.
                if (openTimeBean.getLstDays() == null || openTimeBean.getLstDays().size() < 1) {
                    ToastUtil.getInstance(BusinessHoursActivity.this).showIcon("请选择营业日");
                    return;
                }
                if (openTimeBean.getStartTime() == null) {
                    ToastUtil.getInstance(BusinessHoursActivity.this).showIcon("请选择上班时间");
                    return;
                }
                if (openTimeBean.getEndTime() == null) {
                    ToastUtil.getInstance(BusinessHoursActivity.this).showIcon("请选择下班时间");
                    return;
                }
                // Only with a non-empty fromAction is the bean passed to AppBusAction along with
                // that value and the screen closed.
                if (fromAction != null && !"".equals(fromAction)) {
                    AppBusAction.saveMerchantOpenTime(openTimeBean, fromAction);
                    finish();
                }
            }
        });

    }

    private void initDateTime() {
        mTimerPicker = new CustomTimePicker(BusinessHoursActivity.this, new CustomTimePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                if (openTimeBean == null) {
                    openTimeBean = new OpenTimeBean();
                }
                // Only the hour and minute of the picked timestamp are kept, read in the device's
                // default time zone, and the date is dropped.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timestamp);
                int myHour = calendar.get(Calendar.HOUR_OF_DAY);
                int myMinute = calendar.get(Calendar.MINUTE);
                // The time is stored as minutes after midnight, e.g. 08:30 gives 8*60+30 = 510.
                // The picker bounds 00:00 to 23:59 keep it within 0 to 1439, and converTime turns
                // it back into display text.
                int myStartTime = myHour*60+myMinute;
                openTimeBean.setStartTime(myStartTime);
                startTextView.setText(DateTimeUtil.converTime(myStartTime));
            }
        }, "2020-01-01 00:00", "2020-01-01 23:59");
        mTimerPicker.setCancelable(true);
        mTimerPicker.setCanShowPreciseTime(true);
        mTimerPicker.setScrollLoop(false);
        mTimerPicker.setCanShowAnim(true);

        mEndTimerPicker = new CustomTimePicker(BusinessHoursActivity.this, new CustomTimePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                if (openTimeBean == null) {
                    openTimeBean = new OpenTimeBean();
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timestamp);
                int myHour = calendar.get(Calendar.HOUR_OF_DAY);
                int myMinute = calendar.get(Calendar.MINUTE);
                int myEndTime = myHour*60+myMinute;
                // The closing time uses the same conversion, e.g. 20:30 gives 20*60+30 = 1230.
                // Nothing here compares it with the start time.
                openTimeBean.setEndTime(myEndTime);
                endTextView.setText(DateTimeUtil.converTime(myEndTime));
            }
        }, "2020-01-01 00:00", "2020-01-01 23:59");
        mEndTimerPicker.setCancelable(true);
        mEndTimerPicker.setCanShowPreciseTime(true);
        mEndTimerPicker.setScrollLoop(false);
        mEndTimerPicker.setCanShowAnim(true);
    }
}
