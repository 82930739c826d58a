/*
 * Array adapter that fills an autocomplete dropdown with doctor search results fetched from the
 * server. getCount and getItem read the private doctors list rather than ArrayAdapter's own
 * storage, and getView draws each entry's name, specialty names and logo. SearchFilter asks the
 * app controller for results once a query reaches four characters, returns empty results at once,
 * and publishes the real results from the request's callback. While a request is pending, newer
 * text is only remembered, and it is searched when the reply arrives.
 */
package ar.com.dorravan.doc24.android.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import ar.com.dorravan.doc24.android.App;
import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.model.SearchDocResults;
import ar.com.dorravan.doc24commons.model.User;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchDoctorAdapter extends ArrayAdapter<SearchDocResults.Result> implements Filterable {

    private class ViewHolder {

        public ImageView doctorImg;
        public PSTextView doctorName,
                          doctorSpecialties;
    }

    /**
     * Created lazily by getFilter and reused afterwards.
     */
    private SearchFilter filter;
    /**
     * Replaced wholesale by addAll; it is the only data getView, getCount and getItem see.
     */
    private ArrayList<SearchDocResults.Result> doctors = new ArrayList<>();
    private int res;
    /**
     * Overwritten with the controller's current user before each request.
     */
    private User user;

    public SearchDoctorAdapter(Context context, int res, User user) {
        super(context, res);

        this.res = res;
        this.user = user;
    }

    @Override
    public int getCount() {

        return this.doctors.size();
    }

    @Override
    public SearchDocResults.Result getItem(int index) {

        return this.doctors.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // check to see if each existing view is being reused
        // not using a recycled view - inflate and initialize a layout from XML
        LayoutInflater inflater =  (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A holder is built only along with a newly inflated view; recycled views carry theirs in
        // the tag.
        if (v == null) {

            ViewHolder viewHolder = new ViewHolder();

            v = inflater.inflate(
                this.res,
                parent,
                false
            );

            viewHolder.doctorImg         = v.findViewById(R.id.doctorImg);
            viewHolder.doctorName        = v.findViewById(R.id.doctorName);
            viewHolder.doctorSpecialties = v.findViewById(R.id.doctorSpecialties);

            v.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) v.getTag();
        SearchDocResults.Result result = getItem(position);

        PSTextView  name          = holder.doctorName,
                    specialties   = holder.doctorSpecialties;

        ImageView   image         = holder.doctorImg;

        name.setText(result.denominacion);

        // Each specialty name is followed by a newline, so two names give "A\nB\n" and an empty
        // list gives an empty string.
        String specialtiesString = "";
        for (int i = 0; i < result.especialidades.size(); i++){

            specialtiesString += result.especialidades.get(i).name + "\n";
        }

        specialties.setText(specialtiesString);

        // Picasso loads the logo into the image view asynchronously.
        Picasso.with(getContext()).load(result.logo).into(image);

        return v;
    }

    @Override
    public Filter getFilter() {

        if (filter == null) {

            filter = new SearchFilter();
        }

        return filter;
    }

    /**
     * Overloads ArrayAdapter.addAll but replaces instead of appending: a fresh list receives the
     * given elements, so each call leaves only these results. It returns this for chaining.
     */
    public SearchDoctorAdapter addAll(ArrayList<SearchDocResults.Result> doctors) {

        this.doctors = new ArrayList<>();

        for (int i = 0; i < doctors.size(); i++) {

            this.doctors.add(doctors.get(i));
        }

        return this;
    }

    private class SearchFilter extends Filter {

        /**
         * True from sending a request until its callback runs.
         */
        private boolean isFiltering = false;
        // The latest text asked for, searched once the pending request for another text is done.
        private volatile String latest, requested;

        @Override
        public CharSequence convertResultToString(Object resultValue) {

            // Text put into the input field when a suggestion is chosen.
            return ((SearchDocResults.Result)resultValue).denominacion;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            results.values = new ArrayList<>();
            results.count = 0;

            // Queries shorter than 4 characters return an empty result without a request. While a
            // request is pending, new queries also return empty, and the latest is searched after it.
            latest = constraint != null ? constraint.toString() : null;
            if (constraint != null && constraint.length() >= 4) {

                if (isFiltering)
                    return results;

                // Records which text is being sent so the callback can tell whether the user has
                // typed on since.
                isFiltering = true;
                requested = latest;
                user = App.controller().getCurrentUser();
                App.controller().searchDoctorAutocomplete(user, constraint.toString(), new ObjectCallback() {

                    @Override
                    public void done(Exception e, Object obj) {

                        isFiltering = false;

                        // Results for an older text are dropped and the latest text is searched.
                        if (!TextUtils.equals(requested, latest)) {
                            // Example: "card" is pending and the user types "cardio", which
                            // returns empty; the reply for "card" does not match "cardio", so
                            // filtering restarts for "cardio", and since isFiltering was already
                            // cleared the new request goes out.
                            filter(latest);
                            return;
                        }

                        // On error nothing further is published, so the dropdown keeps whatever
                        // the earlier empty return left.
                        if (e != null)
                            return;

                        // The same results object first returned empty is filled here and pushed
                        // straight to publishResults.
                        results.values = ((SearchDocResults)obj).resultados;
                        results.count = ((SearchDocResults)obj).resultados.size();

                        publishResults(constraint, results);
                    }
                });
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // ArrayAdapter's own storage is cleared; the doctors list is replaced by addAll below.
            clear();
            // Replaces the doctors list that getView reads, then tells the dropdown.
            addAll((ArrayList<SearchDocResults.Result>) results.values);
            notifyDataSetChanged();
        }
    }
}
