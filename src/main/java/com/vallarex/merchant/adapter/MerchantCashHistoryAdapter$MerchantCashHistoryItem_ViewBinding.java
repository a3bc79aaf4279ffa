/*
 * Connects the six view fields of a MerchantCashHistoryItem to the views with matching ids inside
 * its row, and clears them again on unbind. The constructor runs when the holder calls
 * ButterKnife.bind. unbind can succeed only once per binding.
 */
package com.vallarex.merchant.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.merchant.R;

public class MerchantCashHistoryAdapter$MerchantCashHistoryItem_ViewBinding implements Unbinder {
  private MerchantCashHistoryAdapter.MerchantCashHistoryItem target;

  @UiThread
  public MerchantCashHistoryAdapter$MerchantCashHistoryItem_ViewBinding(MerchantCashHistoryAdapter.MerchantCashHistoryItem target,
      View source) {
    this.target = target;

    // Each lookup expects the id to exist in source with the stated type. The quoted field name
    // identifies the field in the error if it does not.
    target.group_layout = Utils.findRequiredViewAsType(source, R.id.group_layout, "field 'group_layout'", LinearLayout.class);
    target.txt_group_date = Utils.findRequiredViewAsType(source, R.id.txt_group_date, "field 'txt_group_date'", TextView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_price = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txt_price'", TextView.class);
    target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    target.txt_status = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txt_status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantCashHistoryAdapter.MerchantCashHistoryItem target = this.target;
    // A second unbind finds target already null and throws, so clearing happens at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.group_layout = null;
    target.txt_group_date = null;
    target.txt_name = null;
    target.txt_price = null;
    target.txt_date = null;
    target.txt_status = null;
  }
}
