/*
 * Binds the title and message text views of an inflated progress layout into an
 * EmptyProgressDialog and sets them back to null on unbind, which throws if called a second time.
 */
package com.melrivio.carshare.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.Utils;

public class EmptyProgressDialog_ViewBinding implements Unbinder {
    private EmptyProgressDialog target;

    public EmptyProgressDialog_ViewBinding(EmptyProgressDialog target, View view) {
        this.target = target;
        // Throws with the quoted field name if the id is missing or the view is not a TextView.
        target.titleTxt = Utils.findRequiredViewAsType(view, R.id.popup_title_txt, "field 'titleTxt'", TextView.class);
        target.messageTxt = Utils.findRequiredViewAsType(view, R.id.popup_message_txt, "field 'messageTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        EmptyProgressDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.titleTxt = null;
        target.messageTxt = null;
    }
}
