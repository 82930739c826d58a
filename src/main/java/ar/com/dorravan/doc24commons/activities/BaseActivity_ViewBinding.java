/*
 * Connects BaseActivity's barRightIcon field to the view with id barRightIcon, searched in the
 * window's decor view unless a source view is given, and sets the field back to null on unbind.
 */
package ar.com.dorravan.doc24commons.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSBarIcon;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the optional right icon of the step bar; layouts without bar_steps leave it null.
 */
public class BaseActivity_ViewBinding implements Unbinder {

    private BaseActivity target;

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;

        // The view found is cast to PSBarIcon; the description string names the field in any error
        // the lookup reports.
        target.barRightIcon = Utils.findOptionalViewAsType(source, R.id.barRightIcon, "field 'barRightIcon'", PSBarIcon.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseActivity target = this.target;
        // The target is cleared before the field, so a second unbind throws here instead of
        // touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.barRightIcon = null;
    }
}
