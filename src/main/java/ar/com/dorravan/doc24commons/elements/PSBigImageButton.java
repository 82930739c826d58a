package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Main button of a section of the main screen.
 */
public class PSBigImageButton extends AppCompatButton {

    public PSBigImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
