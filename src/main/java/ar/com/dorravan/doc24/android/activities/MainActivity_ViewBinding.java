/*
 * Wires the main screen's views to a MainActivity. The constructor looks up each required view
 * under a root view, stores it (cast where needed) in a field of the activity, and attaches a
 * debounced click listener that forwards taps to a matching activity method. The binder keeps its
 * own references to every clickable view so that unbind can later detach those listeners. The
 * superclass binds first in the constructor and is released last in unbind, wrapping this class's
 * work on both ends.
 */
package ar.com.dorravan.doc24.android.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24commons.activities.BaseActivity_ViewBinding;
import ar.com.dorravan.doc24commons.elements.PSAutocompleTextView;
import ar.com.dorravan.doc24commons.elements.PSBarIcon;
import ar.com.dorravan.doc24commons.elements.PSBigImageButton;
import ar.com.dorravan.doc24commons.elements.PSNotificationCount;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.elements.PSWhiteButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity being bound. It is non-null from construction until the first unbind, and unbind
   * uses that null state to reject a second call.
   */
  private MainActivity target;

  /**
   * Each of these fields mirrors a clickable view so unbind can clear its listener after the
   * activity's own field has been nulled; views bound without a click handler get no field here.
   */
  private View loginBarView;

  private View callBttView;

  private View iconNotificationView;

  private View scheduleBttView;

  private View sendConsultationBttView;

  private View historyBttView;

  private View userBttView;

  private View faqBttView;

  private View signupBttView;

  private View btnHealthCheckView;

  private View btnOfflinePrescriptionView;

  private View agendaBttView;

  private View onlineSupportView;

  private View versionNameView;

  private View shateBttView;


  /**
   * Binds against the window's decor view, so every lookup searches the whole window's view tree
   * rather than one subtree.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The superclass binds its own views before any lookup here; each required lookup below fails
   * with an exception naming the field if the id is absent, so binding is all-or-nothing from the
   * first missing view onward.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // Reused scratch slot: it holds each looked-up view only until it is copied into the activity
    // field and the mirror field.
    View view;
    // loginBar is kept as a plain View with no cast, so the layout can use any view type for it;
    // the listener passes the tapped view on to enter.
    view = Utils.findRequiredView(source, R.id.loginBar, "field 'loginBar' and method 'enter'");
    target.loginBar = view;
    loginBarView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled in the same main-thread pass, so fast double taps do not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.callBtt, "field 'callBtt' and method 'call'");
    // The cast checks the view against PSBigImageButton and reports the field name on mismatch;
    // call takes no argument, so the tapped view is not forwarded.
    target.callBtt = Utils.castView(view, R.id.callBtt, "field 'callBtt'", PSBigImageButton.class);
    callBttView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
    view = Utils.findRequiredView(source, R.id.iconNotification, "field 'iconNotification' and method 'showNotifications'");
    target.iconNotification = Utils.castView(view, R.id.iconNotification, "field 'iconNotification'", PSNotificationCount.class);
    iconNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNotifications(p0);
      }
    });
    // scheduleBtt, sendConsultationBtt, historyBtt, userBtt, faqBtt and signupBtt are stored
    // uncast, like loginBar, and each forwards the tapped view to its handler.
    view = Utils.findRequiredView(source, R.id.scheduleBtt, "field 'scheduleBtt' and method 'openSchedule'");
    target.scheduleBtt = view;
    scheduleBttView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSchedule(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendConsultationBtt, "field 'sendConsultationBtt' and method 'openChats'");
    target.sendConsultationBtt = view;
    sendConsultationBttView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openChats(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.historyBtt, "field 'historyBtt' and method 'openHistory'");
    target.historyBtt = view;
    historyBttView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHistory(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userBtt, "field 'userBtt' and method 'registerHealth'");
    target.userBtt = view;
    userBttView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerHealth(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.faqBtt, "field 'faqBtt' and method 'openFaq'");
    target.faqBtt = view;
    faqBttView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFaq(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signupBtt, "field 'signupBtt' and method 'openSignup'");
    target.signupBtt = view;
    signupBttView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSignup(p0);
      }
    });
    // barHello is looked up and cast in one step and gets no click listener, so it has no mirror
    // field and unbind only nulls it.
    target.barHello = Utils.findRequiredViewAsType(source, R.id.barHello, "field 'barHello'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnHealthCheck, "field 'btnHealthCheck' and method 'openAICheck'");
    // The same PSWhiteButton cast is applied to agendaBtt and onlineSupport further down;
    // openAICheck ignores which view was tapped.
    target.btnHealthCheck = Utils.castView(view, R.id.btnHealthCheck, "field 'btnHealthCheck'", PSWhiteButton.class);
    btnHealthCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAICheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOfflinePrescription, "field 'btnOfflinePrescription' and method 'openOfflinePrescription'");
    target.btnOfflinePrescription = Utils.castView(view, R.id.btnOfflinePrescription, "field 'btnOfflinePrescription'", PSBigImageButton.class);
    btnOfflinePrescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOfflinePrescription(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agendaBtt, "field 'agendaBtt' and method 'openAgenda'");
    target.agendaBtt = Utils.castView(view, R.id.agendaBtt, "field 'agendaBtt'", PSWhiteButton.class);
    agendaBttView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAgenda(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.onlineSupport, "field 'onlineSupport' and method 'openOnlineSupport'");
    target.onlineSupport = Utils.castView(view, R.id.onlineSupport, "field 'onlineSupport'", PSWhiteButton.class);
    onlineSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOnlineSupport(p0);
      }
    });
    // A tap on the version label runs versionCode with no argument.
    view = Utils.findRequiredView(source, R.id.versionName, "field 'versionName' and method 'versionCode'");
    target.versionName = Utils.castView(view, R.id.versionName, "field 'versionName'", PSTextView.class);
    versionNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.versionCode();
      }
    });
    // These four views are display or container views only: they are bound by type with no
    // listener and need no mirror field.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawer'", DrawerLayout.class);
    target.notificationFrame = Utils.findRequiredViewAsType(source, R.id.notificationFrame, "field 'notificationFrame'", FrameLayout.class);
    target.searchDoctorAutocomplete = Utils.findRequiredViewAsType(source, R.id.searchDoctorAutocomplete, "field 'searchDoctorAutocomplete'", PSAutocompleTextView.class);
    target.searchDocContainer = Utils.findRequiredViewAsType(source, R.id.searchDocContainer, "field 'searchDocContainer'", LinearLayout.class);
    // The lookup id is shareBtt while the activity field and mirror field are named shateBtt; the
    // descriptive string names the field, so a missing view reports 'shateBtt'.
    view = Utils.findRequiredView(source, R.id.shareBtt, "field 'shateBtt' and method 'shareApp'");
    target.shateBtt = Utils.castView(view, R.id.shareBtt, "field 'shateBtt'", PSBarIcon.class);
    shateBttView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareApp();
      }
    });
  }

  /**
   * Releases all bindings in a fixed order: the activity's fields, then this binder's listener
   * references, then the superclass.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds the target already cleared and throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the field work means a failure partway through still leaves the
    // binder marked as unbound.
    this.target = null;

    // Nulling the activity's fields lets the views be collected even if the activity instance
    // outlives its layout; any later access to them in the activity sees null.
    target.loginBar = null;
    target.callBtt = null;
    target.iconNotification = null;
    target.scheduleBtt = null;
    target.sendConsultationBtt = null;
    target.historyBtt = null;
    target.userBtt = null;
    target.faqBtt = null;
    target.signupBtt = null;
    target.barHello = null;
    target.btnHealthCheck = null;
    target.btnOfflinePrescription = null;
    target.agendaBtt = null;
    target.onlineSupport = null;
    target.versionName = null;
    target.drawer = null;
    target.notificationFrame = null;
    target.searchDoctorAutocomplete = null;
    target.searchDocContainer = null;
    target.shateBtt = null;

    // Each listener holds the final target captured by the constructor, so setting it to null
    // drops that hidden reference to the activity before the mirror field is cleared.
    loginBarView.setOnClickListener(null);
    loginBarView = null;
    callBttView.setOnClickListener(null);
    callBttView = null;
    iconNotificationView.setOnClickListener(null);
    iconNotificationView = null;
    scheduleBttView.setOnClickListener(null);
    scheduleBttView = null;
    sendConsultationBttView.setOnClickListener(null);
    sendConsultationBttView = null;
    historyBttView.setOnClickListener(null);
    historyBttView = null;
    userBttView.setOnClickListener(null);
    userBttView = null;
    faqBttView.setOnClickListener(null);
    faqBttView = null;
    signupBttView.setOnClickListener(null);
    signupBttView = null;
    btnHealthCheckView.setOnClickListener(null);
    btnHealthCheckView = null;
    btnOfflinePrescriptionView.setOnClickListener(null);
    btnOfflinePrescriptionView = null;
    agendaBttView.setOnClickListener(null);
    agendaBttView = null;
    onlineSupportView.setOnClickListener(null);
    onlineSupportView = null;
    versionNameView.setOnClickListener(null);
    versionNameView = null;
    shateBttView.setOnClickListener(null);
    shateBttView = null;

    // Called last, mirroring the constructor where the superclass bound first.
    super.unbind();
  }
}
