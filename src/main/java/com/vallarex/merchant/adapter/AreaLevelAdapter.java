/*
 * Lists area names and marks one as selected, holding the selection as an index into mProList with
 * -1 meaning none. The owner sets it through updateSelectedPosition, and setProList swaps the list
 * and resets it to -1. Neither call refreshes the view by itself, so a redraw has to be requested
 * before the change shows.
 */
package com.vallarex.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.merchant.R;

import java.util.List;
import java.util.Objects;

public class AreaLevelAdapter extends BaseAdapter {
	Context context;
	List<AreaBean> mProList;
	private int index = -1;

	public AreaLevelAdapter(Context context,List<AreaBean> mProList) {
		this.context=context;
		this.mProList = mProList;
	}
	
	public void updateSelectedPosition(int index) {  
        this.index = index;  
    }  
	
	public int getSelectedPosition() {
		return index;
	}
	
	public void setProList(List<AreaBean> mProList) {
		this.mProList = mProList;
		index = -1;
	}

	@Override
	public int getCount() {
		return mProList.size();
	}

	@Override
	public AreaBean getItem(int position) {
		AreaBean area=null;
		if(mProList!=null){
			area=mProList.get(position);
		}
		return area;
	}

	@Override
	public long getItemId(int position) {
		// Ids come from each area's id through its int value, so an item's id follows the area
		// rather than its position.
		return Long.valueOf(mProList.get(position).getAreaId().intValue());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Rows are recycled: a Holder caches the two child views on the row's tag, so findViewById
		// runs only when a row is first inflated.
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.area_level_item, parent, false);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.selectImg = (ImageView) convertView.findViewById(R.id.selectImg);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		AreaBean area = getItem(position);
		holder.name.setText(area.getAreaName());
		
		// Selection compares area ids, so every row whose id equals the selected area's id is
		// highlighted, not just the row at index; when not -1, index must lie within mProList.
		boolean isSel = (index != -1 && Objects.equals(mProList.get(index).getAreaId(), area.getAreaId())) ? true : false;
		
		// The selected row's name is disabled and shown in the primary color with its check image
		// visible; other rows stay enabled, gray, with the image removed.
		holder.name.setEnabled(isSel ? false : true);
		if(!isSel){
			holder.name.setTextColor(context.getResources().getColor(R.color.cp_color_gray_deep));
		}else{
			holder.name.setTextColor(context.getResources().getColor(R.color.colorPrimary));
		} 
		holder.selectImg.setVisibility(isSel ? View.VISIBLE : View.GONE);
		return convertView;
	}
	
	class Holder{
		TextView name;
		ImageView selectImg;
	}

}
