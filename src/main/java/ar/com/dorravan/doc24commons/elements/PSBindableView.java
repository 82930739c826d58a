package ar.com.dorravan.doc24commons.elements;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

/**
 * A screen part that owns a view inflated from a layout; subclasses bind their fields with
 * ButterKnife (their _ViewBinding class) in init().
 */
public class PSBindableView {

    protected Activity context;
    private final int layoutRes;
    private View view;

    public PSBindableView(Activity context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(layoutRes, null, false);
        ButterKnife.bind(this, view);
    }

    public View view() {
        return view;
    }
}
