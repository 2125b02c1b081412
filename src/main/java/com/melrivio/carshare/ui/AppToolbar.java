/*
 * Toolbar that shows its logo in its own child ImageView, looked up by id once inflation finishes,
 * rather than through the built-in logo slot. Clearing the logo hides that view.
 */
package com.melrivio.carshare.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melrivio.carshare.whed.R;

import app.model.ViewUtils;

public final class AppToolbar extends Toolbar {

  private ImageView logoView;

  public AppToolbar(Context context) {
    this(context, null);
  }

  public AppToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final void setLogo(int resId) {
    logoView.setImageResource(resId);
    // A resource id of 0 means no logo, so the view is hidden instead of left empty.
    logoView.setVisibility(resId == 0 ? GONE : VISIBLE);
  }

  @Override
  public final void setLogo(Drawable drawable) {
    logoView.setImageDrawable(drawable);
    logoView.setVisibility(drawable == null ? GONE : VISIBLE);
  }

  @Override
  protected final void onFinishInflate() {
    super.onFinishInflate();
    // logoView is set only here, so setLogo must not be called before inflation has finished.
    logoView = ViewUtils.requireView(this, R.id.logo_toolbar);
  }
}
