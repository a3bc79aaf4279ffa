/*
 * Drives a vertical list of parent categories where at most one position, p, is highlighted with a
 * white background and a visible indicator line while the rest use the page background. The
 * highlight moves either by tapping a row or by calling setSelectItemId. Both paths store the new
 * position, redraw the list and send the handler a message with what = 1000. The handler receives
 * a position, not the category, so the receiver has to index the same list.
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

import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.merchant.R;

import java.util.List;

public class CateParentListAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryBean> items;
    private Handler mHandler;
    /**
     * Highlighted position; any value outside 0 to count - 1, such as -1, leaves every row
     * unhighlighted.
     */
    private int p;

    public CateParentListAdapter(Context context, List<CategoryBean> items, Handler mHandler, int p) {
        this.context = context;
        this.items = items;
        this.p = p;
        this.mHandler = mHandler;
    }

    static class ViewHolder {
        TextView title;
        LinearLayout categoryLayout;
        TextView line;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This holder is only filled when a row is inflated; on a recycled row it is replaced by
        // the one stored in the row's tag.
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
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(items.get(position).getCategoryName());
        //选中的类目改变背景色并显示指示线
        if (p == position) {
            holder.categoryLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.categoryLayout.setBackgroundColor(context.getResources().getColor(R.color.page_bg));
            holder.line.setVisibility(View.INVISIBLE);
        }
        //选中后改变颜色
        holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click sends the position as message.obj, as setSelectItemId does.
                p = position;
                // The list is redrawn before the handler is told; sendMessage only queues the
                // message, so the handler runs after this click returns when both share a thread.
                notifyDataSetChanged();
                Message message = new Message();
                message.what = 1000;
                message.obj = position;
                mHandler.sendMessage(message);
            }
        });
        return convertView;
    }


    /**
     * Selects a position in code and notifies the handler with that position.
     */
    public void setSelectItemId(int p) {
        // No range or equality check is made, so passing the current position still redraws and
        // sends a message.
        this.p = p;
        notifyDataSetChanged();
        Message message = new Message();
        message.what = 1000;
        message.obj = p;
        mHandler.sendMessage(message);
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
        // Only redraws: the list reference is unchanged, so this suits changes made to the same
        // list in place.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
