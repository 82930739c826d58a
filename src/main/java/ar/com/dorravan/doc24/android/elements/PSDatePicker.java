/*
 * A compound birth-date input that inflates element_psdatepicker into itself and fills three
 * spinners for day, month and year. Position 0 of each spinner holds a hint label. OnDateChange
 * listens to the month and year spinners. On any change it rebuilds the day list for the chosen
 * month, using 29 days for February in a leap year, and keeps the chosen day when it still fits.
 * getDate and the string getters turn the selections back into values and return null while any
 * needed field still shows its hint.
 */
package ar.com.dorravan.doc24.android.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import ar.com.dorravan.doc24.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class PSDatePicker extends LinearLayout {
	private Context context;

	/**
	 * Day counts per month, index 0 is January. February lists 29 days once a leap year is chosen.
	 */
	private int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
			30, 31 };
	private Spinner birthdayDate, birthdayMonth, birthdayYear;
	private ArrayList<String> years;

	private OnDateChange dateChangeListener;

	/**
	 * Triggered by both the month and year spinners, so picking a leap year while February is
	 * chosen also refreshes the day count.
	 */
	private class OnDateChange implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// With the month hint at position 0 the month index falls back to 0, which gives
			// January's 31 days. Otherwise the spinner position minus one is the Calendar month,
			// for example position 2 gives 1, February.
			int month = 0;
			if (birthdayMonth.getSelectedItemPosition() != 0) {
				month = birthdayMonth.getSelectedItemPosition() - 1;
			}
			updateDateView(month);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	public PSDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		int a;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.element_psdatepicker, this, true);


		birthdayDate = findViewById(R.id.birthdayDate);
		ArrayList<String> dates = new ArrayList<String>();
		dates.add(getResources().getString(R.string.day));
		// The first day list uses January's length, 31, before any month is chosen.
		for (a = 1; a <= daysOfMonth[0]; a++) {
			dates.add(String.valueOf(a));
		}
		ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(context,
				R.layout.element_psspinner_datepicker, dates);
		dateAdapter
				.setDropDownViewResource(R.layout.element_psspinner_open);
		birthdayDate.setAdapter(dateAdapter);
		birthdayDate.setSelection(0);

		// para el mes y el año
		birthdayMonth = findViewById(R.id.birthdayMonth);
		birthdayYear = findViewById(R.id.birthdayYear);
		// Fills the year spinner before the listeners are attached below.
		updateYearView();

		ArrayAdapter<CharSequence> monthAdapter = ArrayAdapter
				.createFromResource(context, R.array.monthsWithHintValue,
						R.layout.element_psspinner_datepicker);
		monthAdapter
				.setDropDownViewResource(R.layout.element_psspinner_open);
		birthdayMonth.setAdapter(monthAdapter);

		dateChangeListener = new OnDateChange();

		// Listeners are set only after all three adapters exist, because updateDateView reads the
		// day and year spinners.
		birthdayMonth.setOnItemSelectedListener(dateChangeListener);
		birthdayYear.setOnItemSelectedListener(dateChangeListener);

	}

	private void updateDateView(int month) {
		// Obtenemos el anterior día seleccionado.
		int selectedDay = birthdayDate.getSelectedItemPosition();

		// Creamos un arraylis con la cantidad de días apropiada para este mes.
		ArrayList<String> dates = new ArrayList<String>();
		dates.add(getResources().getString(R.string.day));
		// month indexes daysOfMonth directly, so it must be in the range 0 to 11.
		int days = daysOfMonth[month];
		// getYear is null while the year hint is selected, so February then keeps 28 days.
		if (month == Calendar.FEBRUARY && getYear() != null
				&& new GregorianCalendar().isLeapYear(Integer.parseInt(getYear()))) {
			days = 29;
		}
		for (int a = 1; a <= days; a++) {
			dates.add(String.valueOf(a));
		}

		ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(context,
				R.layout.element_psspinner_datepicker, dates);
		dateAdapter
				.setDropDownViewResource(R.layout.element_psspinner_open);
		birthdayDate.setAdapter(dateAdapter);

		// Day positions equal day numbers, since position 0 is the hint. A chosen day 31 (position
		// 31) moving to April with 30 days fails 30 < 30 and resets to the hint. Day 30 passes 29
		// < 30 and stays. The hint, -1 < days, stays at 0.
		int newDay = ((selectedDay - 1) < days) ? selectedDay : 0;
		birthdayDate.setSelection(newDay);

	}

	private void updateYearView() {
		Calendar date = Calendar.getInstance();
		// The list runs from the current year down to 1900, so a year's position is the current
		// year minus that year plus one.
		int lastyear = date.get(Calendar.YEAR);

		this.years = new ArrayList<String>();
		String yearString = getResources().getString(R.string.year);

		this.years.add(yearString);

		for (int a = lastyear; a >= 1900; a--) {
			this.years.add(String.valueOf(a));
		}

		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(context,
				R.layout.element_psspinner_datepicker, this.years);
		yearAdapter
				.setDropDownViewResource(R.layout.element_psspinner_open);
		birthdayYear.setAdapter(yearAdapter);
		birthdayYear.setSelection(0);
	}

	public Calendar getDate() {
		// Starts from the current moment, so the hour, minute and second fields of the result come
		// from the time of the call.
		Calendar date = Calendar.getInstance();

		if (birthdayMonth.getSelectedItemPosition() == 0)
			return null;

		// Month position minus one gives the zero-based Calendar month, for example position 12
		// gives 11, December.
		int month = birthdayMonth.getSelectedItemPosition() - 1;
		date.set(Calendar.MONTH, month);

		String day = (String) birthdayDate.getSelectedItem();
		String dayHint = getResources().getString(R.string.day);

		// Rejects the hint text and empty or missing items before parsing, so Integer.valueOf gets
		// only a day number.
		if (day == null || day.equalsIgnoreCase("")
				|| day.equalsIgnoreCase(dayHint))
			return null;

		date.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));

		String year = (String) birthdayYear.getSelectedItem();
		String yearHint = getResources().getString(R.string.year);

		if (year == null || year.equalsIgnoreCase("")
				|| year.equalsIgnoreCase(yearHint))
			return null;

		date.set(Calendar.YEAR, Integer.valueOf(year));

		return date;
	}

	/**
	 * Resets all three spinners to their hint rows. The day list keeps whatever length the last
	 * month change gave it.
	 */
	public void clear() {
		this.birthdayDate.setSelection(0);
		this.birthdayYear.setSelection(0);
		this.birthdayMonth.setSelection(0);
	}

	/**
	 * Compares the year text without regard to case; if no entry matches, the selection stays as
	 * it was.
	 */
	public PSDatePicker setYear(String year) {
		for (int i = 0; i < years.size(); i++)
			if (this.years.get(i).equalsIgnoreCase(year))
				this.birthdayYear.setSelection(i);

		return this;
	}

	/**
	 * Takes a spinner position, so 1 means January and 0 restores the hint.
	 */
	public PSDatePicker setMonth(int month) {
		this.birthdayMonth.setSelection(month);
		return this;
	}

	/**
	 * Takes a position in the current day list, which equals the day number, and 0 restores the
	 * hint.
	 */
	public PSDatePicker setDate(int day) {
		this.birthdayDate.setSelection(day);
		return this;
	}

	public String getDay() {
		if (this.birthdayDate.getSelectedItemPosition() == 0) {
			return null;
		} else {
			return this.birthdayDate.getSelectedItem().toString();
		}
	}

	/**
	 * Returns the month's label text from the array resource, not a number.
	 */
	public String getMonth() {
		if (this.birthdayMonth.getSelectedItemPosition() == 0) {
			return null;
		} else {
			return this.birthdayMonth.getSelectedItem().toString();
		}
	}

	public String getYear() {
		if (this.birthdayYear.getSelectedItemPosition() == 0) {
			return null;
		} else {
			return this.birthdayYear.getSelectedItem().toString();
		}
	}

	/**
	 * Toggles only the three spinners.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		birthdayDate.setEnabled(enabled);
		birthdayMonth.setEnabled(enabled);
		birthdayYear.setEnabled(enabled);
	}

	private void SetNotEditableBirthday() {
	}
}
