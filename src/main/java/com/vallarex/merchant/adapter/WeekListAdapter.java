/*
 * Seven-row weekday picker. The selection is kept in lstDays as the strings "1" to "7", with
 * Monday as "1". Tapping a row toggles its string in the list and swaps its tick icon. The list is
 * changed in place, so a caller that passed a non-null list can read the selection from it
 * afterwards.
 */
package com.vallarex.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.CustomOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class WeekListAdapter extends BaseAdapter {

    private CustomOnClickListener customOnClickListener;

    private Context context;
    /**
     * Selected days as strings, not numbers, which is why every lookup below goes through ""+
     * concatenation.
     */
    private List<String> lstDays;

    public WeekListAdapter(Context context, List<String> lstDays) {
        this.context = context;
        this.lstDays = lstDays;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.week_adapter, null);

        // Day number is position plus one: position 0 is "1", shown as Monday.
        final int textIndex=(position+1);
        TextView tv_name =(TextView) view.findViewById(R.id.name);

        tv_name.setText(getCNNum(textIndex));
        final ImageView selectImage = (ImageView) view.findViewById(R.id.pickSelectImage);
        // The icon is set from lstDays on each bind, so redrawn rows keep their state.
        if(lstDays!=null&&lstDays.contains(""+(position+1))){
            selectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_select));
        }else{
            selectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_unselect));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null list the adapter creates its own on the first tap; the caller's
                // reference stays null.
                if(lstDays==null){
                    lstDays = new ArrayList<>();
                }
                if(lstDays.contains(""+textIndex)){
                    selectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_unselect));
                    // remove(Object) matches by string equality, so "3" removes the earlier "3".
                    lstDays.remove(""+textIndex);
                }else{
                    selectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_select));
                    lstDays.add(""+textIndex);
                }
            }
        });
        return view;
    }


    @Override
    public int getCount() {
        // Always exactly seven rows, whatever lstDays holds.
        return 7;
    }

    @Override
    public Object getItem(int position) {
        // Returns the day number (1 to 7), not a label.
        return (position+1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps 1 to 7 onto the Monday to Sunday labels; any other number gives an empty string.
     */
    public static String getCNNum(int num){
        String text="";
        if(num==1){
            text = "周一";
        }else if(num==2){
            text = "周二";
        }else if(num==3){
            text = "周三";
        }else if(num==4){
            text = "周四";
        }else if(num==5){
            text = "周五";
        }else if(num==6){
            text = "周六";
        }else if(num==7){
            text = "周日";
        }
        return text;
    }

}
