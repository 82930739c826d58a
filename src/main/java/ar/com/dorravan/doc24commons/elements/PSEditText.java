/*
 * AppCompat edit text subclass with only the layout-inflation constructor and no behaviour of its
 * own.
 */
package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field of the app's forms.
 */
public class PSEditText extends AppCompatEditText {

    public PSEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
