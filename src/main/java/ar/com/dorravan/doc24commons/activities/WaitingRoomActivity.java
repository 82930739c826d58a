package ar.com.dorravan.doc24commons.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.exceptions.MethodAuthException;
import ar.com.dorravan.doc24commons.model.Consultation;

/**
 * Waits for a doctor to take CONSULTATION: cycles the app's waiting images and asks the backend
 * every CHECK_DELAY ms whether the doctor is ready (each ask is one retry). Ready opens the video
 * call; when the retries run out the backend ends the consultation and the canceled screen shows.
 */
public class WaitingRoomActivity extends BaseActivity {

    /**
     * The consultation waited for (a Consultation or SharedConsultation). Typed Object because the
     * push handlers assign the elements of an ArrayList<?> to it. Null until one is known: a push
     * then sets it and calls checkConsultationAccess.
     */
    public static Object CONSULTATION;

    static final long CHECK_DELAY = 5000;
    static final long IMAGE_DELAY = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = this::checkConsultationAccess;
    private final Runnable nextImage = this::nextImage;
    private ImageView waitingImage;
    private int[] images;
    private int image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_room);
        setBarStepsTitle(R.string.videocall);
        setSteps(5, 4);
        waitingImage = findViewById(R.id.waitingImage);
        images = CommonApp.app().getWatingRoomImages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nextImage();
        checkConsultationAccess();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    /** Leaving the waiting room gives the consultation up. */
    @Override
    public void onBackPressed() {
        if (CONSULTATION instanceof Consultation) {
            CommonApp.controller().cancelConsultation(CommonApp.controller().getCurrentUser(), (Consultation) CONSULTATION, e -> { });
        }
        CONSULTATION = null;
        super.onBackPressed();
    }

    private void nextImage() {
        waitingImage.setImageResource(images[image++ % images.length]);
        handler.postDelayed(nextImage, IMAGE_DELAY);
    }

    /** Asks once whether the doctor is ready; the answer decides the next step. */
    public void checkConsultationAccess() {
        handler.removeCallbacks(check);
        if (!(CONSULTATION instanceof Consultation) || isFinishing()) {
            return;
        }
        Consultation asked = (Consultation) CONSULTATION;
        CommonApp.controller().checkConsultationAccess(CommonApp.controller().getCurrentUser(), asked, (e, obj) -> {
            if (isFinishing() || CONSULTATION != asked) {
                return;
            }
            if (e instanceof MethodAuthException) {
                kickout();
            } else {
                accessAnswered(e == null ? (Consultation) obj : asked);
            }
        });
    }

    /** A consultation still waiting (or one that could not be asked about) is asked again later. */
    private void accessAnswered(Consultation consultation) {
        CONSULTATION = consultation;
        if (consultation.state == Consultation.STATE_WAITING) {
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                handler.postDelayed(check, CHECK_DELAY);
            }
            return;
        }
        if (consultation.state == Consultation.STATE_READY) {
            startActivity(new Intent(this, VideoCallActivity.class));
        } else {
            CONSULTATION = null;
            if (consultation.state == Consultation.STATE_CANCELED_RETRIES) {
                // The canceled screen belongs to the app, not to this shared code.
                startActivity(new Intent().setClassName(this, getPackageName() + ".activities.VcCanceledForRetriesActivity"));
            }
        }
        finish();
    }
}
