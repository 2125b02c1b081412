package app.model;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

/**
 * The controls of a screen's toolbar, as BaseActivity.runAction hands them to the screen.
 */
public final class ActionCallback3 {

    private final ActionBar actionBar;
    private final Toolbar toolbar;

    public ActionCallback3(ActionBar actionBar, Toolbar toolbar) {
        this.actionBar = actionBar;
        this.toolbar = toolbar;
    }

    /**
     * The home button shows and answers taps (android.R.id.home).
     */
    public void setHomeButtonEnabled(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setTitleEnabled(boolean enabled) {
        actionBar.setDisplayShowTitleEnabled(enabled);
    }

    public void setHomeIcon(int resId) {
        actionBar.setHomeAsUpIndicator(resId);
    }

    public void setBackVisible(boolean visible) {
        actionBar.setDisplayHomeAsUpEnabled(visible);
    }

    public void setMenuVisible(boolean visible) {
        toolbar.getMenu().setGroupVisible(Menu.NONE, visible);
    }
}
