/*
 * Shows a list of remembered Bluetooth devices as rows, each with a name, an address and a connect
 * button. The rows come from mListDevices, which the constructor or setmListDevices supplies.
 * getView builds a fresh row on each call and passes a connect tap, by row position, to the
 * SelectOnClickListener.
 */
package com.vallarex.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallarex.app.framework.db.bean.QdBluetoothDevice;
import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.SelectOnClickListener;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.widget.scrollListView.CustomAdapter;

import java.util.List;

public class DeviceHistoryAdapter extends CustomAdapter {
    private Context context;
    private SelectOnClickListener selectOnClickListener;
    private List<QdBluetoothDevice> mListDevices;

    public DeviceHistoryAdapter(Context context, List<QdBluetoothDevice> mListDevices,SelectOnClickListener selectOnClickListener) {
        this.context = context;
        this.mListDevices = mListDevices;
        this.selectOnClickListener = selectOnClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. getItem and getView index the list directly, so they
        // rely on being asked only for positions below this count.
        if(mListDevices != null) {
            return mListDevices.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mListDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position) {

        QdBluetoothDevice bluetoothDevice = mListDevices.get(position);
        // A new row is inflated on every call with no parent, so no view is reused and each row
        // starts from the layout's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_device, null);
        TextView deviceName = view.findViewById(R.id.item_device_name);
        if (bluetoothDevice.getName() != null) {
            deviceName.setText(bluetoothDevice.getName());
        } else {
            deviceName.setText("未命名设备");
        }

        TextView deviceaddress = view.findViewById(R.id.item_device_address);
        if (bluetoothDevice.getAddress() != null) {
            deviceaddress.setText(bluetoothDevice.getAddress() + "");
        } else {
            deviceaddress.setText("未知");
        }

        // Only the last row loses its divider. With three devices, position 2 equals size minus 1
        // and is hidden, while rows 0 and 1 keep the layout's default.
        if (position == mListDevices.size() - 1) {
            view.findViewById(R.id.splite_view).setVisibility(View.GONE);
        }

        view.findViewById(R.id.item_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that NoDoubleClickUtil flags as a repeat is dropped before the listener
                // sees it.
                if (NoDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                if (selectOnClickListener!=null){
                    selectOnClickListener.onSelectClick(position);
                }

            }
        });

        return view;
    }

    /**
     * Replaces the backing list without notifying the view, so the caller must ask for a redraw.
     */
    public void setmListDevices(List<QdBluetoothDevice> mListDevices) {
        this.mListDevices = mListDevices;
    }
}
