package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.RadioGroup;

/**
 * Gender choice; its radio buttons come from the layout.
 */
public class PSElementGender extends RadioGroup {

    public PSElementGender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
