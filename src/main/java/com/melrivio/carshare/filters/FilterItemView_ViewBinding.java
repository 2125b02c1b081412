/*
 * Binds FilterItemView's image and title fields from the view it inflated into itself, and each
 * lookup fails if the id is missing or of another type. unbind sets both fields to null and
 * detaches the target, so a second unbind throws.
 */
package com.melrivio.carshare.filters;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.Utils;

public class FilterItemView_ViewBinding implements Unbinder {
    private FilterItemView target;

    public FilterItemView_ViewBinding(FilterItemView target, View source) {
        this.target = target;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.filter_item_image, "field 'imageView'", AppCompatImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.filter_item_title, "field 'titleView'", TextView.class);
    }

    @Override
    public void unbind() {
        FilterItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.titleView = null;
    }
}
