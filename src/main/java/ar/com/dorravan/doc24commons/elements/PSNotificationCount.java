/*
 * Icon text view that shows a bell and, for a positive count, the number after it; the count is
 * also kept for getCount.
 */
package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.joanzapata.iconify.widget.IconTextView;

/**
 * Bell icon with the number of unread notifications beside it (none shown at 0).
 */
public class PSNotificationCount extends IconTextView {

    private int count;

    public PSNotificationCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setClickable(true);
        // Starts at zero so the bell shows before any count is set.
        setCount(0);
    }

    public void setCount(int count) {
        this.count = count;
        // A count of 0 or less shows only the bell; 3 gives "{fa-bell} 3".
        setText(count > 0 ? "{fa-bell} " + count : "{fa-bell}");
    }

    public int getCount() {
        return count;
    }
}
