/*
 * Shows a title and button label fixed at creation with a message that can change, and closes on
 * the button. newInstance fixes title, button text and cancelability. The message is kept in a
 * field and also pushed into messageView, so setMessage works both before the first show and while
 * the dialog is on screen.
 */
package com.vallarex.merchant.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.merchant.R;
import com.vallarex.merchant.util.ScreenUtil;

/**
 * 提示信息: a title, a message and one button that closes the dialog.
 */
public class TipDialog extends DialogFragment {
    private View rootView;
    private String title;
    private String message;
    private String btnConfirm;

    /**
     * null until onCreateView; setMessage checks it, so a message set before showing is applied
     * when the view is built.
     */
    private TextView messageView;

    /**
     * The dialog is kept and reused by its callers; only the message changes between shows.
     */
    public static TipDialog newInstance(String title, String btnConfirm, boolean cancelable) {
        TipDialog fragment = new TipDialog();
        fragment.setArguments(new Bundle());
        fragment.title = title;
        fragment.btnConfirm = btnConfirm;
        // Unlike the other dialogs here, the caller decides whether Back and outside taps close
        // it.
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tip_dialog, null);
        ((TextView) rootView.findViewById(R.id.title)).setText(title);
        messageView = rootView.findViewById(R.id.message);
        // A message never set is null, which TextView shows as empty.
        messageView.setText(message);
        TextView confirmView = rootView.findViewById(R.id.tv_confirm);
        confirmView.setText(btnConfirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Also updates the text of a dialog that is showing.
     */
    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * 先移除自身再显示
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing first keeps super.show from adding a fragment that is still attached. A
            // reshow builds a new view, which replaces messageView; a failure is printed.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
