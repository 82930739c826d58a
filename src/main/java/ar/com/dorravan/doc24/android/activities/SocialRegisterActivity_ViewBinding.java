/*
 * Connects the annotated fields of SocialRegisterActivity to the views in its layout and routes
 * their clicks: both next views call nextStep, and both cancel views call confirmCancel. The
 * clicked views are kept in fields so unbind can detach their listeners and clear the activity's
 * references. unbind may run only once.
 */
package ar.com.dorravan.doc24.android.activities;

import android.view.View;
import android.widget.LinearLayout;

import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24commons.activities.BaseActivity_ViewBinding;
import ar.com.dorravan.doc24commons.elements.PSBarIcon;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SocialRegisterActivity_ViewBinding extends BaseActivity_ViewBinding
{
    private SocialRegisterActivity target;

    private View view2131297007;
    private View view2131297006;
    private View view2131296488;
    private View view2131296490;

    public SocialRegisterActivity_ViewBinding(SocialRegisterActivity target)
    {
        // Uses the window's decor view as the search root, so every view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    public SocialRegisterActivity_ViewBinding(final SocialRegisterActivity target, View source)
    {
        super(target, source);
        this.target = target;

        // findRequiredView throws, naming the field, when the id is absent, so a layout without
        // any of these views stops binding.
        target.socialRegisterLayout = Utils.findRequiredViewAsType(source, R.id.socialRegisterLayout, "field 'socialRegisterLayout'", LinearLayout.class);

        target.footerNextBtt = Utils.findRequiredView(source, R.id.footerNextBtt, "field 'footerNextBtt'");
        view2131297007 = Utils.findRequiredView(source, R.id.nextText, "field 'nextText' and method 'nextStep'");
        target.nextText = Utils.castView(view2131297007, R.id.nextText, "field 'nextText'", PSTextView.class);
        // DebouncingOnClickListener ignores clicks that arrive right after an accepted one, so a
        // double tap does not run nextStep twice.
        view2131297007.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.nextStep();
            }
        });

        // The icon is bound to the same nextStep as the text, so either one advances the flow.
        view2131297006 = Utils.findRequiredView(source, R.id.nextIcon, "field 'nextIcon' and method 'nextStep'");
        target.nextIcon = Utils.castView(view2131297006, R.id.nextIcon, "field 'nextIcon'", PSBarIcon.class);
        view2131297006.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.nextStep();
            }
        });

        // Both cancel views share confirmCancel, so either one opens the exit confirmation.
        view2131296488 = Utils.findRequiredView(source, R.id.cancelIcon, "field 'cancelIcon' and method 'confirmCancel'");
        target.cancelIcon = Utils.castView(view2131296488, R.id.cancelIcon, "field 'cancelIcon'", PSBarIcon.class);
        view2131296488.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.confirmCancel();
            }
        });

        view2131296490 = Utils.findRequiredView(source, R.id.cancelText, "field 'cancelText' and method 'confirmCancel'");
        target.cancelText = Utils.castView(view2131296490, R.id.cancelText, "field 'cancelText'", PSTextView.class);
        view2131296490.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.confirmCancel();
            }
        });
    }

    @Override
    public void unbind()
    {
        SocialRegisterActivity target = this.target;
        // target is checked and then cleared, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.socialRegisterLayout = null;

        target.footerNextBtt = null;
        target.nextText = null;
        target.nextIcon = null;
        target.cancelIcon = null;
        target.cancelText = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity.
        view2131297007.setOnClickListener(null);
        view2131297007 = null;
        view2131297006.setOnClickListener(null);
        view2131297006 = null;
        view2131296488.setOnClickListener(null);
        view2131296488 = null;
        view2131296490.setOnClickListener(null);
        view2131296490 = null;

        super.unbind();
    }
}
