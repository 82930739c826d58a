/*
 * Autocomplete text field that adds nothing but the two-argument constructor a layout needs to
 * inflate it.
 */
package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Text field with suggestions (doctor search).
 */
public class PSAutocompleTextView extends AppCompatAutoCompleteTextView {

    public PSAutocompleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
