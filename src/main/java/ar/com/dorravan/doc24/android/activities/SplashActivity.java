/*
 * Decides where the app goes at startup. A fresh launch styles the status bar and clears
 * notifications, and unless an invitation link takes over, it checks connectivity and schedules
 * the news request one second later on a timer thread. The news result then leads through the
 * current user: a user whose wellness-test flag is 0 has active consultations fetched, and a
 * flagged user is logged out. Each successful path ends by starting MainActivity and finishing.
 * Failures show an InfoDialogFragment whose retry and close actions are stored as callables and
 * run when this activity receives the button callbacks.
 */
package ar.com.dorravan.doc24.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.exceptions.Error404Exception;
import ar.com.dorravan.doc24commons.fragments.InfoDialogFragment;
import ar.com.dorravan.doc24commons.interfaces.ListCallback;
import ar.com.dorravan.doc24commons.interfaces.OnNegativeButtonClickedInfoDialogListener;
import ar.com.dorravan.doc24commons.interfaces.OnPositiveButtonClickedInfoDialogListener;
import ar.com.dorravan.doc24commons.model.News;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

public class SplashActivity extends AppCompatActivity implements OnPositiveButtonClickedInfoDialogListener,
        OnNegativeButtonClickedInfoDialogListener
{
    private Timer timer;
    private OnNewsCallback onNewsCallback;
    private OnInitActiveConsultationsCallback onInitConsultationsCallback;
    /**
     * Static, so it outlives any single instance, and nothing here clears it once set.
     */
    private static boolean activityStarted;
    private boolean isActive;

    private User user;

    /**
     * Null until the first dialog is requested; the launch methods skip a null callable.
     */
    private Callable<Void> positiveCallable, negativeCallable;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A relaunch that only reorders an existing task to the front finishes at once instead of
        // repeating startup. The first instance never takes this branch because activityStarted is
        // still false.
        if (activityStarted && getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0)
        {
            finish();
            return;
        }
        activityStarted = true;

        setContentView(R.layout.activity_splash);

        onNewsCallback = new OnNewsCallback();
        onInitConsultationsCallback = new OnInitActiveConsultationsCallback();

        Window window = getWindow();
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.parseColor("#22374b"));

        Utils.cancelNotification(this);

        // An invitation link goes to the shared video consultation instead of the main screen.
        if (InvitationLink.open(this)) return;
        init();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        isActive = false;
    }

    /**
     * This method is called when negative button is clicked.
     */
    @Override
    public void onClickNegative()
    {
        launchNegativeCallable();
    }

    /**
     * This method is called when positive button is clicked.
     */
    @Override
    public void onClickPositive()
    {
        launchPositiveCallable();
    }

    private void init()
    {
        if(Utils.isConnected(this))
        {
            // Returning when a timer already exists keeps the news request from being scheduled
            // twice. The timer is never set back to null, so later connected calls on this
            // instance do nothing, while retries from the no-connection dialog still schedule.
            if (timer == null)
                timer = new Timer();
            else
                return;

            // The task runs once, after a 1 s delay, on the timer thread. It cancels the timer, so
            // the 500 ms period never repeats and the timer thread ends.
            timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    getNews();
                    timer.cancel();
                }
            }, 1000L, 500);
        }
        else
        {
            // No dialog is built once the activity is finishing.
            if (isFinishing())
                return;

            String message=getString(R.string.no_connection);
            String accept=getString(R.string.try_again);
            String cancel=getString(R.string.close);

            showErrorModalWithCallable(message,
                    () -> {
                        init();
                        return null;
                    },
                    () -> {
                        finish();
                        return null;
                    },
                    accept,
                    cancel,
                    "no_connection_dialog",
                    "init"
            );
        }
    }

    /**
     * Make the request for the news list.
     */
    private void getNews()
    {
        // Runs on the timer thread the first time; a retry from the error dialog calls it from the
        // button callback instead.
        CommonApp.controller().getNews("P", onNewsCallback);
    }

    private void getActiveConsultation()
    {
        // Uses the user field set by initActivesSuccess, so it must run after that method.
        CommonApp.controller().getActiveConsultations(user, onInitConsultationsCallback);
    }

    private class OnNewsCallback implements ListCallback
    {
        @Override
        public void done(Exception e, ArrayList<?> news)
        {
            if(e != null)
            {
                // Step 1 makes the retry button request the news again.
                initActivesError(1);
            }
            else
                initActivesSuccess((ArrayList<News>) news);
        }
    }

    private void initActivesSuccess(ArrayList<News> news)
    {
        // An empty news list leaves MainActivity.LIST_NEWS as it was.
        if (news.size() > 0)
            MainActivity.LIST_NEWS = news;

        user = CommonApp.controller().getCurrentUser();
        if (user != null)
        {
            //Check to see if the user has active consultations
            if(user.getIsFromWellnessTest() == 0)
            {
                getActiveConsultation();
                return;
            }
            //Users coming from the wellness test are logged out
            CommonApp.controller().logout(user, e -> {});
        }

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void initActivesError(int step)
    {
        // Posted to the main looper so the dialog is built on the main thread, whichever thread
        // reported the error. The captured step makes retry repeat the failed request: 1 requests
        // news, and any other value requests consultations.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isFinishing())
                return;

            String message = getString(R.string.opentok_sesison_error);
            String accept = getString(R.string.try_again);
            String cancel = getString(R.string.close);

            showErrorModalWithCallable(message,
                    () -> {
                        if (step == 1)
                        {
                            getNews();
                        }
                        else
                        {
                            getActiveConsultation();
                        }
                        return null;
                    },
                    () -> {
                        finish();
                        return null;
                    },
                    accept,
                    cancel,
                    "opentok_sesison_error_dialog",
                    "InitActivesError"
            );
        });
    }

    private class OnInitActiveConsultationsCallback implements ListCallback
    {
        @Override
        public void done(Exception e, ArrayList<?> list)
        {
            if(e != null)
            {
                initActivesConsultationsError(e);
            }
            else
                initActivesConsultationsSuccess(list);
        }
    }

    private void initActivesConsultationsSuccess(ArrayList<?> ls)
    {
        // Any active consultation sets the shared state to 1 and an empty list sets it to 0;
        // MainActivity is started below either way.
        if(ls.size() > 0)
            MainActivity.ACTIVE_CONSULTATION_STATE = 1;
        else
            MainActivity.ACTIVE_CONSULTATION_STATE = 0;

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void initActivesConsultationsError(Exception e)
    {
        if (e.getMessage() != null)
            Log.e("SplashActivity ", e.getMessage());

        if (e instanceof Error404Exception)
        {
            // A 404 from the consultations request gets the retry dialog with step 2.
            initActivesError(2);
        }
        //Any other error will just continue to the MainActivity
        else
        {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public void showErrorModalWithCallable(String errorMessage, Callable<Void> successCallable,
                                           Callable<Void> errorCallable, String successActionLabel, String errorAction, String TAG, String Function)
    {
        // Storing the callables here lets onClickPositive and onClickNegative run them. They are
        // replaced even when showInfoDialog skips a dialog whose tag is already present.
        this.positiveCallable = successCallable;
        this.negativeCallable = errorCallable;
        InfoDialogFragment infoDialogFragment = new InfoDialogFragment.Builder()
                .setMessage(errorMessage)
                .setPositiveListener(this)
                .setNegativeListener(this)
                .setPositiveButtonText(successActionLabel)
                .setNegativeButtonText(errorAction).build();
        showInfoDialog(infoDialogFragment, TAG, Function);
    }

    private void showInfoDialog(InfoDialogFragment infoDialogFragment, String TAG, String Function)
    {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Dialogs are keyed by the TAG argument, so the same error shown twice keeps only the
        // first dialog on screen.
        Fragment prevInfoDialog = fm.findFragmentByTag(TAG);
        if (prevInfoDialog == null) { //Skip if a dialog with this tag is already added
            try {
                infoDialogFragment.show(fm, TAG);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                Utils.logError(TAG, Function, e);
            }
        }
    }

    private void launchPositiveCallable()
    {
        if (positiveCallable != null)
        {
            // Exceptions from the callable are logged and swallowed; a null message is logged as
            // an empty string.
            try
            {
                positiveCallable.call();
            }
            catch (Exception e)
            {
                Log.e("Response execution", e.getMessage() != null ? e.getMessage() : "");
            }
        }
    }


    private void launchNegativeCallable()
    {
        if (negativeCallable != null)
        {
            // Handled the same way as the positive action, for the close button.
            try
            {
                negativeCallable.call();
            }
            catch (Exception e)
            {
                Log.e("Response execution", e.getMessage() != null ? e.getMessage() : "");
            }
        }
    }
}
