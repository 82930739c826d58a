/*
 * Binds a list of Upload rows to the given layout, which must hold a TextView with id uploadName.
 * Rows are recycled through convertView. Each bind replaces the row's click listener, so a tap
 * reports the upload now shown at that position.
 */
package ar.com.dorravan.doc24commons.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.interfaces.ObjectSelected;
import ar.com.dorravan.doc24commons.model.Upload;

import java.util.ArrayList;

/**
 * Rows of uploaded files (their description, else their name); a tap hands the Upload to the
 * given ObjectSelected.
 */
public class PostUploadsAdapter extends ArrayAdapter<Upload> {

    private final int res;
    private final ObjectSelected selected;

    public PostUploadsAdapter(Context context, int res, ArrayList<Upload> uploads, ObjectSelected selected) {
        super(context, res, uploads);
        this.res = res;
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(res, parent, false);
        Upload upload = getItem(position);
        TextView name = v.findViewById(R.id.uploadName);
        // A null or empty description falls back to the name, so description "" with name "x.pdf"
        // shows "x.pdf".
        name.setText(upload.description != null && !upload.description.isEmpty() ? upload.description : upload.name);
        v.setOnClickListener(view -> selected.select(upload));
        return v;
    }
}
