package ar.com.dorravan.doc24commons.activities;

import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSBarIcon;
import ar.com.dorravan.doc24commons.exceptions.StateException;
import ar.com.dorravan.doc24commons.fragments.InfoDialogFragment;
import ar.com.dorravan.doc24commons.interfaces.PSApp;
import ar.com.dorravan.doc24commons.utils.Utils;

import butterknife.ButterKnife;

import java.util.concurrent.Callable;

/**
 * Base of the app's screens: binds the ButterKnife fields on setContentView, uses the layout's
 * toolbar as action bar (with the debug menu), drives the step bar (bar_steps) and shows modal
 * errors. (The current activity is tracked for every activity by CommonApp.init.)
 */
public class BaseActivity extends AppCompatActivity {

    /** The right icon of bar_steps; null in layouts without that bar. */
    protected PSBarIcon barRightIcon;

    private int stepCount;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /** Inflates the menu with action_debug; subclasses handle the item. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_base, menu);
        return true;
    }

    public void setBarStepsTitle(int stringRes) {
        TextView title = findViewById(R.id.barStepsTitle);
        if (title != null) title.setText(stringRes);
    }

    /** Sets how many step indicators the bar shows, none reached yet. */
    public void setSteps(int steps) {
        stepCount = steps;
        LinearLayout indicators = findViewById(R.id.barSteps);
        if (indicators == null) return;
        indicators.removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < steps; i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size * 4, size);
            params.rightMargin = size;
            indicators.addView(dot, params);
        }
        setStep(0);
    }

    /** Shows step {@code step} of {@code steps}. */
    public void setSteps(int steps, int step) {
        setSteps(steps);
        setStep(step);
    }

    /** Marks the indicators 1..step (1-based) as reached. */
    public void setStep(int step) {
        LinearLayout indicators = findViewById(R.id.barSteps);
        if (indicators == null) return;
        for (int i = 0; i < stepCount && i < indicators.getChildCount(); i++) {
            indicators.getChildAt(i).setBackgroundResource(i < step ? R.color.ps_white : R.color.ps_step_off);
        }
    }

    /**
     * Shows a modal dialog whose buttons run the given callables. The 4th, 7th and 9th parameters
     * are null at every call site and are not used.
     */
    public void showErrorModalWithCallable(String message, Callable<Void> positiveCallable,
                                           Callable<Void> negativeCallable, Object unused4,
                                           String positiveLabel, String negativeLabel, Object unused7,
                                           String title, Object unused9, boolean cancelable,
                                           String tag, String function) {
        InfoDialogFragment dialog = new InfoDialogFragment.Builder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveButtonText(positiveLabel)
                .setNegativeButtonText(negativeLabel)
                .setPositiveListener(() -> run(positiveCallable, tag, function))
                .setNegativeListener(() -> run(negativeCallable, tag, function))
                .setCancelable(cancelable)
                .build();
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(tag) != null) return;
        try {
            dialog.show(fm, tag);
        } catch (IllegalStateException e) {
            Log.e(tag, function, e);
        }
    }

    private static void run(Callable<Void> callable, String tag, String function) {
        if (callable == null) return;
        try {
            callable.call();
        } catch (Exception e) {
            Log.e(tag, function, e);
        }
    }

    /**
     * Shows a backend state error as the exception asks: a modal (whose accept runs
     * {@code onAccept}) or a snackbar. A localized key naming a string resource wins over the
     * message.
     */
    public void resolveErrorComponentToShow(StateException e, Callable<Void> onAccept) {
        String message = e.getMessage();
        int res = e.getLocalizedKey() == null ? 0
                : getResources().getIdentifier(e.getLocalizedKey(), "string", getPackageName());
        if (res != 0) {
            message = getString(res);
        } else if (message == null) {
            message = getString(R.string.error_generic);
        } else if (e.isHtml) {
            message = Html.fromHtml(message).toString();
        }
        if (e.showModal) {
            showErrorModalWithCallable(message, onAccept, null, null, getString(R.string.accept), null,
                    null, null, null, true, "state_error_dialog", "resolveErrorComponentToShow");
        } else {
            Utils.ShowSnackBarWithError(this, message);
        }
    }

    /** Ends the session and goes back to the main screen. */
    public void kickout() {
        CommonApp.controller().clearSession();
        Intent intent = new Intent(this, ((PSApp) getApplication()).getMainActivityReference());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
