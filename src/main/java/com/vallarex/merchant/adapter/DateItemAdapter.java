/*
 * Builds one row per date for a CustomAdapter-based list, showing the month-day text, a today
 * marker at todayIndex and a selection mark at selectIndex. A tap only reports its position to
 * SelectOnClickListener and does not move the selection. For the mark to move, the owner calls
 * setSelectIndex and has the rows built again.
 */
package com.vallarex.merchant.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarex.merchant.R;
import com.vallarex.merchant.bean.DateInfoBean;
import com.vallarex.merchant.listener.SelectOnClickListener;
import com.vallarex.merchant.widget.scrollListView.CustomAdapter;

import java.util.List;

public class DateItemAdapter extends CustomAdapter {
	
	private Context context;
	private List<DateInfoBean> lstDateInfo;
	/**
	 * Position that carries the selection mark; a value outside the list marks no row.
	 */
	private int selectIndex;
	/**
	 * Position that shows the today marker; a value outside the list shows it on no row.
	 */
	private int todayIndex;
	private SelectOnClickListener selectOnClickListener;
	
	public DateItemAdapter(Context context, List<DateInfoBean> lstDateInfo, int selectIndex, int todayIndex,SelectOnClickListener selectOnClickListener){
		this.context = context;
		this.lstDateInfo = lstDateInfo;
		this.selectIndex = selectIndex;
		this.todayIndex = todayIndex;
		this.selectOnClickListener = selectOnClickListener;
	}

	@Override
	public int getCount() {
		if(lstDateInfo==null){
			return 0;
		}
		return lstDateInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return lstDateInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position) {
		// The view is inflated before the try, so even when binding fails the caller gets a row,
		// possibly with the layout's default content.
		View view = LayoutInflater.from(context).inflate(R.layout.date_text_view, null);
		try {
			DateInfoBean dateInfoBean = lstDateInfo.get(position);

			TextView txt_name = view.findViewById(R.id.txt_name);
			txt_name.setText(dateInfoBean.getMonthDay());

			TextView txt_today = view.findViewById(R.id.txt_today);
			if(todayIndex == position){
				txt_today.setVisibility(View.VISIBLE);
			}else{
				txt_today.setVisibility(View.INVISIBLE);
			}

			ImageView img_select = view.findViewById(R.id.img_select);
			if(selectIndex == position){
				img_select.setVisibility(View.VISIBLE);
			}else{
				img_select.setVisibility(View.INVISIBLE);
			}

			// The divider is hidden only under the last row; every call inflates a fresh view, so
			// the other rows keep the layout's default divider.
			if(position == lstDateInfo.size()-1){
				view.findViewById(R.id.view_splite).setVisibility(View.GONE);
			}

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener, a tap does nothing.
					if(selectOnClickListener!=null){
						selectOnClickListener.onSelectClick(position);
					}
				}
			});

		} catch (Exception e) {
			Log.e("GoodsOrderItemAdapter", e.getLocalizedMessage());
		}
		return view;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}
}
