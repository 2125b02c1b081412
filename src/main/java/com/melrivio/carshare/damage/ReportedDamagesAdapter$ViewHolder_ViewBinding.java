/*
 * Fills a ReportedDamagesAdapter.ViewHolder's view fields from its row layout and clears them
 * again on unbind. No listeners are attached here; the adapter sets the remove button's listener
 * on each bind.
 */
package com.melrivio.carshare.damage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.melrivio.carshare.whed.R;

import butterknife.internal.Utils;

public class ReportedDamagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReportedDamagesAdapter.ViewHolder target;

  public ReportedDamagesAdapter$ViewHolder_ViewBinding(ReportedDamagesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout, and the typed variants also
    // check the view's class. A layout change that drops or retypes one of these views therefore
    // fails when the holder is created.
    target.reportPicture = Utils.findRequiredViewAsType(source, R.id.damage_report_thumbnail, "field 'reportPicture'", ImageView.class);
    target.reportPart = Utils.findRequiredViewAsType(source, R.id.damage_report_part, "field 'reportPart'", TextView.class);
    target.reportSeverity = Utils.findRequiredViewAsType(source, R.id.damage_report_severity, "field 'reportSeverity'", TextView.class);
    target.removeBtn = Utils.findRequiredView(source, R.id.damage_report_remove_btn, "field 'removeBtn'");
    target.swipeRevealLayout = Utils.findRequiredViewAsType(source, R.id.swipe_reveal_layout, "field 'swipeRevealLayout'", SwipeRevealLayout.class);
  }

  @Override
  public void unbind() {
    ReportedDamagesAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportPicture = null;
    target.reportPart = null;
    target.reportSeverity = null;
    target.removeBtn = null;
    target.swipeRevealLayout = null;
  }
}
