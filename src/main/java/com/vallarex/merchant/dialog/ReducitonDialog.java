/*
 * Collects one full-reduction tier as two whole-yuan numbers and returns it through
 * EditReductionClickListener. onCreateView picks add or edit from whether position is null and
 * fills the fields from the given bean. It then wires delete, cancel and confirm. Confirm checks
 * the input before building a bean in fen. The setters only change fields, so their values are
 * shown only when the view is next built, for example by a later show.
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

import com.vallarex.app.framework.model.life.MerchantReductionBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.EditReductionClickListener;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.ToastUtil;

/**
 * 满减: the threshold and the reduction, entered in whole yuan and reported in fen. A null
 * position adds a tier; with a position the tier there is edited, and delete reports a null bean
 * with that position. Confirm always reports a new bean, never the one passed in.
 */
public class ReducitonDialog extends DialogFragment {
    private View rootView;
    private MerchantReductionBean merchantReductionBean;
    /**
     * null means add; any other value, including 0, means edit and is passed back unchanged.
     */
    private Integer position;
    private EditReductionClickListener editReductionClickListener;

    public static ReducitonDialog newInstance(MerchantReductionBean merchantReductionBean, Integer position,
                                              EditReductionClickListener editReductionClickListener) {
        ReducitonDialog fragment = new ReducitonDialog();
        fragment.setArguments(new Bundle());
        fragment.merchantReductionBean = merchantReductionBean;
        fragment.position = position;
        fragment.editReductionClickListener = editReductionClickListener;
        // Left cancellable, so Back or an outside tap closes the dialog without calling the
        // listener, like the cancel button.
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.reduciton_dialog, null);
        final boolean isEdit = position != null;
        ((TextView) rootView.findViewById(R.id.title)).setText(isEdit ? "修改满减" : "添加满减");
        final EditText achieveEdit = rootView.findViewById(R.id.achieve_edit);
        final EditText reductionEdit = rootView.findViewById(R.id.reduction_edit);
        if (isEdit && merchantReductionBean != null) {
            if (merchantReductionBean.getAchieve() != null) {
                // Fen become yuan by integer division: a stored 2550 shows as "25". Confirming
                // without a change then reports 2500.
                achieveEdit.setText(String.valueOf(merchantReductionBean.getAchieve() / 100));
            }
            if (merchantReductionBean.getReduction() != null) {
                reductionEdit.setText(String.valueOf(merchantReductionBean.getReduction() / 100));
            }
        }
        View deleteView = rootView.findViewById(R.id.btn_delete);
        // Delete is offered only when editing, so a delete report always carries a position.
        deleteView.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editReductionClickListener != null) {
                    // A null bean is how a delete is reported; the listener tells delete from edit
                    // by that null.
                    editReductionClickListener.onClick(null, position);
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
                int achieve;
                int reduction;
                try {
                    // An empty field, a decimal such as "12.5", non-digits or a number beyond int
                    // range all throw, and both fields share one toast.
                    achieve = Integer.parseInt(achieveEdit.getText().toString().trim());
                    reduction = Integer.parseInt(reductionEdit.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtil.getInstance(rootView.getContext()).showIcon("请输入满减金额");
                    return;
                }
                // Zero and negative amounts, such as "-5", parse but are rejected here.
                if (achieve <= 0 || reduction <= 0) {
                    ToastUtil.getInstance(rootView.getContext()).showIcon("金额应大于0");
                    return;
                }
                // The reduction must be strictly below the threshold: 30 and 29 pass, 30 and 30
                // are rejected.
                if (reduction >= achieve) {
                    ToastUtil.getInstance(rootView.getContext()).showIcon("减免金额应小于满足金额");
                    return;
                }
                // A fresh bean is built, so nothing else from the bean passed in is carried into
                // the report.
                MerchantReductionBean bean = new MerchantReductionBean();
                // Yuan times 100 gives fen: inputs 30 and 5 give 3000 and 500, with the memo
                // "满30减5".
                bean.setAchieve(achieve * 100);
                bean.setReduction(reduction * 100);
                bean.setMemo("满" + achieve + "减" + reduction);
                if (editReductionClickListener != null) {
                    editReductionClickListener.onClick(bean, position);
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
     * Only stored; onCreateView reads it, so a dialog already on screen does not change.
     */
    public void setMerchantReductionBean(MerchantReductionBean merchantReductionBean) {
        this.merchantReductionBean = merchantReductionBean;
    }

    public void setPosition(Integer position) {
        this.position = position;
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
