/*
 * Binds the messages screen's list and empty view, and sends clicks on the toolbar navigation
 * button to onCloseClick. The button is kept in closeView so unbind can remove its listener, and
 * unbind throws if called a second time.
 */
package com.melrivio.carshare.messages;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.ui.EmptyRecyclerView;
import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MessagesActivity_ViewBinding implements Unbinder {
  private MessagesActivity target;

  /**
   * Held only so unbind can detach the click listener it installed.
   */
  private View closeView;

  public MessagesActivity_ViewBinding(final MessagesActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.messages_history_list, "field 'recyclerView'", EmptyRecyclerView.class);
    target.emptyReportedListView = Utils.findRequiredView(source, R.id.messages_empty_list_view, "field 'emptyReportedListView'");
    view = Utils.findRequiredView(source, R.id.messages_toolbar_navigation_btn, "method 'onCloseClick'");
    closeView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap calls onCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    MessagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyReportedListView = null;

    // The listener is removed because it holds the target and would call into it after unbind.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
