/*
 * Shows a bottom-anchored dialog with a four-column grid of category types and passes a
 * caller-supplied click listener to the grid's adapter. Callers build it through newInstance,
 * which stores the list and listener in plain fields rather than in the arguments Bundle.
 * onCreateView inflates the layout and gives both to the adapter. onStart then restyles the dialog
 * window to sit at the bottom at full width. show removes this fragment from the manager before
 * adding it again.
 */
package com.vallarex.merchant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.adapter.CateTypeReleaseGridAdapter;
import com.vallarex.merchant.listener.CateTypeOnClickListener;
import com.vallarex.merchant.widget.gridview.LineGridViewNew;
import com.vallarex.merchant.widget.listview.CustomListView;

import java.util.List;

/**
 * 商品类型选择弹窗
 */
public class GoodsTypeGrideSelectDialog extends DialogFragment {

    private View rootView;

    private CustomListView parentCateList;

    //参数
    private List<CategoryTypeBean> lstCateTypeBean;

    //展示分类的子分类
    private CateTypeReleaseGridAdapter cateTypeAdapter;
    private LineGridViewNew cateTypeLineGridView;

    private CateTypeOnClickListener mCateTypeOnClickListener;

    private Context mContext;

    /**
     * Returns a new dialog holding the given list and listener, set through the setters. The
     * caller then shows it with show(manager, tag).
     */
    public static GoodsTypeGrideSelectDialog newInstance(Context context, List<CategoryTypeBean> lstCateTypeBean, CateTypeOnClickListener mCateTypeOnClickListener) {
        Bundle args = new Bundle();
        GoodsTypeGrideSelectDialog fragment = new GoodsTypeGrideSelectDialog();
        fragment.setLstCateTypeBean(lstCateTypeBean);
        fragment.setCateTypeOnClickListener(mCateTypeOnClickListener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLstCateTypeBean() == null) {
            // Rebuilt by the system, without its list and listener: the screen makes a new one.
            dismiss();
            return null;
        }
        // Inflating with a null parent means layout params on the layout file's root are not
        // applied, so the width comes from the MATCH_PARENT set in refreshDialogPosition.
        this.rootView = inflater.inflate(R.layout.goods_type_gride_select_dialog, null);
        initView();
        return rootView;
    }

    private void initView() {
        cateTypeLineGridView = rootView.findViewById(R.id.cate_type_gridview);
        // Four cells per row: for example, 10 types fill two full rows and two cells of a third.
        cateTypeLineGridView.setNumColumns(4);
        // The adapter gets no parent category (null), the flat type list and an empty string as
        // its last argument. The listener is handed to the adapter rather than set on the grid
        // view itself.
        cateTypeAdapter = new CateTypeReleaseGridAdapter(null,
                getLstCateTypeBean(), rootView.getContext(),
                mCateTypeOnClickListener, "");
        cateTypeLineGridView.setAdapter(cateTypeAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied here because the Dialog and its window are created before
        // onStart, so getDialog() is not null at this point.
        refreshDialogPosition();
    }

    private void refreshDialogPosition() {
        //设置dialog的位置在底部
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.bottomMenuAnim);  //添加动画
        // Clearing the decor view's padding lets the MATCH_PARENT width reach both screen edges
        // instead of stopping at the dialog background's inset.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The same animation style is set again on lp, because setAttributes below writes the
        // whole parameter set back to the window.
        lp.windowAnimations = R.style.bottomMenuAnim;  // 添加动画
        dialogWindow.setAttributes(lp);
    }

    public CateTypeOnClickListener getCateTypeOnClickListener() {
        return mCateTypeOnClickListener;
    }

    public void setCateTypeOnClickListener(CateTypeOnClickListener mCateTypeOnClickListener) {
        this.mCateTypeOnClickListener = mCateTypeOnClickListener;
    }

    public List<CategoryTypeBean> getLstCateTypeBean() {
        return lstCateTypeBean;
    }

    public void setLstCateTypeBean(List<CategoryTypeBean> lstCateTypeBean) {
        this.lstCateTypeBean = lstCateTypeBean;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * 先移除自身再显示
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            // Removing first means a second show on an instance that is already added does not
            // fail as a duplicate add. The remove transaction is queued ahead of the add that
            // super.show commits.
            ft.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            // A failure, such as committing after the host saved its state, is only printed, and
            // the dialog then does not appear.
            e.printStackTrace();
        }
    }

}
