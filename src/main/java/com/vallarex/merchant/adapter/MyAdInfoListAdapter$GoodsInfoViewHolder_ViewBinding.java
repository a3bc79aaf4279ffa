/*
 * Adds to the shared binding the seven views a goods row holder declares: the type label and its
 * container, the title, three picture slots and a divider. The parent constructor runs first, so
 * the shared views are bound before these. Unbind clears these seven fields and then passes to the
 * parent, which clears the shared ones.
 */
package com.vallarex.merchant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.vallarex.merchant.R;

public class MyAdInfoListAdapter$GoodsInfoViewHolder_ViewBinding extends MyAdInfoListAdapter$BaseInfoViewHolder_ViewBinding {
  /**
   * Held separately from the parent's field and typed as the goods holder, so unbind can reach the
   * subclass fields.
   */
  private MyAdInfoListAdapter.GoodsInfoViewHolder target;

  @UiThread
  public MyAdInfoListAdapter$GoodsInfoViewHolder_ViewBinding(MyAdInfoListAdapter.GoodsInfoViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.infoTypeName = Utils.findRequiredViewAsType(source, R.id.info_type_name, "field 'infoTypeName'", TextView.class);
    target.infoTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'infoTitle'", TextView.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.item_pic_one, "field 'imgView'", ImageView.class);
    target.imgViewTwo = Utils.findRequiredViewAsType(source, R.id.item_pic_two, "field 'imgViewTwo'", ImageView.class);
    target.imgViewThree = Utils.findRequiredViewAsType(source, R.id.item_pic_three, "field 'imgViewThree'", ImageView.class);
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.type_layout, "field 'typeLayout'", RelativeLayout.class);
    // The divider is held as a plain View, so it is looked up without a class check.
    target.spliteView = Utils.findRequiredView(source, R.id.splite_view, "field 'spliteView'");
  }

  @Override
  public void unbind() {
    MyAdInfoListAdapter.GoodsInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoTypeName = null;
    target.infoTitle = null;
    target.imgView = null;
    target.imgViewTwo = null;
    target.imgViewThree = null;
    target.typeLayout = null;
    target.spliteView = null;

    // The parent keeps its own target reference, so its already-cleared check still guards the
    // shared fields after this one has nulled its own.
    super.unbind();
  }
}
