/*
 * Connects BottomSheetFragment's optional direction and expander views to a view tree. The
 * constructor looks up each id and stores the result in the fragment. When the view exists, it
 * installs a debouncing listener that forwards taps to onDirectionClick or onExpanderClick. unbind
 * undoes this once and throws IllegalStateException on a second call.
 */
package com.melrivio.carshare.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;

public class BottomSheetFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. It doubles as the already-unbound marker.
     */
    private BottomSheetFragment target;

    private View directionClickView;

    private View expanderClickView;

    public BottomSheetFragment_ViewBinding(final BottomSheetFragment target, View source) {
        this.target = target;

        View view;
        target.directionView = source.findViewById(R.id.direction);
        // A layout without this id is allowed. The field stays null and no listener or click view
        // is recorded.
        if (target.directionView != null) {
            view = target.directionView;
            directionClickView = view;
            // ButterKnife's debouncing listener drops taps that arrive right after one it has just
            // handled, so a double tap fires once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    target.onDirectionClick();
                }
            });
        }

        target.expanderView = source.findViewById(R.id.expander);
        if (target.expanderView != null) {
            view = target.expanderView;
            expanderClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    target.onExpanderClick();
                }
            });
        }
    }

    @Override
    public void unbind() {
        BottomSheetFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.directionView = null;
        target.expanderView = null;

        // Null checks are needed because click views are recorded only for ids found at bind time.
        if (directionClickView != null) {
            directionClickView.setOnClickListener(null);
            directionClickView = null;
        }
        if (expanderClickView != null) {
            expanderClickView.setOnClickListener(null);
            expanderClickView = null;
        }
    }
}
