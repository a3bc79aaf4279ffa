/*
 * Turns a list of Bluetooth devices into rows showing each device's name and address, with
 * fallback text when either is null. Only the row's connect control is tappable, and it passes the
 * row position to SelectOnClickListener unless NoDoubleClickUtil reports a repeated click.
 * setmListDevices swaps the list without redrawing, so the owning list has to rebuild its rows to
 * show the new devices.
 */
package com.vallarex.merchant.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.SelectOnClickListener;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.widget.scrollListView.CustomAdapter;

import java.util.List;

public class DeviceAdapter extends CustomAdapter {
    private Context context;
    private List<BluetoothDevice> mListDevices;
    private SelectOnClickListener selectOnClickListener;

    public DeviceAdapter(Context context, List<BluetoothDevice> mListDevices, SelectOnClickListener selectOnClickListener) {
        this.context = context;
        this.mListDevices = mListDevices;
        this.selectOnClickListener = selectOnClickListener;
    }

    @Override
    public View getView(final int position) {
        // Unlike getCount, this requires mListDevices to be non-null and position to be in range.
        BluetoothDevice bluetoothDevice = mListDevices.get(position);

        View view = LayoutInflater.from(context).inflate(R.layout.item_list_device, null);

        TextView item_device_name = (TextView) view.findViewById(R.id.item_device_name);
        // getName can return null, for example when the device's name has not been retrieved, and
        // a fixed placeholder label is shown instead.
        if (bluetoothDevice.getName() != null) {
            item_device_name.setText(bluetoothDevice.getName());
        } else {
            item_device_name.setText("未命名设备");
        }

        TextView item_device_address = view.findViewById(R.id.item_device_address);
        if (bluetoothDevice.getAddress() != null) {
            item_device_address.setText("" + bluetoothDevice.getAddress());
        } else {
            item_device_address.setText("未知");
        }

        // The divider is hidden only under the last row; each call inflates a fresh view, so the
        // other rows keep the layout's default divider.
        if (position == mListDevices.size() - 1) {
            view.findViewById(R.id.splite_view).setVisibility(View.GONE);
        }

        view.findViewById(R.id.item_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is forwarded only when isDoubleClick returns false and a listener exists;
                // the position is the one captured when this row was built, so it indexes the list
                // as it was then.
                if (!NoDoubleClickUtil.isDoubleClick() && selectOnClickListener != null) {
                    selectOnClickListener.onSelectClick(position);
                }
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (mListDevices != null) {
            return mListDevices.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mListDevices.get(position);
    }

    public void setmListDevices(List<BluetoothDevice> mListDevices) {
        this.mListDevices = mListDevices;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
