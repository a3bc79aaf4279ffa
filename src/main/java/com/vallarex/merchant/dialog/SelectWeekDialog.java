/*
 * Bottom-sheet dialog that shows a list of day strings through WeekListAdapter and, on confirm,
 * hands that list to a callback. The list from newInstance is kept in a field and given to the
 * adapter as the same object, so the callback receives whatever that list holds at confirm time.
 * Confirm refuses an empty list with a toast and keeps the dialog open, while cancel simply closes
 * it. onStart pins the window to the bottom at full width.
 */
package com.vallarex.merchant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.merchant.R;
import com.vallarex.merchant.adapter.WeekListAdapter;
import com.vallarex.merchant.listener.ListOnClickListener;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.listview.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择类型
 */
public class SelectWeekDialog extends DialogFragment {
    private Context mContext;
    private View rootView;
    private ListOnClickListener listOnClickListener;
    private List<String> lstDays;
    private CustomListView pickTypeListView;



    public static SelectWeekDialog newInstance(Context context, List<String> days, ListOnClickListener listOnClickListener) {
        Bundle bundle = new Bundle();
        SelectWeekDialog selectWeekDialog = new SelectWeekDialog();
        // The arguments bundle stays empty. Days and listener live only in fields, so a dialog the
        // framework rebuilds starts with no days and no listener.
        selectWeekDialog.setArguments(bundle);
        selectWeekDialog.setLstDays(days);
        selectWeekDialog.setListOnClickListener(listOnClickListener);
        return selectWeekDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.select_week_dialog, null);
        initView();
        return rootView;
    }

    private void initView() {
        pickTypeListView = (CustomListView) rootView.findViewById(R.id.data_list);
        pickTypeListView.setFocusable(false);
        pickTypeListView.setPullLoadEnable(false);
        pickTypeListView.setPullRefreshEnableNOScroll(false);
        pickTypeListView.setDividerHeight(0);
        pickTypeListView.setDivider(null);
        pickTypeListView.getFooterView().setVisibility(View.GONE);
        // A null list is replaced by an empty one so the adapter always gets a list; confirm then
        // shows the toast unless the list gains entries.
        if (lstDays == null) {
            lstDays = new ArrayList<>();
        }
        WeekListAdapter weekListAdapter = new WeekListAdapter(rootView.getContext(),lstDays);
        pickTypeListView.setAdapter(weekListAdapter);

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one entry is required; otherwise the toast shows, and the return skips
                // both the callback and dismiss.
                if (lstDays==null||lstDays.size()<1){
                    ToastUtil.getInstance(rootView.getContext()).showIcon("至少选择一条记录");
                    return;
                }
                if (listOnClickListener!=null){
                    listOnClickListener.onClick(lstDays);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshDialogPosition();
    }


    /**
     * Runs from onStart on each start, once the dialog window exists. Zero decor padding and
     * MATCH_PARENT width let the sheet span the screen, and bottom gravity with a transparent
     * background keeps it on the lower edge.
     */
    private void refreshDialogPosition() {
        //去除状态栏的颜色
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        //解决dialogfragment的宽度无法达到全屏的问题
        window.setWindowAnimations(R.style.bottomMenuAnim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = R.style.bottomMenuAnim;
        window.setAttributes(params);
    }


    public ListOnClickListener getListOnClickListener() {
        return listOnClickListener;
    }

    public void setListOnClickListener(ListOnClickListener listOnClickListener) {
        this.listOnClickListener = listOnClickListener;
    }

    public List<String> getLstDays() {
        return lstDays;
    }

    public void setLstDays(List<String> lstDays) {
        this.lstDays = lstDays;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Queues removal of this fragment before showing it again; any exception is caught and
            // printed, so a failed show is silent to the caller.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
