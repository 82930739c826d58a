/*
 * Builder collects the texts in a Bundle and keeps the listeners and the cancelable flag in
 * fields; build copies them into a new fragment. onCreateDialog reads the texts back from the
 * arguments and creates an AlertDialog. The positive button falls back to the platform OK label,
 * and the negative button appears only when its text was set. Listeners are set only by build, so
 * a fragment the system recreates, for instance after rotation, has its texts but null listeners,
 * and its buttons then only close it.
 */
package ar.com.dorravan.doc24commons.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ar.com.dorravan.doc24commons.interfaces.OnNegativeButtonClickedInfoDialogListener;
import ar.com.dorravan.doc24commons.interfaces.OnPositiveButtonClickedInfoDialogListener;

/**
 * Message dialog with a positive and an optional negative button, each reported to its listener.
 * Texts live in the arguments; the listeners are held by this instance only. A button removes the
 * dialog from its manager at once, before its listener runs, so that the listener can show it again
 * under the same tag.
 */
public class InfoDialogFragment extends DialogFragment {

    private OnPositiveButtonClickedInfoDialogListener positiveListener;
    private OnNegativeButtonClickedInfoDialogListener negativeListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws when no arguments were set, as with a fragment not made through
        // Builder.build.
        Bundle args = requireArguments();
        String positive = args.getString("positive");
        String negative = args.getString("negative");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(positive != null ? positive : getString(android.R.string.ok), (d, w) -> {
                    getParentFragmentManager().beginTransaction().remove(this).commitNow();
                    // The null check lets a button without a listener work as a plain close.
                    if (positiveListener != null) positiveListener.onClickPositive();
                });
        // Without a negative text no negative button exists, so negativeListener is never called
        // even when set.
        if (negative != null) {
            builder.setNegativeButton(negative, (d, w) -> {
                getParentFragmentManager().beginTransaction().remove(this).commitNow();
                if (negativeListener != null) negativeListener.onClickNegative();
            });
        }
        return builder.create();
    }

    /**
     * Each setter returns the builder for chaining; calling a setter twice keeps the last value.
     */
    public static class Builder {
        private final Bundle args = new Bundle();
        private OnPositiveButtonClickedInfoDialogListener positiveListener;
        private OnNegativeButtonClickedInfoDialogListener negativeListener;
        /**
         * Dialogs are cancelable unless setCancelable(false) is called.
         */
        private boolean cancelable = true;

        public Builder setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        public Builder setMessage(String message) {
            args.putString("message", message);
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            args.putString("positive", text);
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            args.putString("negative", text);
            return this;
        }

        public Builder setPositiveListener(OnPositiveButtonClickedInfoDialogListener listener) {
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(OnNegativeButtonClickedInfoDialogListener listener) {
            negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public InfoDialogFragment build() {
            InfoDialogFragment fragment = new InfoDialogFragment();
            fragment.setArguments(args);
            fragment.positiveListener = positiveListener;
            fragment.negativeListener = negativeListener;
            // DialogFragment.setCancelable controls whether back or a touch outside dismisses the
            // dialog.
            fragment.setCancelable(cancelable);
            return fragment;
        }
    }
}
