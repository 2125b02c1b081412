/*
 * Binds the side menu fragment's version text, drawer content frame and powered-by view from an
 * inflated view by id, and clears those three references again in unbind. The constructor fills
 * the fields, so the layout must contain all three ids; findRequiredView fails at bind time when
 * one is missing.
 */
package com.melrivio.carshare.fragments;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.Utils;

public class SideMenuFragment_ViewBinding implements Unbinder {
  private SideMenuFragment target;

  public SideMenuFragment_ViewBinding(SideMenuFragment target, View source) {
    this.target = target;

    target.versionText = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'versionText'", AppCompatTextView.class);
    target.drawerContent = Utils.findRequiredViewAsType(source, R.id.menu_drawer_content, "field 'drawerContent'", FrameLayout.class);
    target.poweredBy = Utils.findRequiredView(source, R.id.powered_by, "field 'poweredBy'");
  }

  @Override
  public void unbind() {
    SideMenuFragment target = this.target;
    // Clearing target first turns any second unbind call into this exception, so each binding can
    // be released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionText = null;
    target.drawerContent = null;
    target.poweredBy = null;
  }
}
