package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * "Load more" control at the end of a paged list.
 */
public class PSPager extends AppCompatTextView {

    public PSPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
