/*
 * Supplies a custom scrolling list with one row per string: getCount reports the list size, or 0
 * when it is null, and getView inflates a new explain_item row for each position and puts that
 * string in its title.
 */
package com.vallarex.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallarex.merchant.R;
import com.vallarex.merchant.widget.scrollListView.CustomAdapter;

import java.util.List;

/**
 * 说明列表
 */
public class AdExplainItemAdapter extends CustomAdapter {


	private Context context;
	private List<String> lstExplain;

	public AdExplainItemAdapter(Context context, List<String> lstAdManageInfo) {
		this.context = context;
		this.lstExplain = lstAdManageInfo;
	}

	public int getCount() {
		if(lstExplain != null){
			return lstExplain.size();
		}
		return 0;
	}


	public Object getItem(int arg0) {
		return lstExplain.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}



	public View getView(int position) {
		View itemView = View.inflate(context, R.layout.explain_item, null);
		try {
			TextView cdbText = (TextView) itemView.findViewById(R.id.title);
			cdbText.setText(lstExplain.get(position));
		} catch (Exception e) {
			itemView = View.inflate(context, R.layout.explain_item, null);
		}
		return itemView;
	}
}
