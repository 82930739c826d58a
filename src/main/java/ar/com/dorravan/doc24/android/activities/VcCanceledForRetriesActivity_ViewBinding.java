/*
 * Binds the accept button of VcCanceledForRetriesActivity to AcceptBtn, passing the tapped view,
 * and keeps that view so unbind can remove its listener.
 */
package ar.com.dorravan.doc24.android.activities;

import android.view.View;

import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24commons.activities.BaseActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VcCanceledForRetriesActivity_ViewBinding extends BaseActivity_ViewBinding
{
    private VcCanceledForRetriesActivity target;
    private View view2131296457;

    public VcCanceledForRetriesActivity_ViewBinding(VcCanceledForRetriesActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    public VcCanceledForRetriesActivity_ViewBinding(final VcCanceledForRetriesActivity target, View source)
    {
        super(target, source);
        this.target = target;

        view2131296457 = Utils.findRequiredView(source, R.id.btn_accept, "method 'AcceptBtn'");
        view2131296457.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.AcceptBtn(p0);
            }
        });
    }

    /**
     * target is cleared on the first call, so a second unbind throws. The listener is then
     * detached so the button no longer calls into the activity.
     */
    @Override
    public void unbind()
    {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296457.setOnClickListener(null);
        view2131296457 = null;

        super.unbind();
    }
}
