/*
 * First page of the home pager: two rows that open PermissionSettingAvitivty and ShareMpActivity.
 * The inflated view is cached, so the click wiring runs only once.
 */
package com.vallarex.merchant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.PermissionSettingAvitivty;
import com.vallarex.merchant.activity.ShareMpActivity;
import com.vallarex.merchant.util.NoDoubleClickUtil;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment {

    //显示内容
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is reused and detached from its old parent. The layout is
        // inflated without a parent, so attributes on its root that need a parent's layout params
        // are not applied.
        if (view == null){
            //加载主界面
            view = inflater.inflate(R.layout.index_fragment,null);
            //初始化视图
            initView();
        }else{
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null){
                //将View从父容器中移出
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView()
    {
        //权限设置
        view.findViewById(R.id.permission_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows ignore taps that NoDoubleClickUtil reports as repeats, so a quick
                // second tap does not start a second activity.
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    Intent intent13 = new Intent(v.getContext(), PermissionSettingAvitivty.class);
                    startActivity(intent13);
                }
            }
        });

        view.findViewById(R.id.share_mp_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    Intent intent13 = new Intent(v.getContext(), ShareMpActivity.class);
                    startActivity(intent13);
                }
            }
        });
    }

}
