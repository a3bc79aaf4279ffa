/*
 * Fills the eight row views shared by every list-row holder, looking each one up by resource ID in
 * the row view, and sets those fields back to null on unbind. Bindings for the three row shapes
 * call this constructor first and this unbind last, so the shared fields are filled before their
 * own fields and cleared after them.
 */
package com.vallarex.merchant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.merchant.R;

public class MyAdInfoListAdapter$BaseInfoViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MyAdInfoListAdapter.BaseInfoViewHolder target;

  @UiThread
  public MyAdInfoListAdapter$BaseInfoViewHolder_ViewBinding(MyAdInfoListAdapter.BaseInfoViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the ID is absent from the row
    // layout or the view has another class. Every layout used with this holder must therefore
    // contain all eight IDs.
    target.pubDateText = Utils.findRequiredViewAsType(source, R.id.public_date, "field 'pubDateText'", TextView.class);
    target.adTypeMemo = Utils.findRequiredViewAsType(source, R.id.ad_type_memo, "field 'adTypeMemo'", TextView.class);
    target.adStatMemo = Utils.findRequiredViewAsType(source, R.id.ad_stat_memo, "field 'adStatMemo'", TextView.class);
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", TextView.class);
    target.btnText = Utils.findRequiredViewAsType(source, R.id.txt_more, "field 'btnText'", TextView.class);
    target.moreLayout = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'moreLayout'", LinearLayout.class);
    target.moreImage = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'moreImage'", ImageView.class);
    target.itemListLayout = Utils.findRequiredViewAsType(source, R.id.item_list_layout, "field 'itemListLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAdInfoListAdapter.BaseInfoViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pubDateText = null;
    target.adTypeMemo = null;
    target.adStatMemo = null;
    target.itemContent = null;
    target.btnText = null;
    target.moreLayout = null;
    target.moreImage = null;
    target.itemListLayout = null;
  }
}
