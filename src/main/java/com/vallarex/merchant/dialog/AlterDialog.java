/*
 * Shows a two-button dialog fragment. Its title, message, button labels and optional head image
 * are kept in plain fields and copied into the inflated layout once, when the view is created.
 * Callers build it with newInstance, may call setHeadPic, then call show; setters called after the
 * view exists do not change what is displayed. Each button tap passes control to the CallBack, if
 * one is set, and then dismisses the dialog. show removes the instance from the manager before
 * showing it again and swallows any exception.
 */
package com.vallarex.merchant.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.merchant.R;
import com.vallarex.merchant.widget.glide.GlideRoundTransform;

public class AlterDialog extends DialogFragment {
    private View rootView;
    private String title; //信息
    private String message; //信息
    private String btnConfirm; //确认
    private String btnCannel; //取消
    private CallBack callBack;
    private ImageView headImage;
    private String headPic;

    private TextView titleView;
    private TextView messageView;
    private TextView btnConfirmView;
    private TextView btnCannelView;

    /**
     * Returns a dialog with an empty arguments bundle, so all five values live only in fields.
     * headPic stays null, which hides the image unless setHeadPic is called before the view is
     * created.
     */
    public static AlterDialog newInstance(String title, String message, String btnConfirm, String btnCannel, CallBack callBack) {
        Bundle bundle = new Bundle();
        AlterDialog fragment = new AlterDialog();
        fragment.setArguments(bundle);
        fragment.setTitle(title);
        fragment.setBtnCannel(btnCannel);
        fragment.setBtnConfirm(btnConfirm);
        fragment.setCallBack(callBack);
        fragment.setMessage(message);
        return fragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.alter_dialog, null);
        titleView = rootView.findViewById(R.id.title);
        messageView = rootView.findViewById(R.id.message);
        btnConfirmView = rootView.findViewById(R.id.tv_confirm);
        btnCannelView = rootView.findViewById(R.id.tv_cancel);
        headImage = rootView.findViewById(R.id.head_image);

        // A null or empty headPic hides the image view with GONE, so it takes no space in the
        // layout. Otherwise Glide loads the string into the view with rounding applied to all
        // corners.
        if(headPic != null && !"".equals(headPic)) {
            RequestOptions RoundRadiusOptions = RequestOptions.bitmapTransform(
                    new GlideRoundTransform(rootView.getContext(), GlideRoundTransform.CornerType.ALL)
            );
            Glide.with(rootView.getContext())
                .load(headPic)
                .apply(RoundRadiusOptions)
                .into(headImage);
        } else {
            headImage.setVisibility(View.GONE);
        }

        // The texts are copied into the views only here, so later setter calls never reach views
        // that already exist.
        titleView.setText(title);
        messageView.setText(message);
        btnConfirmView.setText(btnConfirm);
        btnCannelView.setText(btnCannel);

        // The confirm button reports onNegative and the cancel button reports onCancel. If callBack
        // is null (for example after the dialog is recreated) the tap only dismisses the dialog.
        btnConfirmView.setOnClickListener(
            new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.onNegative();
                }
                // The callback runs first and the dismiss follows, so the callback still sees the
                // dialog showing.
                AlterDialog.this.dismiss();
            }
        });

        btnCannelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.onCancel();
                }
                AlterDialog.this.dismiss();
            }
        });
        return rootView;
    }


    /**
     * This override only delegates to the superclass and adds no behaviour of its own.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHeadPic() {
        return headPic;
    }

    /**
     * headPic is read only in onCreateView, so it takes effect only if it is set before the view
     * is created.
     */
    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getBtnConfirm() {
        return btnConfirm;
    }

    public void setBtnConfirm(String btnConfirm) {
        this.btnConfirm = btnConfirm;
    }

    public String getBtnCannel() {
        return btnCannel;
    }

    public void setBtnCannel(String btnCannel) {
        this.btnCannel = btnCannel;
    }

    /**
     * Commits a removal of this fragment, then lets super.show add it again under tag. Any
     * exception from either step is printed and dropped, so the caller gets no error when showing
     * fails.
     */
    @Override
    public void show(FragmentManager manager,String tag) {
        try {
            FragmentManager mFragmentManager = manager;
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.remove(this).commit();
            super.show(mFragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tap triggers at most one of these methods, and the dialog dismisses itself right after
     * the call.
     */
    public interface CallBack{
        void onNegative();
        void onCancel();
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

}
