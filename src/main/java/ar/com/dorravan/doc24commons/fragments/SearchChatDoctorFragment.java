/*
 * Dialog that edits a SearchFilter held by reference from the calling view. The doctor code field,
 * waiting-time spinner and doctor autocomplete write into that filter as the user changes them, so
 * the caller sees the edits even without a search. The search button asks the caller to filter and
 * then closes the dialog. The filter, caller and user are set only by newInstance as plain fields
 * and are not kept in arguments, which is why onCreateView checks for a missing filter.
 */
package ar.com.dorravan.doc24commons.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.adapters.DocsAdapter;
import ar.com.dorravan.doc24commons.elements.PSAutocompleTextView;
import ar.com.dorravan.doc24commons.elements.PSBindableView;
import ar.com.dorravan.doc24commons.elements.PSButton;
import ar.com.dorravan.doc24commons.elements.PSEditText;
import ar.com.dorravan.doc24commons.model.Doctor;
import ar.com.dorravan.doc24commons.model.SearchFilter;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.views.AppointmentDoctors;
import ar.com.dorravan.doc24commons.views.ChatDoctors;

import java.util.ArrayList;

public class SearchChatDoctorFragment extends DialogFragment {

    private SearchFilter filter;
    private PSBindableView context;
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Recreated by the system, e.g. after a rotation, the dialog has lost the filter, owner and
        // user that newInstance set, so it closes instead.
        if (filter == null) {
            dismiss();
            return null;
        }

        View v = inflater.inflate(R.layout.dialog_search_chat_doctor, container, false);

        PSEditText docCode = v.findViewById(R.id.docCode);

        docCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit writes straight into the filter without starting a search.
                filter.docCode = s.toString();
            }
        });

        // Builds 24 labels from the time format string, with the hour zero-padded to two digits;
        // for example, 5 becomes "05" and 12 stays "12".
        final ArrayList<String> waitingTime = new ArrayList<>();
        for (int i = 1; i <= 24; i++){
            waitingTime.add(String.format(getResources().getString(R.string.time), i < 10 ? "0" + String.valueOf(i) : String.valueOf(i)));
        }

        final Spinner se = v.findViewById(R.id.filterWaiting);

        // The spinner is optional in the layout; without it, waitTime is left unchanged.
        if (se != null) {
            ArrayAdapter<String> dataAdapterW = new ArrayAdapter<>(getContext(), R.layout.element_psspinner, waitingTime);

            dataAdapterW.setDropDownViewResource(R.layout.element_psspinner_open);

            // attaching data adapter to spinner
            se.setAdapter(dataAdapterW);

            // The list position is one less than the wait time, so waitTime 1 selects index 0, and
            // waitTime must lie between 1 and 24 to match a position.
            se.setSelection(filter.waitTime - 1);

            se.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the wait time back from the first two characters of the label, so the
                    // time format must start with the padded number; a label starting "07" gives
                    // 7.
                    filter.waitTime = Integer.valueOf(waitingTime.get(position).substring(0,2));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        PSButton searchBtt = v.findViewById(R.id.searchBtt);

        searchBtt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Calls filter(1) on the caller if it is one of these two view types; for any
                // other caller the dialog just closes.
                if(context instanceof AppointmentDoctors){
                    ((ChatDoctors)context).filter(1);
                }else if(context instanceof ChatDoctors){
                    ((ChatDoctors)context).filter(1);
                }
                dismiss();
            }
        });

        final PSAutocompleTextView docAutocomplete = v.findViewById(R.id.docAutocomplete);
        // Suggestions appear only after four typed characters, while a tap on the field opens the
        // dropdown at any length.
        docAutocomplete.setThreshold(4);

        docAutocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only a ChatDoctors caller receives the chosen doctor.
                if(context instanceof ChatDoctors){
                    ((ChatDoctors)context).selectDoctor((Doctor) parent.getItemAtPosition(position));
                }
            }
        });

        docAutocomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                docAutocomplete.showDropDown();
            }
        });

        docAutocomplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change resets filter.pId to -1, which drops any previously set id.
                filter.pId = -1;
            }
        });

        docAutocomplete.setAdapter(new DocsAdapter(getActivity(), R.layout.adapter_doctor_item, user, context));

        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog's content is set.
        dialog.getWindow().requestFeature(STYLE_NO_TITLE);
        return dialog;
    }

    public static SearchChatDoctorFragment newInstance(PSBindableView context, SearchFilter filter, User user) {
        SearchChatDoctorFragment f = new SearchChatDoctorFragment();
        f.setFilter(filter);
        f.context = context;
        f.user = user;
        return f;
    }

    public SearchFilter getFilter() {
        return filter;
    }

    /**
     * Returns this, so the call can be chained after construction.
     */
    public SearchChatDoctorFragment setFilter(SearchFilter filter) {
        this.filter = filter;
        return this;
    }
}
