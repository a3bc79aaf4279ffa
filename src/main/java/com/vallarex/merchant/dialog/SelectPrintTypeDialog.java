/*
 * Dialog that lets the user choose one of two print type values, 58 or 80, and passes the choice
 * to a callback on submit. printType is the only state: the two row taps set it and call
 * initSelectStatus to redraw the check images, and the submit tap reads it. Cancel closes the
 * dialog without calling back.
 */
package com.vallarex.merchant.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.SelectOnClickListener;

/**
 * 选择类型
 */
public class SelectPrintTypeDialog extends DialogFragment {
    private View rootView;
    private SelectOnClickListener selectOnClickListener;
    private RelativeLayout selectLayout;
    private RelativeLayout unSelectLayout;
    private ImageView selectImage;
    private ImageView unSelectImage;
    /**
     * Starting choice. setPrintType affects the display only before the view is built, because
     * initView reads the value once and later calls do not redraw the images.
     */
    private int printType = 58;

    public static SelectPrintTypeDialog newInstance(SelectOnClickListener selectOnClickListener) {
        SelectPrintTypeDialog selectPrintTypeDialog = new SelectPrintTypeDialog();
        if (selectOnClickListener!=null){
            selectPrintTypeDialog.setSelectOnClickListener(selectOnClickListener);
        }
        return selectPrintTypeDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.select_print_type_dialog, null);
        initView();
        return rootView;
    }

    public void initView(){
        selectLayout = rootView.findViewById(R.id.select_layout);
        unSelectLayout = rootView.findViewById(R.id.unselect_layout);
        selectImage = rootView.findViewById(R.id.select_img);
        unSelectImage = rootView.findViewById(R.id.unselect_img);
        initSelectStatus();
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printType = 58;
                initSelectStatus();
            }
        });
        unSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printType = 80;
                initSelectStatus();
            }
        });
        rootView.findViewById(R.id.submit_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectOnClickListener!=null){
                    // The listener lives only in a field, so a dialog rebuilt by the framework has
                    // none and submit just dismisses.
                    selectOnClickListener.onSelectClick(printType);
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.cannel_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initSelectStatus(){
        // 58 marks the first row; any other value, 80 included, marks the second.
        if (printType==58){
            selectImage.setImageDrawable(getResources().getDrawable(R.mipmap.m_select));
            unSelectImage.setImageDrawable(getResources().getDrawable(R.mipmap.m_unselect));
        }else{
            selectImage.setImageDrawable(getResources().getDrawable(R.mipmap.m_unselect));
            unSelectImage.setImageDrawable(getResources().getDrawable(R.mipmap.m_select));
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
            // printed, so a failed show is silent to the caller.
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

    public int getPrintType() {
        return printType;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }

    public void setSelectOnClickListener(SelectOnClickListener selectOnClickListener) {
        this.selectOnClickListener = selectOnClickListener;
    }
}
