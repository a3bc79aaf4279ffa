/*
 * Lists category types, each row showing the type name and, when present, the name of its attached
 * category, with one position p highlighted by the list background color and an indicator line. A
 * tap stores the tapped position, redraws and sends the handler a message with what = 1000 and the
 * position as obj. setSelectItemId only moves the highlight and sends nothing. setItems swaps the
 * backing list without redrawing, so refresh or another redraw must follow for the new items to
 * show.
 */
package com.vallarex.merchant.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.merchant.R;

import java.util.List;

/** 
 * 商品类型
 */
public class CateTypeListAdapter extends BaseAdapter {

    private Context context;
    private List<CategoryTypeBean> items;
    private Handler mHandler;
    /**
     * Highlighted position; a value outside the list highlights no row.
     */
    private int p;


    public CateTypeListAdapter(Context context, List<CategoryTypeBean> items, Handler mHandler, int p) {
        this.context = context;
        this.items = items;
        this.p = p;
        this.mHandler = mHandler;
    }

    static class ViewHolder {
        TextView title;
        TextView cateName;
        LinearLayout categoryLayout;
        TextView line;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Shares the parent-category row layout and additionally binds its category_name view; on
        // recycled rows this holder is replaced by the tagged one.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.cate_parent_list_adapter, null);
            holder.title = (TextView) convertView
                    .findViewById(R.id.category_type_name);
            holder.line = (TextView) convertView
                    .findViewById(R.id.category_line);
            holder.categoryLayout = (LinearLayout) convertView
                    .findViewById(R.id.category_layout);
            holder.cateName = (TextView) convertView.findViewById(R.id.category_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Guarding the index keeps a position past the current list from throwing; such a row is
        // returned as it is, without rebinding or a new listener.
        if (items != null && items.size() > position) {
            CategoryTypeBean cateTypeBean = items.get(position);
            // A null type name skips setText, so the title stays as the row last had it.
            if (cateTypeBean.getTypeName() != null) {
                holder.title.setText(cateTypeBean.getTypeName());
            }
            // The category line shows only when both the attached category and its name are
            // non-null; otherwise GONE removes it from the layout.
            if (cateTypeBean.getCateBean() != null && cateTypeBean.getCateBean().getCategoryName() != null) {
                holder.cateName.setText(cateTypeBean.getCateBean().getCategoryName());
                holder.cateName.setVisibility(View.VISIBLE);
            } else {
                holder.cateName.setVisibility(View.GONE);
            }
            //选中的类目改变背景色并显示指示线
            if (p == position) {
                holder.categoryLayout.setBackgroundColor(context.getResources().getColor(R.color.list_view_bg));
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.categoryLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.line.setVisibility(View.INVISIBLE);
            }
            //选中后改变颜色
            holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click sends the position as message.obj.
                    p = position;
                    notifyDataSetChanged();
                    Message message = new Message();
                    message.what = 1000;
                    message.obj = position;
                    mHandler.sendMessage(message);
                }
            });
        }
        return convertView;
    }


    /**
     * Highlights position p. Callers load that type's page themselves.
     */
    public void setSelectItemId(int p) {
        // Unlike a tap, no message is sent, so the handler is not told about this change.
        this.p = p;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public List<CategoryTypeBean> getItems() {
        return items;
    }

    public void setItems(List<CategoryTypeBean> items) {
        // Replaces the list without notifying; p is kept, so the highlight may land on a different
        // type in the new list.
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
