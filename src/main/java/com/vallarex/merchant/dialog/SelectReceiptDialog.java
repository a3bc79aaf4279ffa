/*
 * Dialog that shows up to four receipt rows, coded 1 to 4, and lets the user toggle each one
 * before submitting the set to a callback. The list given through setLstReceipt is used in place:
 * taps add or remove codes in it, and submit hands the same list object back.
 * initSelectStatus(true) runs once when the view is built and decides which rows are shown. Each
 * tap then calls initSelectStatus(false), which only redraws the check marks.
 */
package com.vallarex.merchant.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.SelectReceoptListener;

import java.util.List;

/**
 * 选择类型
 */
public class SelectReceiptDialog extends DialogFragment {
    private View rootView;
    private SelectReceoptListener selectReceoptListener;
    private RelativeLayout selectULayout;
    private RelativeLayout selectMLayout;
    private RelativeLayout selectKLayout;
    private RelativeLayout selectPLayout;
    private ImageView selectUImage;
    private ImageView selectMImage;
    private ImageView selectKImage;
    private ImageView selectPImage;
    /**
     * Caller-supplied list of selected codes, set through setLstReceipt before showing; initView
     * and every row tap read it.
     */
    private List<Integer> lstReceipt;
    private LinearLayout uLayout,mLayout,kLayout,pLayout;

    public static SelectReceiptDialog newInstance(SelectReceoptListener selectReceoptListener) {
        SelectReceiptDialog selectReceiptDialog = new SelectReceiptDialog();
        if (selectReceoptListener != null) {
            selectReceiptDialog.setSelectReceoptListener(selectReceoptListener);
        }
        return selectReceiptDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.select_receipt_dialog, null);
        initView();
        return rootView;
    }

    public void initView() {
        uLayout = rootView.findViewById(R.id.u_layout);
        mLayout = rootView.findViewById(R.id.m_layout);
        kLayout = rootView.findViewById(R.id.k_layout);
        pLayout = rootView.findViewById(R.id.p_layout);
        selectULayout = rootView.findViewById(R.id.select_u_layout);
        selectMLayout = rootView.findViewById(R.id.select_m_layout);
        selectKLayout = rootView.findViewById(R.id.select_k_layout);
        selectPLayout = rootView.findViewById(R.id.select_p_layout);
        selectUImage = rootView.findViewById(R.id.select_u_img);
        selectMImage = rootView.findViewById(R.id.select_m_img);
        selectKImage = rootView.findViewById(R.id.select_k_img);
        selectPImage = rootView.findViewById(R.id.select_p_img);
        // The initial pass hides rows whose code is absent, so only codes present when the dialog
        // opens can be toggled later. Example: with [1, 3], rows 1 and 3 show with marks and rows
        // 2 and 4 are gone; tapping row 3 leaves [1] and clears its mark but keeps the row; submit
        // then sends [1].
        initSelectStatus(true);

        uLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lstReceipt.contains(1)) {
                    // Boxed so that List.remove(Object) drops the value 1; remove(1) with an int
                    // would remove whatever sits at index 1.
                    lstReceipt.remove(new Integer(1));
                } else {
                    lstReceipt.add(1);
                }
                initSelectStatus(false);
            }
        });
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lstReceipt.contains(2)) {
                    lstReceipt.remove(new Integer(2));
                } else {
                    lstReceipt.add(2);
                }
                initSelectStatus(false);
            }
        });
        kLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lstReceipt.contains(3)) {
                    lstReceipt.remove(new Integer(3));
                } else {
                    lstReceipt.add(3);
                }
                initSelectStatus(false);
            }
        });
        pLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lstReceipt.contains(4)) {
                    lstReceipt.remove(new Integer(4));
                } else {
                    lstReceipt.add(4);
                }
                initSelectStatus(false);
            }
        });

        rootView.findViewById(R.id.submit_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectReceoptListener != null) {
                    // The caller's own list is passed on, with removed codes taken out in place
                    // and newly added codes appended at the end.
                    selectReceoptListener.onSelectClick(lstReceipt);
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.cannel_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends no callback, but any taps have already changed the caller's list in
                // place.
                dismiss();
            }
        });
    }

    private void initSelectStatus(boolean loadAll) {
        // With loadAll true and an empty or null list nothing is touched, so every row keeps the
        // layout's default visibility. With loadAll false only a null list skips the redraw, and
        // an empty list clears all marks.
        if (lstReceipt != null && (!loadAll || lstReceipt.size() > 0)) {
            //用户打印
            if (lstReceipt.contains(1)) {
                selectUImage.setVisibility(View.VISIBLE);
                if (loadAll)
                    uLayout.setVisibility(View.VISIBLE);
            } else {
                selectUImage.setVisibility(View.GONE);
                if (loadAll)
                    uLayout.setVisibility(View.GONE);
            }
            //商户打印
            if (lstReceipt.contains(2)) {
                selectMImage.setVisibility(View.VISIBLE);
                if (loadAll)
                    mLayout.setVisibility(View.VISIBLE);
            } else {
                selectMImage.setVisibility(View.GONE);
                if (loadAll)
                    mLayout.setVisibility(View.GONE);
            }
            //厨房打印
            if (lstReceipt.contains(3)) {
                selectKImage.setVisibility(View.VISIBLE);
                if (loadAll)
                    kLayout.setVisibility(View.VISIBLE);
            } else {
                selectKImage.setVisibility(View.GONE);
                if (loadAll)
                    kLayout.setVisibility(View.GONE);
            }
            //前台收银打印
            if (lstReceipt.contains(4)) {
                selectPImage.setVisibility(View.VISIBLE);
                if (loadAll)
                    pLayout.setVisibility(View.VISIBLE);
            } else {
                selectPImage.setVisibility(View.GONE);
                if (loadAll)
                    pLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Queues removal of this fragment before showing it again; exceptions are caught and
            // printed rather than passed to the caller.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setLstReceipt(List<Integer> lstReceipt) {
        this.lstReceipt = lstReceipt;
    }

    public void setSelectReceoptListener(SelectReceoptListener selectReceoptListener) {
        this.selectReceoptListener = selectReceoptListener;
    }
}
