/*
 * Shows message rows in a RecyclerView from a list that the messages activity fills directly. Each
 * row shows the title and description, and unread rows get a visible indicator and bold text. The
 * holder binds its views when it is constructed, and every bind sets all of a row's fields,
 * because rows are reused across positions.
 */
package com.melrivio.carshare.messages;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrivio.carshare.whed.R;

import java.util.ArrayList;
import java.util.List;

import app.model.Message2;

public final class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ViewHolder> {

  /**
   * Package-private and filled by MessagesActivity; after changing it the caller must notify the
   * adapter, as getItemCount reads its size directly.
   */
  List<Message2> messages = new ArrayList<>();

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View inflate =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.message_history_item, parent, false);
    return new ViewHolder(inflate);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    holder.title.setText(messages.get(position).title);
    holder.description.setText(messages.get(position).description);
    final boolean read = messages.get(position).read;
    // INVISIBLE rather than GONE keeps the indicator's space, so read and unread rows keep the
    // same layout.
    holder.readIndicator.setVisibility(read ? View.INVISIBLE : View.VISIBLE);
    // Both branches set a style explicitly, because a recycled holder may still carry the previous
    // row's styling.
    holder.title.setTypeface(holder.title.getTypeface(), read ? Typeface.NORMAL : Typeface.BOLD);
    holder.description.setTypeface(holder.description.getTypeface(), read ? Typeface.NORMAL : Typeface.BOLD);
  }

  @Override
  public int getItemCount() {
    return messages.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.messages_history_title)
    public TextView title;
    @BindView(R.id.messages_history_description)
    public TextView description;
    @BindView(R.id.message_read_indicator)
    public View readIndicator;

    /**
     * The views are bound in the constructor, so the fields are set before onBindViewHolder uses
     * them.
     */
    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
