/*
 * Shows each string of a message list in its own message_view_item row, inflated fresh from the
 * constructor's context on every getView call. A null list counts as zero rows.
 */
package com.vallarex.merchant.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallarex.merchant.R;

import java.util.List;

public class MessageItemAdapter extends BaseAdapter {

    private List<String> lstMessage;
    private Context context;

    public MessageItemAdapter(Context context,List<String> lstMessage) {
        this.lstMessage = lstMessage;
        this.context = context;
    }

    @Override
    public int getCount() {
        if(lstMessage == null){
            return 0;
        }
        return lstMessage.size();
    }

    @Override
    public Object getItem(int position) {
        return lstMessage.get(position);
    }
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.message_view_item, null);
        try {
            String msg = lstMessage.get(position);
            // An empty message leaves the content view at its layout text. A binding error is
            // logged, and the row is still returned.
            if(!"".equals(msg)){
                TextView txtView = view.findViewById(R.id.item_content);
                txtView.setText(msg);
            }

        }catch (Exception e) {
            Log.e("ItemContentAdapter",e.getLocalizedMessage());
        }
        return view;
    }
}
