package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * Clickable row holding an image and a label (its children come from the layout).
 */
public class PSImageTextButton extends LinearLayout {

    public PSImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
