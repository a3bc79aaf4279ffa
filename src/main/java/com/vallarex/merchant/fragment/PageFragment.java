/*
 * Shows one page of a sequence of full-screen layouts, reading its position, layout resource and
 * page count from the fragment arguments. The arguments bundle must be present with these keys.
 * Only the last page wires its id_ok button to open the app's main screen through AppBusAction.
 */
package com.vallarex.merchant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vallarex.merchant.R;
import com.vallarex.merchant.util.AppBusAction;

public class PageFragment extends Fragment{
    private View rootView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        final int index = bundle.getInt("index");
        final int layoutId = bundle.getInt("layoutId");
        final int count = bundle.getInt("count");
        rootView = inflater.inflate(layoutId, null);
        // With count 3, only index 2 passes this check.
        if(index==count-1){
                rootView.findViewById(R.id.id_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppBusAction.startAppMain();
                    }
                });
            }
        return rootView;
    }
}
