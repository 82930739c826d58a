/*
 * Generated-style binder that copies five views from a notification row into the fields of a
 * NotificationAdapter.ViewHolder and later clears them. The constructor does the lookups once
 * against the row's root view. unbind must run at most once, because a second call finds the
 * target already nulled and throws.
 */
package ar.com.dorravan.doc24.android.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24commons.elements.PSPager;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joanzapata.iconify.widget.IconTextView;

public class NotificationAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * Held only until unbind; a null value marks the bindings as already cleared.
     */
    private NotificationAdapter.ViewHolder target;

    @UiThread
    public NotificationAdapter$ViewHolder_ViewBinding(NotificationAdapter.ViewHolder target, View source) {
        this.target = target;

        // Optional lookups leave a field null when the inflated layout lacks that id, instead of
        // failing, so one holder class can serve layouts that hold only some of these views.
        target.icon = Utils.findOptionalViewAsType(source, R.id.notificationIcon, "field 'icon'", IconTextView.class);
        target.notificationText = Utils.findOptionalViewAsType(source, R.id.notificationText, "field 'notificationText'", PSTextView.class);
        target.notificationTime = Utils.findOptionalViewAsType(source, R.id.notificationTime, "field 'notificationTime'", PSTextView.class);
        target.item = Utils.findOptionalViewAsType(source, R.id.item, "field 'item'", LinearLayout.class);
        target.moreBtt = Utils.findOptionalViewAsType(source, R.id.moreBtt, "field 'moreBtt'", PSPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped before the fields are cleared, so any later unbind call throws instead of
        // running twice.
        this.target = null;

        target.icon = null;
        target.notificationText = null;
        target.notificationTime = null;
        target.item = null;
        target.moreBtt = null;
    }
}
