/*
 * A centred TextView that draws its text with the FontAwesome5Solid_900.otf asset font, set up the
 * same way by both constructors.
 */
package ar.com.dorravan.doc24.android.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class FontAwesomeIconTextView extends AppCompatTextView {
	/**
	 * Kept so createView can reach the assets of the context the view was built with.
	 */
	private Context context;

	public FontAwesomeIconTextView(Context context) {
		super(context);
		this.context = context;
		createView();
	}

	public FontAwesomeIconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		createView();
	}

	private void createView() {
		setGravity(Gravity.CENTER);
		// The typeface is loaded from assets on every construction, and a missing asset file makes
		// construction fail.
		setTypeface(Typeface.createFromAsset(context.getAssets(), "FontAwesome5Solid_900.otf"));
	}
}
