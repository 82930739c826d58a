/*
 * Shows the posts of the consultation in CHAT as bubbles and reloads them from the backend when
 * the screen is created. The attach action adds PostAttachFragment on the back stack under the tag
 * ATTACH. That fragment's buttons call the three select methods, and onActivityResult finds it
 * again by tag to hand it the picked image or the file copied into the cache. After each
 * successful refresh the chat notification is marked read, and a consultation that is not open
 * loses its attach action.
 */
package ar.com.dorravan.doc24commons.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.exceptions.MethodAuthException;
import ar.com.dorravan.doc24commons.fragments.PostAttachFragment;
import ar.com.dorravan.doc24commons.model.Chat;
import ar.com.dorravan.doc24commons.model.Notification;
import ar.com.dorravan.doc24commons.model.Post;
import ar.com.dorravan.doc24commons.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;

import static ar.com.dorravan.doc24commons.CommonApp.controller;

/**
 * The posts of CHAT (set before the screen starts). The attach action shows PostAttachFragment,
 * whose camera, gallery and documents buttons come back here to pick the file it previews and
 * uploads. A closed consultation is read only.
 */
public class ChatConsultationDetailActivity extends BaseActivity {

    /**
     * Read by onCreate and by every refresh; if it is null, onCreate closes the screen before any
     * layout is set.
     */
    public static Chat CHAT;

    private static final String ATTACH = "post_attach";
    /**
     * These codes tell onActivityResult which picker answered.
     */
    private static final int REQUEST_CAMERA = 1, REQUEST_GALLERY = 2, REQUEST_DOCUMENT = 3;

    private ArrayAdapter<Post> adapter;
    private TextView chatTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CHAT == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_chat_detail);
        chatTitle = findViewById(R.id.chatTitle);
        // Rows reuse convertView when the list offers one, so every field below is set on each
        // call, including the empty ones.
        adapter = new ArrayAdapter<Post>(this, R.layout.item_post) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_post, parent, false);
                Post post = getItem(position);
                LinearLayout bubble = v.findViewById(R.id.postBubble);
                ((LinearLayout) v).setGravity(post.fromDoctor ? Gravity.START : Gravity.END);
                bubble.setBackgroundResource(post.fromDoctor ? R.drawable.light_gray_background : R.drawable.white_button_background);
                ((TextView) v.findViewById(R.id.postText)).setText(post.text);
                TextView file = v.findViewById(R.id.postFile);
                // Without an upload the file line is hidden and its text cleared, so a recycled
                // row keeps no earlier file name.
                file.setVisibility(post.upload == null ? View.GONE : View.VISIBLE);
                file.setText(post.upload == null ? "" : post.upload.name);
                ((TextView) v.findViewById(R.id.postTime)).setText(Utils.DateFormatter(post.time, getString(R.string.date_time_format)));
                return v;
            }
        };
        ListView list = findViewById(R.id.postList);
        list.setAdapter(adapter);
        // Only posts with an upload react to a tap: the upload's url opens with ACTION_VIEW.
        list.setOnItemClickListener((parent, view, position, id) -> {
            Post post = adapter.getItem(position);
            if (post.upload != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(post.upload.url)));
            }
        });
        // The fragment is added over the list rather than replacing it, and its back stack entry
        // is named ATTACH, so back closes it and setChatReadOnly can pop it by that name.
        findViewById(R.id.attachAction).setOnClickListener(v -> getSupportFragmentManager().beginTransaction()
                .add(R.id.attachFrame, new PostAttachFragment(), ATTACH).addToBackStack(ATTACH).commit());
        refresh();
    }

    /** Reloads the posts (and the chat's state) from the backend. */
    public void refresh() {
        controller().getChatPosts(controller().getCurrentUser(), CHAT, (e, list) -> {
            // A reply that arrives after the screen started finishing is dropped, so the views of
            // a closing screen are never touched.
            if (isFinishing()) {
                return;
            }
            // An authorization failure ends the session through kickout instead of showing an
            // error.
            if (e instanceof MethodAuthException) {
                kickout();
                return;
            }
            if (e != null) {
                Utils.ShowSnackBarWithError(this, getString(R.string.error_generic));
                return;
            }
            // The read mark is stored only after the posts load successfully, not when the load
            // fails.
            controller().setNotificationRead(controller().getChatIfExist(CHAT.chatId), Notification.NOTIFICATION_READ);
            chatTitle.setText(CHAT.doctorName);
            adapter.clear();
            // The cast assumes the controller replies with an ArrayList of Post; the list is
            // replaced whole on each refresh.
            adapter.addAll((ArrayList<Post>) list);
            // The check runs on every refresh, so a consultation that closes while the screen is
            // open also turns read only.
            if (!CHAT.isOpen()) {
                setChatReadOnly();
            }
        });
    }

    /** The consultation no longer takes posts: no attach action, and the attach screen closes. */
    public void setChatReadOnly() {
        findViewById(R.id.attachAction).setVisibility(View.GONE);
        findViewById(R.id.readOnlyLabel).setVisibility(View.VISIBLE);
        // POP_BACK_STACK_INCLUSIVE pops the ATTACH entry itself as well; the lookup skips the pop
        // when the attach screen is not showing.
        if (getSupportFragmentManager().findFragmentByTag(ATTACH) != null) {
            getSupportFragmentManager().popBackStack(ATTACH, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void selectPicFromCamera() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void selectPicsFromDocuments() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
    }

    public void selectDocuments() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf", "image/*"}), REQUEST_DOCUMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PostAttachFragment attach = (PostAttachFragment) getSupportFragmentManager().findFragmentByTag(ATTACH);
        // A result is dropped if the user canceled or the attach fragment was closed meanwhile,
        // since there is nothing left to preview it in.
        if (attach == null || resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // Without EXTRA_OUTPUT the camera returns only a small Bitmap in the "data" extra;
            // null goes to the fragment when no intent came back.
            attach.previewCamera(data == null ? null : (Bitmap) data.getParcelableExtra("data"));
        } else if (data == null || data.getData() == null) {
            return;
        } else if (requestCode == REQUEST_GALLERY) {
            attach.previewGallery(data.getData());
        } else if (requestCode == REQUEST_DOCUMENT) {
            Uri uri = data.getData();
            // File.getName keeps only the part after the last slash, so a segment such as
            // "primary:Download/report.pdf" gives the cache file "report.pdf"; a null segment
            // becomes "null".
            File file = new File(getCacheDir(), new File(String.valueOf(uri.getLastPathSegment())).getName());
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read stops returning data; any failure opening or
                // copying shows an error and previews nothing.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception ex) {
                Utils.ShowSnackBarWithError(this, getString(R.string.error_reading_file));
                return;
            }
            // The type comes from the content resolver first, then from the file name's extension,
            // and "application/octet-stream" is the last fallback.
            String type = getContentResolver().getType(uri);
            if (type == null) {
                type = URLConnection.guessContentTypeFromName(file.getName());
            }
            attach.previewFile(file, type == null ? "application/octet-stream" : type);
        }
    }
}
