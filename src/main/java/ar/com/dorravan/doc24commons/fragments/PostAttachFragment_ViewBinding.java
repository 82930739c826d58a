/*
 * The constructor finds each required view in source by id and assigns it to the fragment's field.
 * For clickable views it also installs a debouncing click listener that calls the matching
 * fragment method; the documents view gets only a listener and no field. Each view with a listener
 * is also kept here so unbind can detach it. unbind clears the target's fields and these
 * references and may run only once; a second call throws IllegalStateException.
 */
package ar.com.dorravan.doc24commons.fragments;

import android.view.View;
import android.widget.ImageView;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSButton;
import ar.com.dorravan.doc24commons.elements.PSEditText;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds PostAttachFragment's fields and routes the camera, gallery, documents, attach and cancel
 * clicks to its methods; unbind releases them.
 */
public class PostAttachFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the already-unbound marker.
   */
  private PostAttachFragment target;

  private View viewCamera;

  private View viewGallery;

  private View viewAttach;

  private View viewCancel;

  private View viewDocuments;

  public PostAttachFragment_ViewBinding(final PostAttachFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception when the id is absent or the view has another type.
    target.picPreview = Utils.findRequiredViewAsType(source, R.id.picPreview, "field 'picPreview'", ImageView.class);
    // cameraBtt is a plain View field, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.camera, "field 'cameraBtt' and method 'selectCameraPic'");
    target.cameraBtt = view;
    viewCamera = view;
    // DebouncingOnClickListener drops a click that follows right after another, so a double tap
    // runs selectCameraPic once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCameraPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.gallery, "field 'galleryBtt' and method 'selectGalleryPic'");
    target.galleryBtt = view;
    viewGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectGalleryPic();
      }
    });
    target.picDesc = Utils.findRequiredViewAsType(source, R.id.picDesc, "field 'picDesc'", PSEditText.class);
    view = Utils.findRequiredView(source, R.id.attachBtt, "field 'attachBtt' and method 'attach'");
    // Found as a plain View for the listener, then cast separately so a wrong type is reported
    // against the field name.
    target.attachBtt = Utils.castView(view, R.id.attachBtt, "field 'attachBtt'", PSButton.class);
    viewAttach = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attach();
      }
    });
    target.maxFileSizeTV = Utils.findRequiredViewAsType(source, R.id.maxFileSizeTV, "field 'maxFileSizeTV'", PSTextView.class);
    view = Utils.findRequiredView(source, R.id.cancelButton, "field 'cancelButton' and method 'cancelUpload'");
    target.cancelButton = Utils.castView(view, R.id.cancelButton, "field 'cancelButton'", PSButton.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelUpload();
      }
    });
    // No field takes this view; it is held only in viewDocuments so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.documents, "method 'selectDocuments'");
    viewDocuments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDocuments();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled so the rest of the method still reaches the
    // fragment.
    PostAttachFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picPreview = null;
    target.cameraBtt = null;
    target.galleryBtt = null;
    target.picDesc = null;
    target.attachBtt = null;
    target.maxFileSizeTV = null;
    target.cancelButton = null;

    // Removing listeners stops a later click from calling into a fragment whose view fields are
    // now null.
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewGallery.setOnClickListener(null);
    viewGallery = null;
    viewAttach.setOnClickListener(null);
    viewAttach = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewDocuments.setOnClickListener(null);
    viewDocuments = null;
  }
}
