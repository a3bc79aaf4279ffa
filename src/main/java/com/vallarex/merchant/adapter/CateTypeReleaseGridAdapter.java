/*
 * Fills a grid of category types, each cell with a name and an image loaded by Glide, and routes
 * each tap to a CateTypeOnClickListener. When a parent CategoryBean is set, the tap passes it
 * along with the tapped type and areaId; without one, the shorter overload receives only the type
 * and areaId. A parent whose id is 99 hides the images while keeping their space. The parent and
 * the list can be swapped through the setters, which do not redraw the grid.
 */
package com.vallarex.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.CateTypeOnClickListener;
import com.vallarex.merchant.util.ScreenUtil;

import java.util.List;

public class CateTypeReleaseGridAdapter extends BaseAdapter {
	/**
	 * Side length in pixels of each square image, set to dip2px(40) on the first getView and
	 * reused afterwards.
	 */
	private Integer imageWidth;
	private Context context;
	private List<CategoryTypeBean> lstCateType;
	private CategoryBean mCategoryBean;
	private String areaId;
	private CateTypeOnClickListener mCateTypeOnClickListener;


	public CateTypeReleaseGridAdapter(CategoryBean mCategoryBean,List<CategoryTypeBean> lstCateType,Context context,
									  CateTypeOnClickListener mCateTypeOnClickListener, String areaId) {
		this.context = context;
		this.lstCateType = lstCateType;
		this.mCateTypeOnClickListener = mCateTypeOnClickListener;
		this.mCategoryBean = mCategoryBean;
		this.areaId = areaId;
	}

	@Override
	public int getCount() {
		if(lstCateType ==null){
			return 0;
		}
		return lstCateType.size();
	}

	@Override
	public Object getItem(int position) {
		return lstCateType.get(position);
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
			// Each call inflates a new cell and ignores convertView.
			view = LayoutInflater.from(context).inflate(R.layout.gridview_line_adapter, null);
			// A null or zero width falls back to dip2px(40); nothing else assigns it, so after the
			// first call this check is a no-op.
			if(imageWidth == null || imageWidth == 0 ){
				imageWidth = ScreenUtil.dip2px(40);
			}

			TextView textView = (TextView) view.findViewById(R.id.ad_category_name);
			textView.setText(lstCateType.get(position).getTypeName());
			ImageView imageView = (ImageView) view.findViewById(R.id.ad_category_img);

			// INVISIBLE hides the image but keeps its space in the cell; otherwise the image view
			// is sized to imageWidth square before Glide loads into it.
			if(mCategoryBean!=null && mCategoryBean.getCategoryId().intValue()==99) {
				imageView.setVisibility(View.INVISIBLE);
			}else{
				imageView.getLayoutParams().width=imageWidth;
				imageView.getLayoutParams().height=imageWidth;

				Glide.with(context).load(lstCateType.get(position).getPic()).into(imageView);
			}

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mCategoryBean and the list are read when the tap happens, not when the cell
					// was bound, so a later setCategoryBean or setLstCateType changes what this
					// tap sends.
					if(mCategoryBean!=null) {
						mCateTypeOnClickListener.onClick(mCategoryBean,lstCateType.get(position),areaId);
					}else{
						mCateTypeOnClickListener.onClick(lstCateType.get(position),areaId);
					}
				}
			});


		} catch (Exception e) {
			// When binding throws, a plain unbound cell is returned so the grid still gets a view;
			// the error message is only logged.
			view = LayoutInflater.from(context).inflate(R.layout.gridview_line_adapter, null);
			Log.e("getView", e.getLocalizedMessage());
		}
		return view;
	}

	public List<CategoryTypeBean> getLstCateType() {
		return lstCateType;
	}

	public void setLstCateType(List<CategoryTypeBean> lstCateType) {
		this.lstCateType = lstCateType;
	}

    public CategoryBean getCategoryBean() {
        return mCategoryBean;
    }

    public void setCategoryBean(CategoryBean categoryBean) {
        this.mCategoryBean = categoryBean;
    }
}
