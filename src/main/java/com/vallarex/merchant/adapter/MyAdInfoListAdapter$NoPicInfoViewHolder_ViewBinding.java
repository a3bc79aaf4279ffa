/*
 * Adds to the shared binding the four views a no-picture row holder declares: the type label, its
 * container, the title and a divider. The shared views are bound first through the parent
 * constructor, and unbind clears these four before calling the parent's unbind.
 */
package com.vallarex.merchant.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.vallarex.merchant.R;

public class MyAdInfoListAdapter$NoPicInfoViewHolder_ViewBinding extends MyAdInfoListAdapter$BaseInfoViewHolder_ViewBinding {
  private MyAdInfoListAdapter.NoPicInfoViewHolder target;

  @UiThread
  public MyAdInfoListAdapter$NoPicInfoViewHolder_ViewBinding(MyAdInfoListAdapter.NoPicInfoViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // These IDs must exist in the layout this holder is inflated from, or the lookup throws and
    // names the field.
    target.infoTypeName = Utils.findRequiredViewAsType(source, R.id.info_type_name, "field 'infoTypeName'", TextView.class);
    target.infoTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'infoTitle'", TextView.class);
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.type_layout, "field 'typeLayout'", RelativeLayout.class);
    target.spliteView = Utils.findRequiredView(source, R.id.splite_view, "field 'spliteView'");
  }

  @Override
  public void unbind() {
    MyAdInfoListAdapter.NoPicInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind stops here before touching any field.
    this.target = null;

    target.infoTypeName = null;
    target.infoTitle = null;
    target.typeLayout = null;
    target.spliteView = null;

    // The shared fields are cleared last, by the parent.
    super.unbind();
  }
}
