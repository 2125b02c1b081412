/*
 * Handles a tap on a damage row's remove button. It closes the row's swipe panel, then deletes the
 * picture file and the report at the row's current position, and notifies the adapter.
 */
package com.melrivio.carshare.damage;

import android.view.View;

import java.io.File;

final class ReportedDamagesAdapter$1 implements View.OnClickListener {
  final ReportedDamagesAdapter adapter;
  final ReportedDamagesAdapter.ViewHolder holder;

  ReportedDamagesAdapter$1(ReportedDamagesAdapter adapter, ReportedDamagesAdapter.ViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;}

  @Override
  public void onClick(View v) {
    holder.swipeRevealLayout.close(true);
    final int adapterPosition = holder.getAdapterPosition();
    // getAdapterPosition returns -1 when the holder is no longer bound, so out-of-range positions
    // are ignored instead of throwing.
    if (adapterPosition >= 0 && adapterPosition < adapter.items.size()) {
      // Removing picture.
      final File picture = new File(adapter.items.get(adapterPosition).comment);
      if (picture.exists()) {
        // noinspection ResultOfMethodCallIgnored
        picture.delete();
      }
      // Removing item.
      adapter.items.remove(adapterPosition);
      adapter.notifyItemRemoved(adapterPosition);
    }
  }
}
