/*
 * Lets the merchant pick a business state from a radio group and reports it as an integer. The
 * state given to newInstance is mapped to one radio button when the view is built. On confirm, the
 * checked button is mapped back to the same integer, kept in openState and passed to
 * SelectOnClickListener. The view is rebuilt from openState, so showing the same instance again
 * starts from the last confirmed state.
 */
package com.vallarex.merchant.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.SelectOnClickListener;
import com.vallarex.merchant.util.ScreenUtil;

/**
 * 营业状态: 1 营业中, 0 暂停营业, 2 今日休息. Confirm reports the checked state to the listener;
 * the dialog then keeps it as its current choice for the next showing.
 */
public class SelectOpenDialog extends DialogFragment {
    private View rootView;
    private SelectOnClickListener selectOnClickListener;
    /**
     * null when the state is unknown: nothing is checked.
     */
    private Integer openState;

    public static SelectOpenDialog newInstance(Integer openState, SelectOnClickListener selectOnClickListener) {
        SelectOpenDialog fragment = new SelectOpenDialog();
        fragment.setArguments(new Bundle());
        fragment.openState = openState;
        fragment.selectOnClickListener = selectOnClickListener;
        // Left cancellable, so Back or an outside tap closes it without a report, like cancel.
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.select_open_dialog, null);
        final RadioGroup stateGroup = rootView.findViewById(R.id.open_state_group);
        if (openState != null) {
            // openState is an Integer, so each comparison unboxes it; the null check above keeps
            // that from throwing.
            if (openState == 1) {
                stateGroup.check(R.id.open_state_open);
            } else if (openState == 0) {
                stateGroup.check(R.id.open_state_pause);
            } else if (openState == 2) {
                stateGroup.check(R.id.open_state_rest);
            }
        }
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no button checked this is -1, which matches none of the ids, so state stays
                // null.
                int checkedId = stateGroup.getCheckedRadioButtonId();
                Integer state = null;
                if (checkedId == R.id.open_state_open) {
                    state = 1;
                } else if (checkedId == R.id.open_state_pause) {
                    state = 0;
                } else if (checkedId == R.id.open_state_rest) {
                    state = 2;
                }
                // Nothing checked: only closes.
                if (state != null) {
                    // Stored before the listener runs, so the next view built from this instance
                    // shows the new choice.
                    openState = state;
                    if (selectOnClickListener != null) {
                        selectOnClickListener.onSelectClick(state);
                    }
                }
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Width is 85% of the screen width, truncated to whole pixels.
        window.setLayout((int) (ScreenUtil.getScreenWidth(getContext()) * 0.85f), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 先移除自身再显示
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing first keeps super.show from adding a fragment that is still attached; a
            // failure is printed and nothing is shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
