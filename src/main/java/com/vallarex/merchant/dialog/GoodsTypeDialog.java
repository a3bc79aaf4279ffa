/*
 * One layout serves both modes. operatorType, position, editValue and editSort are set through
 * setters before show and read once in onCreateView. Confirm requires a non-empty trimmed name and
 * an integer sort before calling the listener, and stays open when either check fails. Delete
 * calls back at once with the stored position. Every callback dismisses the dialog, and with a
 * null listener the buttons only dismiss it.
 */
package com.vallarex.merchant.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.GoodsTypeOnClickListener;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.ToastUtil;

/**
 * 商品类型: name and sort number of a custom goods type. Operator type 0 adds (onAddClick with
 * name and sort); 1 edits the type at position (onEditClick with name, sort and position) and
 * also offers delete (onDelClick).
 */
public class GoodsTypeDialog extends DialogFragment {
    private View rootView;
    private String title;
    /**
     * Only 1 selects edit mode. Any other value behaves as add.
     */
    private int operatorType = 0;
    /**
     * Not checked or used here; it is handed back unchanged to onEditClick or onDelClick.
     */
    private int position;
    private String editValue;
    /**
     * Kept as text and shown in both modes. Confirm parses whatever the field holds then.
     */
    private String editSort;
    private GoodsTypeOnClickListener goodsTypeOnClickListener;

    public static GoodsTypeDialog newInstance(String title, GoodsTypeOnClickListener goodsTypeOnClickListener) {
        GoodsTypeDialog fragment = new GoodsTypeDialog();
        fragment.setArguments(new Bundle());
        fragment.title = title;
        fragment.goodsTypeOnClickListener = goodsTypeOnClickListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.goods_type_dialog, null);
        final boolean isEdit = operatorType == 1;
        ((TextView) rootView.findViewById(R.id.title)).setText(isEdit ? "编辑商品类型" : title);
        final EditText nameEdit = rootView.findViewById(R.id.type_name_edit);
        final EditText sortEdit = rootView.findViewById(R.id.type_sort_edit);
        // Add mode starts with an empty name; the sort is preset by the caller.
        nameEdit.setText(isEdit ? editValue : "");
        nameEdit.setSelection(nameEdit.getText().length());
        // A null editSort shows an empty field, which confirm then rejects as not a number.
        sortEdit.setText(editSort);
        View deleteView = rootView.findViewById(R.id.btn_delete);
        deleteView.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        // Deletes with no second confirmation and is reachable only in edit mode, since the button
        // is hidden otherwise.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsTypeOnClickListener != null) {
                    goodsTypeOnClickListener.onDelClick(position);
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                if (name.length() == 0) {
                    ToastUtil.getInstance(rootView.getContext()).showIcon("请输入类型名称");
                    return;
                }
                int sort;
                try {
                    // "", "abc" and values beyond the int range such as "99999999999" throw, show
                    // the toast and keep the dialog open. A negative value such as "-3" is
                    // accepted.
                    sort = Integer.parseInt(sortEdit.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtil.getInstance(rootView.getContext()).showIcon("请输入排序数字");
                    return;
                }
                if (goodsTypeOnClickListener != null) {
                    if (isEdit) {
                        goodsTypeOnClickListener.onEditClick(name, sort, position);
                    } else {
                        goodsTypeOnClickListener.onAddClick(name, sort);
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
        // The width is 85% of the screen; unlike the text dialogs, no soft input mode is set.
        window.setLayout((int) (ScreenUtil.getScreenWidth(getContext()) * 0.85f), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 0 新增, 1 编辑
     */
    public void setOperatorType(int operatorType) {
        // Must be called before show, since onCreateView reads the mode only once.
        this.operatorType = operatorType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setEditValue(String editValue) {
        this.editValue = editValue;
    }

    public void setEditSort(String editSort) {
        this.editSort = editSort;
    }

    /**
     * 先移除自身再显示
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from the transaction or from show is only printed, and the dialog then
        // does not appear.
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
