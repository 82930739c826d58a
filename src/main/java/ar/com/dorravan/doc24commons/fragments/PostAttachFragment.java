/*
 * Lets the user pick one attachment for a chat post (a camera picture, a gallery picture or a
 * document), preview it, describe it and upload it through the app controller. The host activity
 * calls previewCamera, previewGallery or previewFile, which set the pending source fields that
 * attach later reads. attach starts the upload with an OnAttachCallback that locks the attach
 * button, and it keeps the call in mCall so that cancelUpload can abort it. When the callback
 * fires, attachSuccess or attachError restore the buttons. The cancelUpload flag tells attachError
 * to report a cancellation instead of a failure.
 */
package ar.com.dorravan.doc24commons.fragments;

import static ar.com.dorravan.doc24commons.CommonApp.controller;
import static ar.com.dorravan.doc24commons.activities.ChatConsultationDetailActivity.CHAT;
import static ar.com.dorravan.doc24commons.utils.Utils.CancelProgressNotification;
import static ar.com.dorravan.doc24commons.utils.Utils.ProgressNotification;
import static ar.com.dorravan.doc24commons.utils.Utils.ShowSnackBarWithError;
import static ar.com.dorravan.doc24commons.utils.Utils.ShowSnackBarWithInfo;
import static ar.com.dorravan.doc24commons.utils.Utils.ShowSnackBarWithSuccess;
import static ar.com.dorravan.doc24commons.utils.Utils.getMemorySize;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.activities.ChatConsultationDetailActivity;
import ar.com.dorravan.doc24commons.activities.VideoCallActivity;
import ar.com.dorravan.doc24commons.adapters.PostUploadsAdapter;
import ar.com.dorravan.doc24commons.elements.PSButton;
import ar.com.dorravan.doc24commons.elements.PSEditText;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.exceptions.MethodAuthException;
import ar.com.dorravan.doc24commons.interfaces.Callback;
import ar.com.dorravan.doc24commons.interfaces.ObjectSelected;
import ar.com.dorravan.doc24commons.model.Upload;
import ar.com.dorravan.doc24commons.model.User;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

public class PostAttachFragment extends Fragment {

    /**
     * Pending attachment sources. attach checks them in the order camera, gallery, file, so a set
     * camera or gallery picture wins over a file.
     */
    private Bitmap cameraPicture = null;
    private Uri galleryPicture = null;
    private File file = null;
    /**
     * MIME type stored with file by previewFile. It is sent to the controller only for file
     * uploads, and it chooses how the preview is drawn.
     */
    private String type = "";

    @BindView(R.id.picPreview) ImageView picPreview;
    @BindView(R.id.camera) View cameraBtt;
    @BindView(R.id.gallery) View galleryBtt;
    @BindView(R.id.picDesc) PSEditText picDesc;
    @BindView(R.id.attachBtt) PSButton attachBtt;
    @BindView(R.id.maxFileSizeTV) PSTextView maxFileSizeTV;

    @BindView(R.id.cancelButton) PSButton cancelButton;
    /**
     * Upload in flight, set by attach and cleared by cancelUpload. The cancelUpload flag below
     * marks a user cancellation so that the later error is reported as one.
     */
    private Call mCall;
    private Boolean cancelUpload = false;

    private User user;
    private PostUploadsAdapter adapter;
    private OnUploadSelected uploadSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the pending picture, file and in-flight call when the
        // activity is recreated, instead of building a new fragment.
        setRetainInstance(true);

        user = controller().getCurrentUser();
        uploadSelected = new OnUploadSelected();
        // The adapter starts with an empty upload list, and taps on its items go to
        // OnUploadSelected.
        adapter = new PostUploadsAdapter(getActivity(), R.layout.adapter_upload_item, new ArrayList<Upload>(), uploadSelected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_post_attach, container, false);
        ButterKnife.bind(this,v);

        // If getMemorySize is at or below this threshold, the label shows the files_supported_2mb
        // text; otherwise it shows files_supported.
        if (getMemorySize(getContext()) <= 1014091776L){
            maxFileSizeTV.setText(R.string.files_supported_2mb);
        }else {
            maxFileSizeTV.setText(R.string.files_supported);
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cancel button stays inert until attach starts an upload.
        cancelButton.setClickable(false);

    }

