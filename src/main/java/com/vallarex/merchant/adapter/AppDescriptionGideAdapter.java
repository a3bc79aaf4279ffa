/*
 * Feeds a grid of tappable description tags, each cell a fixed-size tile whose background and text
 * color show whether its bean matches the currently selected one. The selection lives in
 * selectAppDescriptionBean, which the constructor seeds, setSelectAppDescriptionBean replaces and
 * a tap in getView changes. A tap that changes it serializes the tapped bean to JSON under the key
 * selectDescription, sends that to the handler with what = 1000 and redraws the grid.
 * getSelectAppDescriptionBean lets the owner read the choice back.
 */
package com.vallarex.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.model.AppDescriptionBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.util.ScreenUtil;

import java.util.List;

public class AppDescriptionGideAdapter extends BaseAdapter {
	
	private Context context;
	private List<AppDescriptionBean> lstDescriptionBean;
	private AppDescriptionBean selectAppDescriptionBean;
	private Handler mHandler;
	/**
	 * Tile width in pixels, computed once in the constructor from the screen width at that moment.
	 */
	private int width;


	public  AppDescriptionGideAdapter(List<AppDescriptionBean> lstDescriptionBean, AppDescriptionBean selectAppDescriptionBean,Context context, Handler mHandler) {
		this.context=context;
		this.lstDescriptionBean = lstDescriptionBean;
		this.selectAppDescriptionBean = selectAppDescriptionBean;
		this.mHandler = mHandler;

		// Example: on a 1080 px screen where dip2px(36) gives 108, width = (1080 - 108) / 4 = 243,
		// and getView then sets each tile's height to 2 * 243 / 5 = 97 after integer division.
		width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(36))/4;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing instead of failing.
		if(lstDescriptionBean==null){
			return 0;
		}
		return lstDescriptionBean.size();
	}

	@Override
	public Object getItem(int position) {
		return lstDescriptionBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "InflateParams", "ViewHolder" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		try {
			// A fresh view is inflated on every call and convertView is ignored, so no earlier
			// cell's background, color or listener carries over.
			view = LayoutInflater.from(context).inflate(R.layout.text_tag_item_gride, null);
			LinearLayout layout_linear = (LinearLayout)view.findViewById(R.id.item_info_layout);

			layout_linear.getLayoutParams().width = width;
			layout_linear.getLayoutParams().height = 2*width/5;

			final AppDescriptionBean appDescriptionBean = lstDescriptionBean.get(position);

			TextView textView = (TextView) view.findViewById(R.id.item_content);
			textView.setText(appDescriptionBean.getName());
			// Selection is matched by the int value of the ids, not by object identity, so a
			// different instance with the same id still shows as selected; with no selection every
			// tile takes the unselected style.
			if(selectAppDescriptionBean!=null && selectAppDescriptionBean.getId().intValue()==appDescriptionBean.getId().intValue()){
				layout_linear.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select_button_bg));
				textView.setTextColor(context.getColor(R.color.text_color));
			}else{
				layout_linear.setBackgroundDrawable(context.getDrawable(R.drawable.tag_rounded));
				textView.setTextColor(context.getColor(R.color.base_title));
			}

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the tile that is already selected does nothing; only a change of
					// selection, or a first selection when none exists, notifies the handler.
					if(selectAppDescriptionBean!=null) {
						if(selectAppDescriptionBean.getId().intValue()!= appDescriptionBean.getId().intValue()){
							selectAppDescriptionBean = appDescriptionBean;
							Bundle bundle = new Bundle();
							bundle.putString("selectDescription", JSON.toJSONString(appDescriptionBean));
							Message message = new Message();
							message.what = 1000;
							message.setData(bundle);
							mHandler.sendMessage(message);
							// Redrawing after the field changes lets every tile recompute its
							// style against the new selection.
							notifyDataSetChanged();
						}
					}else{
						selectAppDescriptionBean = appDescriptionBean;
						Bundle bundle = new Bundle();
						bundle.putString("selectDescription", JSON.toJSONString(appDescriptionBean));
						Message message = new Message();
						message.what = 1000;
						message.setData(bundle);
						mHandler.sendMessage(message);
						notifyDataSetChanged();
					}
				}
			});


		} catch (Exception e) {
			// When binding throws, a plain unbound tile is returned so the grid still gets a view
			// for this position; the error message is only logged.
			view = LayoutInflater.from(context).inflate(R.layout.text_tag_item_gride, null);
			Log.e("getView", e.getLocalizedMessage());
		}
		return view;
	}

    public AppDescriptionBean getSelectAppDescriptionBean() {
        return selectAppDescriptionBean;
    }

    public void setSelectAppDescriptionBean(AppDescriptionBean selectAppDescriptionBean) {
        this.selectAppDescriptionBean = selectAppDescriptionBean;
    }
}
