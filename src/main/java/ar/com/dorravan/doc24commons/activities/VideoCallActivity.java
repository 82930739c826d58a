package ar.com.dorravan.doc24commons.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.model.Consultation;
import ar.com.dorravan.doc24commons.model.Upload;
import ar.com.dorravan.doc24commons.utils.Utils;

/**
 * The call with the doctor of WaitingRoomActivity.CONSULTATION. No video service is reachable
 * here, so the video area is a plain panel naming the doctor. While the call lasts the
 * consultation is asked for again every CHECK_DELAY ms to list the files the doctor shares and to
 * close when the doctor ends it; hanging up ends it from this side.
 */
public class VideoCallActivity extends BaseActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::refresh;
    private Consultation consultation;
    private LinearLayout files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        if (!(WaitingRoomActivity.CONSULTATION instanceof Consultation)) {
            finish();
            return;
        }
        setBarStepsTitle(R.string.videocall);
        setSteps(5, 5);
        files = findViewById(R.id.callFiles);
        findViewById(R.id.hangUpBtt).setOnClickListener(v -> hangUp());
        show((Consultation) WaitingRoomActivity.CONSULTATION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(refresh, WaitingRoomActivity.CHECK_DELAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refresh);
    }

    @Override
    public void onBackPressed() {
        hangUp();
    }

    private void show(Consultation c) {
        consultation = c;
        ((TextView) findViewById(R.id.callDoctor)).setText(getString(R.string.in_call_with, Utils.isValid(c.doctorName) ? c.doctorName : ""));
        files.removeAllViews();
        for (Upload upload : c.uploads) {
            TextView file = new TextView(this);
            file.setText(upload.name);
            file.setPadding(0, 16, 0, 16);
            file.setOnClickListener(v -> openFile(upload));
            files.addView(file);
        }
    }

    private void refresh() {
        CommonApp.controller().checkConsultationAccess(CommonApp.controller().getCurrentUser(), consultation, (e, obj) -> {
            if (isFinishing()) {
                return;
            }
            if (e == null && ((Consultation) obj).state != Consultation.STATE_READY) {
                WaitingRoomActivity.CONSULTATION = null;
                finish();
                return;
            }
            if (e == null) {
                show((Consultation) obj);
            }
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                handler.postDelayed(refresh, WaitingRoomActivity.CHECK_DELAY);
            }
        });
    }

    /** Ends the consultation and leaves the call. */
    public void hangUp() {
        CommonApp.controller().cancelConsultation(CommonApp.controller().getCurrentUser(), consultation, e -> { });
        WaitingRoomActivity.CONSULTATION = null;
        finish();
    }

    /** Opens a file the doctor shared in the app that views its type. */
    public void openFile(Upload upload) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(upload.url), upload.mimeType));
        } catch (ActivityNotFoundException e) {
            Utils.ShowSnackBarWithError(this, getString(R.string.no_app_for_file));
        }
    }
}