    /**
     * Checks the description first and then that a source is pending, showing an info snackbar and
     * stopping if either is missing. The progress notification is created only after both checks
     * pass, so a rejected attempt leaves no notification behind.
     */
    @OnClick(R.id.attachBtt)
    public void attach(){

        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);

        String picDescription = this.picDesc.getText().toString();

        // Only an empty description is rejected; text made only of spaces passes this check.
        if (picDescription.equalsIgnoreCase("")){
            ShowSnackBarWithInfo(getActivity(), getString(R.string.please_describe_attach_file));
            return;
        }

        if( cameraPicture == null && galleryPicture == null && file == null){
            ShowSnackBarWithInfo(getActivity(), getString(R.string.please_attach_file));
            return;
        }

        // The notification id travels with the callback so that done can cancel exactly this
        // notification.
        int notificationId = ProgressNotification(getActivity(), getResources().getString(R.string.attach_image_title), picDescription);
        // Building the callback already disables and greys the attach button, before the upload
        // call is made.
        OnAttachCallback callback =  new OnAttachCallback(notificationId);

        // Exactly one source is sent: the bitmap, the gallery URI as a string, or the file with
        // its type. The other slots are null, and the type is empty for both picture cases.
        if( cameraPicture != null){
            mCall = controller().attachPostChatImage(user, CHAT, picDescription, cameraPicture, null, null, "", callback);
            cancelButton.setClickable(true);
            cancelButton.setBackground(R.drawable.background_color_primary_rounded);
        }else if( galleryPicture != null){
            mCall = controller().attachPostChatImage(user, CHAT, picDescription, null, galleryPicture.toString(), null,"", callback);
            cancelButton.setClickable(true);
            cancelButton.setBackground(R.drawable.background_color_primary_rounded);
        }else if( file != null){
            mCall = controller().attachPostChatImage(user, CHAT, picDescription, null, null, file,type, callback);
            cancelButton.setClickable(true);
            cancelButton.setBackground(R.drawable.background_color_primary_rounded);
        }
    }

    /**
     * Each picker button only hides the keyboard and asks the host activity to open its picker;
     * the cast requires a ChatConsultationDetailActivity host.
     */
    @OnClick(R.id.camera)
    public void selectCameraPic(){
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
        ((ChatConsultationDetailActivity) getActivity()).selectPicFromCamera();
    }

    @OnClick(R.id.gallery)
    public void selectGalleryPic(){
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
        ((ChatConsultationDetailActivity) getActivity()).selectPicsFromDocuments();
    }

    @OnClick(R.id.documents)
    public void selectDocuments(){
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
        ((ChatConsultationDetailActivity) getActivity()).selectDocuments();
    }

    /**
     * The cancelUpload flag set here is what attachError checks to show the cancellation message
     * instead of the generic failure.
     */
    @OnClick(R.id.cancelButton)
    public void cancelUpload(){
        // A second tap finds the call already cancelled.
        if (mCall == null) {
            return;
        }
        mCall.cancel();
        mCall = null;
        cancelUpload = true;
    }


    /**
     * Handles taps on items of the upload adapter. A null selection is ignored, and any other item
     * is opened by the host, cast to VideoCallActivity.
     */
    private class OnUploadSelected implements ObjectSelected {

        @Override
        public void select(Object o) {
            if(o == null){
                return;
            }

            ((VideoCallActivity) getActivity()).openFile((Upload) o);
        }

    }

    /**
     * Receives the upload result. done switches to the UI thread before it touches any views.
     */
    private class OnAttachCallback implements Callback{
        int notificationId;
        public OnAttachCallback(int notificationId){
            attachBtt.setEnabled(false);
            attachBtt.setProgress(true);
            attachBtt.setBackground(R.drawable.light_gray_background);
            this.notificationId = notificationId;
        }

        @Override
        public void done(final Exception e) {
            // Once this screen is left there is nothing to update but the progress notification.
            if (getActivity() == null) {
                CancelProgressNotification(CommonApp.context(), notificationId);
                return;
            }
            // Every result first clears the notification and re-enables the attach button. A null
            // exception then means success. A message that matches wrong_user2, ignoring case,
            // means the consultation is no longer active, so the chat turns read-only. Anything
            // else goes to attachError.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CancelProgressNotification(getActivity(), notificationId);
                    attachBtt.setEnabled(true);
                    attachBtt.setProgress(false);
                    attachBtt.setBackground(R.drawable.background_color_primary_rounded);
                    if(e == null){
                        attachSuccess();
                    }else {
                        if(getResources().getString(R.string.wrong_user2).equalsIgnoreCase(e.getMessage())){
                            ShowSnackBarWithInfo(getActivity().getApplicationContext(), getString(R.string.consultation_not_active));
                            ((ChatConsultationDetailActivity)getActivity()).setChatReadOnly();
                        }else {
                            attachError(e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Resets the form after a successful upload. It deletes a File named by the gallery URI's
     * string form, disables the cancel button, clears all pending sources and the description, and
     * asks the host to refresh and then go back.
     */
    private void attachSuccess(){

        if( galleryPicture != null){
            File deleteFile = new File(galleryPicture.toString());
            deleteFile.delete();
        }

        cancelButton.setClickable(false);
        cancelButton.setBackground(R.drawable.light_gray_background);

        ShowSnackBarWithSuccess(getActivity(), getString(R.string.attach_success));
        cameraPicture = null;
        galleryPicture = null;
        file = null;
        picDesc.setText("");
        picPreview.setImageResource(android.R.color.transparent);
        ((ChatConsultationDetailActivity) getActivity()).refresh();
        ((ChatConsultationDetailActivity) getActivity()).onBackPressed();
    }


    /**
     * Disables the cancel button, then uses the cancelUpload flag to tell a user cancellation from
     * a real failure. The flag is reset here so that a later failure is not shown as a
     * cancellation.
     */
    private void attachError(Exception e){

        cancelButton.setClickable(false);
        cancelButton.setBackground(R.drawable.light_gray_background);

        if(cancelUpload){
            ShowSnackBarWithInfo(getActivity(), getString(R.string.cancel_upload));
            cancelUpload = false;
        }else {
            Log.e("PostAttachFragment ", e.getMessage() != null ? e.getMessage() : getString(R.string.error_generic));
            ShowSnackBarWithError(getActivity(), getString(R.string.error_attach_file));
        }
        // An auth failure also calls kickout on the host. This check comes after the snackbar and
        // does not depend on the cancellation flag.
        if(e instanceof MethodAuthException){
            ((ChatConsultationDetailActivity)getActivity()).kickout();
        }
    }

    /**
     * Clears both picture sources first, so a null bitmap leaves no camera or gallery picture
     * pending and only shows an error snackbar.
     */
    public void previewCamera(Bitmap picture){

        cameraPicture = null;
        galleryPicture = null;
        if(picture == null){
            ShowSnackBarWithError(getActivity(), getString(R.string.error_trying_2_get_screenshot));
            return;
        }
        // The bitmap is stored and shown inside a Runnable posted to picPreview. Until that
        // Runnable runs, cameraPicture stays null, and attach would not see the picture.
        Thread t = new Thread(new Runnable () {
            @Override
            public void run() {
                picPreview.post(new Runnable() {
                    @Override
                    public void run() {
                        cameraPicture = picture;
                        picPreview.setImageBitmap(picture);
                        picPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Stores the URI and shows it at once on the caller's thread. It does not clear file, but
     * attach checks galleryPicture before file, so this picture is the one sent.
     */
    public void previewGallery(Uri picture){

        cameraPicture = null;
        // preview
        galleryPicture = picture;
        picPreview.setImageURI(picture);
        picPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * The file and type are stored at once, so attach can send them straight away; only the
     * preview drawing is posted to the view.
     */
    public void previewFile(File file, String type){

        cameraPicture = null;
        galleryPicture = null;
        // preview
        this.file = file;
        this.type = type;

        Thread t = new Thread(new Runnable () {
            @Override
            public void run() {
                picPreview.post(new Runnable() {
                    @Override
                    public void run() {
                        // JPEG and PNG types are shown from the file itself, a PDF gets a font
                        // icon, and any other type leaves the previous preview in place.
                        if(type.equalsIgnoreCase("image/jpg") || type.equalsIgnoreCase("image/jpeg") || type.equalsIgnoreCase("image/png")) {
                            picPreview.setImageURI(Uri.fromFile(file));
                            picPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else if (type.equalsIgnoreCase("application/pdf")) {
                            picPreview.setImageDrawable(new IconDrawable(getActivity(), FontAwesomeIcons.fa_file_pdf_o));
                            picPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    }
                });
            }
        });
        t.start();
    }
}
