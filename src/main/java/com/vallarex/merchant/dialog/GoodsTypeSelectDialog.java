/*
 * Shows a bottom-anchored, two-level category picker: a list of parent categories and a
 * three-column grid holding one parent's types. The grid starts on the first parent. The list
 * adapter is given mHandler, and the handler reloads the grid when it gets a message with what
 * 1000 and a position in obj. The list and the click listener come in through newInstance as plain
 * fields, and onStart restyles the window to full width at the bottom. show removes this fragment
 * before adding it again.
 */
package com.vallarex.merchant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.adapter.CateParentListAdapter;
import com.vallarex.merchant.adapter.CateTypeReleaseGridAdapter;
import com.vallarex.merchant.listener.CateTypeOnClickListener;
import com.vallarex.merchant.widget.gridview.LineGridViewNew;
import com.vallarex.merchant.widget.listview.CustomListView;

import java.util.List;

/**
 * 商品类型选择弹窗
 */
public class GoodsTypeSelectDialog extends DialogFragment {

    private View rootView;

    private CustomListView parentCateList;

    //参数
    private List<CategoryBean> lstCateBean;

    //展示分类的子分类
    private CateTypeReleaseGridAdapter cateTypeAdapter;
    private LineGridViewNew cateTypeLineGridView;

    private CateTypeOnClickListener mCateTypeOnClickListener;

    private Context mContext;

    /**
     * Returns a new dialog holding the given parents and listener, set through the setters. Show
     * it with show(manager, tag).
     */
    public static GoodsTypeSelectDialog newInstance(Context context, List<CategoryBean> lstCateBean, CateTypeOnClickListener cateTypeOnClickListener) {
        Bundle args = new Bundle();
        GoodsTypeSelectDialog fragment = new GoodsTypeSelectDialog();
        fragment.setLstCateBean(lstCateBean);
        fragment.setCateTypeOnClickListener(cateTypeOnClickListener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLstCateBean() == null) {
            // Rebuilt by the system, without its list and listener: the screen makes a new one.
            dismiss();
            return null;
        }
        this.rootView = inflater.inflate(R.layout.goods_type_select_dialog, null);
        initView();
        return rootView;
    }

    private void initView() {

        parentCateList = rootView.findViewById(R.id.parent_groups_list);
        // The list is set not focusable, with pull-to-load, pull-to-refresh, dividers and the
        // footer all turned off, so it behaves as a plain, fixed list of parents.
        parentCateList.setFocusable(false);
        parentCateList.setPullLoadEnable(false);
        parentCateList.setPullRefreshEnable(false);
        parentCateList.setDividerHeight(0);
        parentCateList.setDivider(null);
        parentCateList.getFooterView().setVisibility(View.GONE);
        // mHandler is passed to the adapter. The handler below reacts to what 1000 by calling
        // reloadChildCate with the position in obj.
        CateParentListAdapter adapter = new CateParentListAdapter(rootView.getContext(), getLstCateBean(), mHandler, 0);
        parentCateList.setAdapter(adapter);

        //二级默认
        cateTypeLineGridView = rootView.findViewById(R.id.cate_type_gridview);
        // Three cells per row: for example, 7 types fill two rows and one cell of a third.
        cateTypeLineGridView.setNumColumns(3);
        // The grid opens on the first parent, so the list needs at least one entry. An empty list
        // passes the null check in onCreateView but makes get(0) throw IndexOutOfBoundsException
        // here.
        cateTypeAdapter = new CateTypeReleaseGridAdapter(getLstCateBean().get(0),
                getLstCateBean().get(0).getLstCateType(), rootView.getContext(),
                mCateTypeOnClickListener, "");
        cateTypeLineGridView.setAdapter(cateTypeAdapter);
    }

    /**
     * Points the grid at the types of the parent at pos, stores that parent in the adapter, then
     * redraws. Before initView runs, the adapter is null and the call does nothing.
     */
    private void reloadChildCate(int pos) {
        if (cateTypeAdapter != null) {
            // A pos outside the list throws here, and handleMessage catches and logs it, so the
            // grid keeps its previous types.
            cateTypeAdapter.setLstCateType(getLstCateBean().get(pos).getLstCateType());
            cateTypeAdapter.setCategoryBean(getLstCateBean().get(pos));
            cateTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so getDialog().getWindow() is not null here.
        refreshDialogPosition();
    }

    private void refreshDialogPosition() {
        //设置dialog的位置在底部
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.bottomMenuAnim);  //添加动画
        // Clearing the decor view's padding lets the full-width window reach both screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The style is set again on lp, because setAttributes writes the whole parameter set back
        // to the window.
        lp.windowAnimations = R.style.bottomMenuAnim;  // 添加动画
        dialogWindow.setAttributes(lp);
    }

    public List<CategoryBean> getLstCateBean() {
        return lstCateBean;
    }

    public void setLstCateBean(List<CategoryBean> lstCateBean) {
        this.lstCateBean = lstCateBean;
    }

    public CateTypeOnClickListener getCateTypeOnClickListener() {
        return mCateTypeOnClickListener;
    }

    public void setCateTypeOnClickListener(CateTypeOnClickListener mCateTypeOnClickListener) {
        this.mCateTypeOnClickListener = mCateTypeOnClickListener;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this dialog.
     * reloadChildCate changes views, so the dialog must be constructed on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 1000) {
                    // msg.obj must be an Integer position. Any other type fails the cast, and the
                    // catch below logs it.
                    reloadChildCate((int) msg.obj);
                }
            } catch (Exception e) {
                Log.e("LifeCateAllActivity", e.getLocalizedMessage());
            }
        }
    };

    /**
     * 先移除自身再显示
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            // Removing first lets a repeated show on the same instance avoid a duplicate add. Any
            // failure is only printed.
            ft.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
