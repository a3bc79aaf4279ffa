/*
 * Builds one row per delivery-type bean, letting the user tick types and, for types whose
 * merchant-price flag is 1, type a price for them. Ticks and typed prices are kept in two maps
 * keyed by the bean id as a string. getView inflates a new row on every call, so these maps are
 * what carries state from one draw to the next, and the caller reads them back through the
 * getters. Clicking the select icon toggles the id in the selection map and shows or hides the
 * price area. A text watcher writes every edit into the price map.
 */
package com.vallarex.merchant.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.framework.model.PickTypeBean;
import com.vallarex.merchant.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 选择配送类型适配器
 */
public class PickTypeAdapter extends BaseAdapter {

    private Context context;
    private List<PickTypeBean> lstPickTypebean;
    private Handler mHandler;

    /**
     * Selected beans keyed by ""+id; an entry present means the row is drawn ticked. Swapping the
     * map through the setter changes what both getView and the click handler read.
     */
    private Map<String, PickTypeBean> mapSelectPosition = new HashMap<String, PickTypeBean>();

    /**
     * Typed price text keyed by ""+id. Unticking a type does not remove its entry, so ticking it
     * again later shows the earlier price.
     */
    private Map<String,String> mapPrice = new HashMap<String, String>();

    public PickTypeAdapter(List<PickTypeBean> lstPickTypebean,Context context,Handler handler){
        this.context=context;
        this.lstPickTypebean=lstPickTypebean;
        this.mHandler=handler;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        if(lstPickTypebean!=null){
            return lstPickTypebean.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {

        return lstPickTypebean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated each time, so no listener or view state
        // survives a redraw; anything lasting must be in the two maps.
        View pickItemView = null;
        try {
            PickTypeBean pickTypeBean = lstPickTypebean.get(position);

            pickItemView = LayoutInflater.from(context).inflate(R.layout.pick_type_adapter, null);
            final TextView pickTypeName = (TextView) pickItemView.findViewById(R.id.pickTypeName);
            // getIsArea is an Integer, so it is null-checked first; only the value 1 adds the
            // local-area suffix.
            if(pickTypeBean.getIsArea()!=null&&pickTypeBean.getIsArea()==1){  //本地区
                pickTypeName.setText(pickTypeBean.getName()+"(本地区)");
            }else{
                pickTypeName.setText(pickTypeBean.getName());
            }
            final ImageView pickSelectImage = (ImageView) pickItemView.findViewById(R.id.pickSelectImage);
            final EditText price_edit=(EditText)pickItemView.findViewById(R.id.price_edit);
            final RelativeLayout pickTypePrice=(RelativeLayout)pickItemView.findViewById(R.id.pickTypePrice);
            // Keys are always built as ""+id, so id 5 is looked up as "5"; any new code must use
            // the same form or the tick is lost.
            if (mapSelectPosition.containsKey(""+pickTypeBean.getId())) {
                pickSelectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_select));
                Integer isMerchantPrice=pickTypeBean.getIsMerchantPrice();
                if(isMerchantPrice!=null&&isMerchantPrice==1){
                    pickTypePrice.setVisibility(View.VISIBLE);
                    // The saved price is restored before the watcher is attached further down, so
                    // this setText does not write back into the map.
                    price_edit.setText(mapPrice.get(""+pickTypeBean.getId()));
                }else{
                    pickTypePrice.setVisibility(View.GONE);
                }
                // Re-putting stores the current list's bean object under the same id.
                mapSelectPosition.put(""+pickTypeBean.getId(), pickTypeBean);
            } else {
                pickSelectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_unselect));
                pickTypePrice.setVisibility(View.GONE);
                // The hint is the type name followed by the amount-in-yuan label.
                price_edit.setHint(pickTypeBean.getName()+"金额(元)");
            }

            //最后一项不显示线条
            if (position == lstPickTypebean.size() - 1) {
                pickItemView.findViewById(R.id.page_line).setVisibility(View.INVISIBLE);
            }

            price_edit.addTextChangedListener(new TextWatcher() {

                private int selectionStart;
                private int selectionEnd;

                @Override
                public void afterTextChanged(Editable s) {

                    // The caret is captured so a rejected character can be cut just before it.
                    // Example: typing "a" after "12" gives "12a", which fails the check; the caret
                    // is at 3, so delete(2,3) leaves "12".
                    selectionStart = price_edit.getSelectionStart();
                    selectionEnd = price_edit.getSelectionEnd();
                    // Empty text skips the check and is stored as an empty string.
                    if(!isOnlyPointNumber(price_edit.getText().toString())&&s.length()>0){
                        s.delete(selectionStart - 1,
                                selectionEnd);
                        // setText fires this watcher again with the trimmed text, which passes and
                        // is stored. The caret is then moved to the end.
                        price_edit.setText(s);
                        price_edit.setSelection(s.length());
                        mapPrice.put(""+pickTypeBean.getId(),s.toString());
                    }else{
                        mapPrice.put(""+pickTypeBean.getId(),s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }
            });
            pickSelectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unticking removes only the selection entry and keeps the typed price.
                    if (mapSelectPosition.containsKey(""+pickTypeBean.getId())) {
                        mapSelectPosition.remove(""+pickTypeBean.getId());
                        pickSelectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_unselect));
                        pickTypePrice.setVisibility(View.GONE);
                    }else{
                        mapSelectPosition.put(""+pickTypeBean.getId(), pickTypeBean);
                        pickSelectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_select));
                        Integer isMerchantPrice=pickTypeBean.getIsMerchantPrice();
                        if(isMerchantPrice!=null&&isMerchantPrice==1){
                            pickTypePrice.setVisibility(View.VISIBLE);
                        }else{
                            // A ticked type without merchant pricing is set to INVISIBLE here,
                            // while getView uses GONE. The row therefore keeps its price-area
                            // space until it is redrawn.
                            pickTypePrice.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // If binding throws, an unbound row from the same layout is returned so the list still
            // draws.
            pickItemView = LayoutInflater.from(context).inflate(R.layout.pick_type_adapter, null);
        }
        return pickItemView;
    }


    /**
     * 判断是否为整数（允许末尾带小数点）
     * @param str
     * @return
     */
    public static boolean isOnlyPointNumber(String str) {
        // Accepts digits with an optional trailing point and no digits after it: "12" and "12."
        // pass, while "12.5", ".5" and "" fail.
        Pattern pattern = Pattern.compile("^\\d+\\.?\\d{0,0}$");
        return pattern.matcher(str).matches();
    }

    /**
     * Returns the live map, so the caller sees every later toggle.
     */
    public Map<String, PickTypeBean> getMapSelectPosition() {
        return mapSelectPosition;
    }

    public void setMapSelectPosition(Map<String, PickTypeBean> mapSelectPosition) {
        this.mapSelectPosition = mapSelectPosition;
    }

    public Map<String, String> getMapPrice() {
        return mapPrice;
    }

    public void setMapPrice(Map<String, String> mapPrice) {
        this.mapPrice = mapPrice;
    }
}
