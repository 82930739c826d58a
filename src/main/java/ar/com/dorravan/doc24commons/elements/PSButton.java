package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that can show a busy state in place of its label.
 */
public class PSButton extends AppCompatButton {

    /** The label while the progress text is shown; null otherwise. */
    private CharSequence label;

    public PSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackground(int drawableRes) {
        setBackgroundResource(drawableRes);
    }

    /** true swaps the label for "…"; false puts the label back. */
    public void setProgress(boolean progress) {
        if (progress && label == null) {
            label = getText();
            setText("…");
        } else if (!progress && label != null) {
            setText(label);
            label = null;
        }
    }
}
