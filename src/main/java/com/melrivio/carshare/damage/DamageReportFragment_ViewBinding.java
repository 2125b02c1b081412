/*
 * Binds DamageReportFragment's annotated fields to views in its layout and wires its click
 * handlers. Both add buttons call addDamageClick, and both send buttons call sendAllReportsClick.
 * The toolbar navigation button calls onBackPressed, and android.R.id.home, when present, calls
 * onToolbarClick. Required views throw if missing. The home view is looked up without that
 * requirement because its handler is @Optional. unbind clears the fields and all installed
 * listeners, and it may run only once.
 */
package com.melrivio.carshare.damage;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;

import com.badoualy.stepperindicator.StepperIndicator;
import com.melrivio.carshare.ui.CustomViewPager;
import com.melrivio.carshare.ui.EmptyRecyclerView;
import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DamageReportFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to reject a second call.
   */
  private DamageReportFragment target;

  /**
   * Views carrying listeners, kept so unbind can detach them after the fragment's fields are
   * cleared.
   */
  private View addDamageButtonView;
  private View sendDamageButtonView;
  private View toolbarNavigationButtonView;
  private View addNewDamageButtonView;
  private View sendNoDamageButtonView;

  /**
   * Stays null when the layout has no android.R.id.home view.
   */
  private View homeButtonView;

  public DamageReportFragment_ViewBinding(final DamageReportFragment target, View source) {
    this.target = target;

    target.damageReportPager = Utils.findRequiredViewAsType(source, R.id.damage_report_pager, "field 'damageReportPager'", CustomViewPager.class);
    target.damageReportIndicator = Utils.findRequiredViewAsType(source, R.id.damage_report_pager_indicator, "field 'damageReportIndicator'", StepperIndicator.class);
    // The same view becomes the addDamageBtn field and the click source.
    addDamageButtonView = Utils.findRequiredView(source, R.id.damage_report_add_btn, "field 'addDamageBtn' and method 'addDamageClick'");
    target.addDamageBtn = addDamageButtonView;
    addDamageButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.addDamageClick();
      }
    });
    // The send button is both the sendDamageBtn field whose visibility and clickability the
    // fragment toggles and the trigger for sendAllReportsClick.
    sendDamageButtonView = Utils.findRequiredView(source, R.id.damage_report_send_btn, "field 'sendDamageBtn' and method 'sendAllReportsClick'");
    target.sendDamageBtn = sendDamageButtonView;
    sendDamageButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.sendAllReportsClick();
      }
    });
    target.damageReportView = Utils.findRequiredView(source, R.id.damage_report_editor_view, "field 'damageReportView'");
    target.damageListView = Utils.findRequiredViewAsType(source, R.id.reported_damages_list, "field 'damageListView'", EmptyRecyclerView.class);
    target.emptyReportedListView = Utils.findRequiredView(source, R.id.damage_reported_empty_list_view, "field 'emptyReportedListView'");
    toolbarNavigationButtonView = Utils.findRequiredView(source, R.id.feature_toolbar_navigation_btn, "field 'toolbarNavigationBtn' and method 'onBackPressed'");
    // castView fails, naming the field, if the view at that id is not an AppCompatImageView. The
    // uncast reference keeps the listener.
    target.toolbarNavigationBtn = Utils.castView(toolbarNavigationButtonView, R.id.feature_toolbar_navigation_btn, "field 'toolbarNavigationBtn'", AppCompatImageView.class);
    toolbarNavigationButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onBackPressed();
      }
    });
    target.toolbarTitleTxt = Utils.findRequiredViewAsType(source, R.id.feature_toolbar_title_txt, "field 'toolbarTitleTxt'", AppCompatTextView.class);
    // These two views get no field, only a click route, so they share handlers with the add and
    // send buttons.
    addNewDamageButtonView = Utils.findRequiredView(source, R.id.damage_report_add_new_damage_btn, "method 'addDamageClick'");
    addNewDamageButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.addDamageClick();
      }
    });
    sendNoDamageButtonView = Utils.findRequiredView(source, R.id.damage_report_send_no_damage_btn, "method 'sendAllReportsClick'");
    sendNoDamageButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.sendAllReportsClick();
      }
    });

    View view;
    // findViewById returns null rather than throwing, which is what lets a layout without a home
    // view still bind.
    view = source.findViewById(android.R.id.home);
    if (view != null) {
      homeButtonView = view;
      homeButtonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clickedView) {
          target.onToolbarClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    DamageReportFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.damageReportPager = null;
    target.damageReportIndicator = null;
    target.addDamageBtn = null;
    target.sendDamageBtn = null;
    target.damageReportView = null;
    target.damageListView = null;
    target.emptyReportedListView = null;
    target.toolbarNavigationBtn = null;
    target.toolbarTitleTxt = null;

    addDamageButtonView.setOnClickListener(null);
    addDamageButtonView = null;
    sendDamageButtonView.setOnClickListener(null);
    sendDamageButtonView = null;
    toolbarNavigationButtonView.setOnClickListener(null);
    toolbarNavigationButtonView = null;
    addNewDamageButtonView.setOnClickListener(null);
    addNewDamageButtonView = null;
    sendNoDamageButtonView.setOnClickListener(null);
    sendNoDamageButtonView = null;
    // The guard is needed because the home view may never have been found.
    if (homeButtonView != null) {
      homeButtonView.setOnClickListener(null);
      homeButtonView = null;
    }
  }
}
