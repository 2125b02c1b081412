package com.melrivio.carshare.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import app.model.ClickListener;

public class BottomSheetFragment_ViewBinding implements Unbinder {
    private BottomSheetFragment target;

    private View directionClickView;

    private View expanderClickView;

    public BottomSheetFragment_ViewBinding(final BottomSheetFragment target, View source) {
        this.target = target;

        View view;
        // A layout without this id leaves the field null and gets no listener.
        target.directionView = source.findViewById(R.id.direction);
        if (target.directionView != null) {
            view = target.directionView;
            directionClickView = view;
            view.setOnClickListener(new ClickListener() {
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
            view.setOnClickListener(new ClickListener() {
                @Override
                public final void doClick(View view) {
                    target.onExpanderClick();
                }
            });
        }
    }
}
