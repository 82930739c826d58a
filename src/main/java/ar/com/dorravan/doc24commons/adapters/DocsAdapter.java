/*
 * Keeps two lists: all, the full set given to setDoctors, and doctors, the one shown, which
 * getCount, getItem and getView read. The constructor asks the backend for doctors with a
 * SearchFilter whose waitTime is 0 and uses the reply only if no list is set yet, so a list the
 * owner sets first wins. The filter searches all and publishes its matches into doctors.
 */
package ar.com.dorravan.doc24commons.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSBindableView;
import ar.com.dorravan.doc24commons.model.Doctor;
import ar.com.dorravan.doc24commons.model.SearchFilter;
import ar.com.dorravan.doc24commons.model.User;

import com.squareup.picasso.Picasso;

import java.text.Normalizer;
import java.util.ArrayList;

/**
 * Doctors rows (adapter_doctor_item). Until its owner sets a list with setDoctors, it loads every
 * doctor the user may consult; its filter keeps those whose name or specialty contains the typed
 * text, ignoring case and accents.
 */
public class DocsAdapter extends ArrayAdapter<Doctor> implements Filterable {

    private final int res;
    /**
     * Null until a list arrives; the filter treats null as an empty list.
     */
    private ArrayList<Doctor> all;
    private ArrayList<Doctor> doctors = new ArrayList<>();
    private Filter filter;

    public DocsAdapter(Context context, int res, User user, PSBindableView view) {
        super(context, res);
        this.res = res;
        SearchFilter any = new SearchFilter();
        any.waitTime = 0;
        CommonApp.controller().getDoctors(user, any, (e, list) -> {
            // A failed request leaves the adapter empty, and a reply arriving after setDoctors is
            // dropped.
            if (e == null && all == null) {
                setDoctors((ArrayList<Doctor>) list);
            }
        });
    }

    public void setDoctors(ArrayList<Doctor> list) {
        all = list;
        // Both fields point to the new list, so setting a list also clears any earlier filtering.
        doctors = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The counts and items come from doctors, not from the ArrayAdapter's own storage, which
        // stays empty.
        return doctors.size();
    }

    @Override
    public Doctor getItem(int position) {
        return doctors.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(res, parent, false);
        Doctor doctor = getItem(position);
        ((TextView) v.findViewById(R.id.doctorName)).setText(doctor.name);
        ((TextView) v.findViewById(R.id.doctorSpecialties)).setText(
                getContext().getString(R.string.doctor_wait, doctor.specialty, doctor.waitTime));
        // An image is loaded only for a non-empty logo url.
        ImageView image = v.findViewById(R.id.doctorImg);
        if (doctor.logo != null && !doctor.logo.isEmpty()) {
            Picasso.with(getContext()).load(doctor.logo).into(image);
        }
        return v;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Always searches the full list, so narrowing and widening the text both work
                    // from every doctor.
                    ArrayList<Doctor> source = all == null ? new ArrayList<>() : all;
                    ArrayList<Doctor> found = new ArrayList<>();
                    // An empty or null text normalizes to "", which every name contains, so it
                    // keeps all doctors.
                    String text = norm(constraint);
                    for (Doctor d : source) {
                        if (norm(d.name).contains(text) || norm(d.specialty).contains(text)) {
                            found.add(d);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Only the shown list is replaced; all stays whole for the next search.
                    doctors = (ArrayList<Doctor>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    /**
     * NFD splits an accented letter into its base letter and a combining mark, and \p{M} removes
     * the mark: "Pediatría " becomes "pediatria". Null becomes "".
     */
    private static String norm(CharSequence s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toLowerCase().trim();
    }
}
