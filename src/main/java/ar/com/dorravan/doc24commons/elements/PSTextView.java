/*
 * AppCompat text view subclass adding only the constructor layouts use when inflating it.
 */
package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of the app's layouts.
 */
public class PSTextView extends AppCompatTextView {

    public PSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
