/*
 * Adds to the shared binding the seven views a picture row holder declares: the type label, its
 * container, the title, three picture slots and a divider. It binds the same IDs as the goods
 * binding, because both holders are inflated from one layout. The parent constructor binds the
 * shared views first, and unbind clears these fields before handing over to the parent.
 */
package com.vallarex.merchant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.vallarex.merchant.R;

public class MyAdInfoListAdapter$PicInfoViewHolder_ViewBinding extends MyAdInfoListAdapter$BaseInfoViewHolder_ViewBinding {
  /**
   * Typed as the picture holder so unbind can reach the subclass fields, while the parent holds
   * its own reference.
   */
  private MyAdInfoListAdapter.PicInfoViewHolder target;

  @UiThread
  public MyAdInfoListAdapter$PicInfoViewHolder_ViewBinding(MyAdInfoListAdapter.PicInfoViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.infoTypeName = Utils.findRequiredViewAsType(source, R.id.info_type_name, "field 'infoTypeName'", TextView.class);
    target.infoTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'infoTitle'", TextView.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.item_pic_one, "field 'imgView'", ImageView.class);
    target.imgViewTwo = Utils.findRequiredViewAsType(source, R.id.item_pic_two, "field 'imgViewTwo'", ImageView.class);
    target.imgViewThree = Utils.findRequiredViewAsType(source, R.id.item_pic_three, "field 'imgViewThree'", ImageView.class);
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.type_layout, "field 'typeLayout'", RelativeLayout.class);
    // Plain View, looked up without a class check.
    target.spliteView = Utils.findRequiredView(source, R.id.splite_view, "field 'spliteView'");
  }

  @Override
  public void unbind() {
    MyAdInfoListAdapter.PicInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoTypeName = null;
    target.infoTitle = null;
    target.imgView = null;
    target.imgViewTwo = null;
    target.imgViewThree = null;
    target.typeLayout = null;
    target.spliteView = null;

    // The parent clears the shared fields and keeps its own double-unbind check.
    super.unbind();
  }
}
