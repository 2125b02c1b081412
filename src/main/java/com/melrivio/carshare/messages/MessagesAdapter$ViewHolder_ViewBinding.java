/*
 * Binds a message row's title, description and read indicator from the item view by id, and sets
 * all three to null in unbind. A second unbind throws because target is already cleared.
 */
package com.melrivio.carshare.messages;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.Utils;

public class MessagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessagesAdapter.ViewHolder target;

  public MessagesAdapter$ViewHolder_ViewBinding(MessagesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.messages_history_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.messages_history_description, "field 'description'", TextView.class);
    // The read indicator is bound as a plain View, since the adapter only toggles its visibility.
    target.readIndicator = Utils.findRequiredView(source, R.id.message_read_indicator, "field 'readIndicator'");
  }

  @Override
  public void unbind() {
    MessagesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.readIndicator = null;
  }
}
