/*
 * Checkbox subclass with only the layout-inflation constructor; its checked state is the answer.
 */
package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A yes/no question: checked means yes.
 */
public class PSQuestionBinary extends AppCompatCheckBox {

    public PSQuestionBinary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
