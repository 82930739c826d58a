/*
 * AppCompat button subclass with only the layout-inflation constructor; any look comes from
 * layouts or styles.
 */
package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Secondary button of the main screen.
 */
public class PSWhiteButton extends AppCompatButton {

    public PSWhiteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
