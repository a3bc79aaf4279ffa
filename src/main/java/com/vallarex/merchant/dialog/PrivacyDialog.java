/*
 * Shows a non-cancelable terms and privacy dialog whose two answers go back through a CallBack.
 * newInstance keeps the callback in a plain field, so a fragment the system recreates has none;
 * onCreateView then dismisses it at once and builds no view. Otherwise it wires two links that
 * open WebPageActivity with a title and a url, and two buttons that call the callback and then
 * dismiss. onStart sizes the window, and show removes this fragment before showing it again.
 */
package com.vallarex.merchant.dialog;

import android.content.Intent;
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
import com.vallarex.merchant.activity.WebPageActivity;
import com.vallarex.merchant.util.ScreenUtil;

/**
 * 用户协议与隐私政策: shown on the login screen until the user agrees. The two links open the
 * legal pages; "同意" reports onNegative and "不同意" reports onCancel. Back does not close it.
 */
public class PrivacyDialog extends DialogFragment {
    /**
     * The same pages the login screen links to.
     */
    private static final String PROTOCOL_URL = "http://merchant-app.example/app/129/static/sla_use.html";
    private static final String PRIVACY_URL = "http://merchant-app.example/app/129/static/sla_private.html";

    private View rootView;
    private CallBack callBack;

    public static PrivacyDialog newInstance(CallBack callBack) {
        PrivacyDialog fragment = new PrivacyDialog();
        fragment.setArguments(new Bundle());
        // A plain field is not saved with the fragment's state, which is why onCreateView checks
        // it for null.
        fragment.callBack = callBack;
        // With cancelable off, neither back nor an outside tap closes the dialog, so it only
        // closes through one of the two buttons.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (callBack == null) {
            // Rebuilt by the system, without its callback: the login screen shows a new one.
            dismiss();
            return null;
        }
        // Inflated with no parent, so the root's XML layout size is ignored; onStart sets the
        // window width instead.
        rootView = inflater.inflate(R.layout.privacy_dialog, null);
        rootView.findViewById(R.id.privacy_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(getResources().getString(R.string.menu_protocol), PROTOCOL_URL);
            }
        });
        rootView.findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(getResources().getString(R.string.menu_privacy_protection), PRIVACY_URL);
            }
        });
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the host can react while the dialog is
                // still attached.
                if (callBack != null) {
                    callBack.onNegative();
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onCancel();
                }
                dismiss();
            }
        });
        return rootView;
    }

    private void openPage(String title, String url) {
        Intent intent = new Intent(getActivity(), WebPageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("share", "1");
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The width is 85% of the screen and the height follows the content; on a 1080-pixel-wide
        // screen that is 918 pixels.
        window.setLayout((int) (ScreenUtil.getScreenWidth(getContext()) * 0.85f), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 先移除自身再显示
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The removal is queued ahead of show's own add transaction. Any exception from either
            // is printed and swallowed, and in that case the dialog does not appear.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onNegative: the user agreed; onCancel: the user declined.
     */
    public interface CallBack {
        void onNegative();

        void onCancel();
    }
}
