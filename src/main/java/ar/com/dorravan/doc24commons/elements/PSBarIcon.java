package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.joanzapata.iconify.widget.IconTextView;

/**
 * Clickable icon of a bar; its text is an Iconify icon such as "{fa-times}".
 */
public class PSBarIcon extends IconTextView {

    public PSBarIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        if (getText().length() == 0) {
            beNext();
        }
    }

    /** Shows the "next" arrow. */
    public void beNext() {
        setText("{fa-chevron-right}");
    }
}
