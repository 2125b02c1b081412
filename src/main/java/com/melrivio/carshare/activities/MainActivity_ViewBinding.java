/*
 * Fills MainActivity's toolbar, drawer, tool buttons, badges and network-error views from a source
 * view tree, and undoes that on unbind. The four tool views and the optional menu icon all send
 * clicks to onToolClick with the clicked view, so the activity tells them apart by that view; the
 * retry button and logo call their own handlers. Required lookups fail with the quoted field
 * description when a view is missing, while the menu icon is looked up plainly and may be absent.
 * Each clickable view is also kept privately so unbind can detach its listener after the
 * activity's fields are nulled.
 */
package com.melrivio.carshare.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * These private copies of the clickable views outlive the nulling of the target's fields in
     * unbind, which still needs them to remove listeners.
     */
    private View cleanlinessView;

    private View damageReportView;

    private View vehiclesView;

    private View filterView;

    private View networkRetryView;

    private View logoView;

    private View menuIconView;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // Reused for each lookup that also needs a listener or a private copy.
        View view;
        view = Utils.findRequiredView(source, R.id.cleanliness_feature, "field 'tool_cleanliness'");
        target.tool_cleanliness = view;
        cleanlinessView = view;
        // The debouncing listener drops further clicks until the first has been handled on the
        // main thread, guarding against double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing the clicked view lets one handler serve every tool, keyed by the view's
                // id.
                target.onToolClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.damage_feature, "field 'tool_damage_report'");
        target.tool_damage_report = view;
        damageReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vehicles, "field 'tool_vehicles'");
        target.tool_vehicles = view;
        vehiclesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.filter, "field 'tool_filter'");
        target.tool_filter = view;
        filterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolClick(p0);
            }
        });
        // Typed lookups also check the view's class and fail with the field description if the
        // layout holds a different type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.drawerContent = Utils.findRequiredViewAsType(source, R.id.drawer_content, "field 'drawerContent'", FrameLayout.class);
        target.burgerMenu = Utils.findRequiredView(source, R.id.menu_layout, "field 'burgerMenu'");
        // The badges, drawer parts and error views are only stored, never given listeners.
        target.menuBadge = Utils.findRequiredView(source, R.id.message_badge, "field 'menuBadge'");
        target.filterBadge = Utils.findRequiredViewAsType(source, R.id.filter_badge, "field 'filterBadge'", TextView.class);
        target.networkError = Utils.findRequiredView(source, R.id.network_error_view, "field 'networkError'");
        view = Utils.findRequiredView(source, R.id.network_retry_btn, "field 'network_retry_btn' and method 'onNetworkRetryClick'");
        target.network_retry_btn = view;
        networkRetryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNetworkRetryClick();
            }
        });
        target.network_retry_spinner = Utils.findRequiredView(source, R.id.network_retry_spinner, "field 'network_retry_spinner'");
        view = Utils.findRequiredView(source, R.id.logo_toolbar, "field 'logoView' and method 'onLogoClick'");
        target.logoView = view;
        // Assigns this binding's own logoView field, not target.logoView set just above; unbind
        // clears both separately.
        logoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogoClick();
            }
        });
        // menu_icon is optional: a plain findViewById returns null when the layout lacks it, and
        // then neither a listener nor a private copy is kept.
        view = source.findViewById(R.id.menu_icon);
        if (view != null) {
            menuIconView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onToolClick(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Nulling the target first makes a repeated unbind throw rather than run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tool_cleanliness = null;
        target.tool_damage_report = null;
        target.tool_vehicles = null;
        target.tool_filter = null;
        target.toolbar = null;
        target.drawerLayout = null;
        target.drawerContent = null;
        target.burgerMenu = null;
        target.menuBadge = null;
        target.filterBadge = null;
        target.networkError = null;
        target.network_retry_btn = null;
        target.network_retry_spinner = null;
        target.logoView = null;

        // Listeners are removed through the private copies because the matching target fields were
        // cleared just above.
        cleanlinessView.setOnClickListener(null);
        cleanlinessView = null;
        damageReportView.setOnClickListener(null);
        damageReportView = null;
        vehiclesView.setOnClickListener(null);
        vehiclesView = null;
        filterView.setOnClickListener(null);
        filterView = null;
        networkRetryView.setOnClickListener(null);
        networkRetryView = null;
        logoView.setOnClickListener(null);
        logoView = null;
        // Only present if the icon was found when binding.
        if (menuIconView != null) {
            menuIconView.setOnClickListener(null);
            menuIconView = null;
        }

    }
}
