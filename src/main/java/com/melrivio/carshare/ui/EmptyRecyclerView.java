/*
 * The view and its empty view are kept in opposite visibility according to the adapter's item
 * count. The state is recomputed when the adapter or empty view is set, and whenever the observer
 * hears of a change, an insert or a removal.
 */
package com.melrivio.carshare.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that shows an empty view instead of itself while its adapter has no items.
 */
public class EmptyRecyclerView extends RecyclerView {

  private View emptyView;

  public EmptyRecyclerView(Context context) {
    super(context);
  }

  public EmptyRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Does nothing until both an empty view and an adapter are present.
   */
  final void updateEmptyState() {

    if (emptyView != null && getAdapter() != null) {

      boolean itemsEmpty = getAdapter().getItemCount() == 0;
      emptyView.setVisibility(itemsEmpty ? VISIBLE : GONE);
      setVisibility(itemsEmpty ? GONE : VISIBLE);
    }
  }

  @Override
  public void setAdapter(Adapter adapter) {
    // Detaches the observer from the previous adapter so that a replaced adapter can no longer
    // toggle visibility.
    final Adapter oldAdapter = getAdapter();
    if (oldAdapter != null) {
      oldAdapter.unregisterAdapterDataObserver(observer);
    }
    super.setAdapter(adapter);
    if (adapter != null) {
      adapter.registerAdapterDataObserver(observer);
    }

    updateEmptyState();
  }

  public void setEmptyView(View emptyView) {
    this.emptyView = emptyView;
    updateEmptyState();
  }

  /**
   * Only callbacks that can change the item count are overridden. Range updates and moves keep the
   * count the same.
   */
  private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {

    @Override
    public final void onChanged() {
      updateEmptyState();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
      updateEmptyState();
    }


    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
      updateEmptyState();
    }
  };
}
