package ar.com.dorravan.doc24commons.views;

import android.app.Activity;

import ar.com.dorravan.doc24commons.R;

import java.util.Calendar;

/**
 * The doctors list for a scheduled consultation. The backend offers no booking of its own, so
 * choosing a doctor opens a consultation with that doctor whose first post asks for the
 * appointment (with the user's note, if any).
 */
public class AppointmentDoctors extends ChatDoctors {

    public AppointmentDoctors(Activity context) {
        super(context);
        filter.fromDate = Calendar.getInstance();
    }

    @Override
    protected String message() {
        return (context.getString(R.string.appointment_request) + " " + super.message()).trim();
    }
}
