/*
 * Shows the merchant's employees as list rows with an avatar, name, phone and admin badge. getView
 * builds each row from the EmployeeBean at that position. Tapping the row opens
 * MerchantInfoPersonActivity with the employee serialized to JSON. Tapping the phone area posts a
 * call request through AppBusAction. actionCode goes with both actions.
 */
package com.vallarex.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.framework.model.user.EmployeeBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.MerchantInfoPersonActivity;
import com.vallarex.merchant.util.AppBusAction;
import com.vallarex.merchant.util.NoDoubleClickUtil;

import java.util.List;

/**
 * 员工Adapter
 */
public class MerchantPersonAdapter extends BaseAdapter {
    private Context context;
    private List<EmployeeBean> lstEmployeeBean;
    /**
     * Sent along in the detail screen's extras and with the call request.
     */
    private String actionCode;

    /**
     * 构造器
     * @param lstEmployeeBean 人员Bean
     * @param context 上下文
     * @param actionCode 返回操作Code
     */
    public MerchantPersonAdapter(List<EmployeeBean> lstEmployeeBean, Context context, String actionCode) {
        this.context = context;
        this.lstEmployeeBean = lstEmployeeBean;
        this.actionCode = actionCode;
    }
    @Override
    public int getCount() {
        if(lstEmployeeBean != null) {
            return lstEmployeeBean.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return lstEmployeeBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        try {
            // A new row is inflated on every call and convertView is ignored, so each row starts
            // from the layout defaults.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.merchant_person_adapter, null);
            EmployeeBean employeeBean = lstEmployeeBean.get(position);

            final ImageView head_img = view.findViewById(R.id.person_pic);
            //是否设管理员
            TextView person_status = view.findViewById(R.id.person_status);
            TextView person_name = view.findViewById(R.id.person_name);
            TextView person_phone = view.findViewById(R.id.person_phone);
            // The badge shows only when isAdmin is exactly 1; null or any other value hides it.
            if (employeeBean.getIsAdmin()!=null && employeeBean.getIsAdmin() == 1){
                person_status.setVisibility(View.VISIBLE);
            }else {
                person_status.setVisibility(View.GONE);
            }
            // With no picture URL nothing is loaded and the avatar keeps the layout's default.
            if (employeeBean.getRealPic() != null){
                // 使用CircleCrop圆形裁剪
                Glide.with(context).load(employeeBean.getRealPic())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(head_img);
            }
            if (employeeBean.getRealName() != null){
                person_name.setText(employeeBean.getRealName());
            }
            if (employeeBean.getPhone() != null){
                person_phone.setText(employeeBean.getPhone());
            }

            // The phone area is shown on every row that is filled in, whether or not a phone
            // number is present.
            view.findViewById(R.id.phone_layout).setVisibility(View.VISIBLE);
            //弹出人员操作页面
            view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(NoDoubleClickUtil.isDoubleClick()) {
                                return;
                            }
                            // The detail screen receives the whole employee as a JSON string, plus
                            // actionCode and this row's position.
                            Intent intent = new Intent(context, MerchantInfoPersonActivity.class);
                            intent.putExtra("json",JSON.toJSONString(employeeBean));
                            intent.putExtra("actionCode",actionCode);
                            intent.putExtra("position",position);
                            context.startActivity(intent);
                        }
                    });
            //点击打电话
            view.findViewById(R.id.phone_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NoDoubleClickUtil.isDoubleClick()) {
                        return;
                    }
                    // Posts the employee's phone number together with actionCode; a repeat tap
                    // flagged by NoDoubleClickUtil is dropped first.
                    AppBusAction.userCallPhone(employeeBean.getPhone(),actionCode);
                }
            });
        } catch (Exception e) {
            // If anything fails while filling the row, an empty copy of the same layout is
            // returned, with no data and no click handlers.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.merchant_person_adapter, null);
        }
        return view;
    }

    /**
     * Replaces the employee list without notifying the list view, so the caller must refresh it.
     */
    public void setLstEmployeeBean(List<EmployeeBean> lstEmployeeBean) {
        this.lstEmployeeBean = lstEmployeeBean;
    }
}
