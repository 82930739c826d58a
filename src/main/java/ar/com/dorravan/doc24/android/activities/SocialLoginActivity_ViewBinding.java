/*
 * Binds SocialLoginActivity's views for ButterKnife. The constructor finds the four views, assigns
 * the two buttons and two layouts to the activity's fields, and attaches click listeners that call
 * the activity's handlers. unbind undoes all of this in reverse.
 */
package ar.com.dorravan.doc24.android.activities;

import android.view.View;
import android.widget.LinearLayout;

import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24commons.activities.BaseActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;

public class SocialLoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SocialLoginActivity target;

  /**
   * Each of these fields keeps a clicked view so unbind can detach its listener.
   */
  private View view2131296730;

  private View view2131296778;

  private View view2131296647;

  private View view2131296648;

  public SocialLoginActivity_ViewBinding(SocialLoginActivity target) {
    // Binds against the window's decor view, so every id is looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public SocialLoginActivity_ViewBinding(final SocialLoginActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type.
    target.mFbLoginBtt = Utils.findRequiredViewAsType(source, R.id.fbLoginBtt, "field 'mFbLoginBtt'", LoginButton.class);
    target.mGoogleLoginBtn = Utils.findRequiredViewAsType(source, R.id.googleLoginBtn, "field 'mGoogleLoginBtn'", SignInButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.facebookLogin, "field 'mFaceookLogin' and method 'facebookLogin'");
    target.mFaceookLogin = Utils.castView(view, R.id.facebookLogin, "field 'mFaceookLogin'", LinearLayout.class);
    view2131296730 = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.facebookLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.googleLogin, "field 'mGoogleLogin' and method 'googleLogin'");
    target.mGoogleLogin = Utils.castView(view, R.id.googleLogin, "field 'mGoogleLogin'", LinearLayout.class);
    view2131296778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.googleLogin();
      }
    });
    // doc24Login and doc24Register have no field; they are bound only for their clicks.
    view = Utils.findRequiredView(source, R.id.doc24Login, "method 'doc24Login'");
    view2131296647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doc24Login();
      }
    });
    view = Utils.findRequiredView(source, R.id.doc24Register, "method 'doc24Register'");
    view2131296648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doc24Register();
      }
    });
  }

  @Override
  public void unbind() {
    SocialLoginActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFbLoginBtt = null;
    target.mGoogleLoginBtn = null;
    target.mFaceookLogin = null;
    target.mGoogleLogin = null;

    // Removing the listeners stops the views from holding on to the activity.
    view2131296730.setOnClickListener(null);
    view2131296730 = null;
    view2131296778.setOnClickListener(null);
    view2131296778 = null;
    view2131296647.setOnClickListener(null);
    view2131296647 = null;
    view2131296648.setOnClickListener(null);
    view2131296648 = null;

    // The superclass unbinds last, after this class has cleared its own bindings.
    super.unbind();
  }
}
