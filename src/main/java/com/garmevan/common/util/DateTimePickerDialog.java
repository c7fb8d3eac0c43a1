package com.garmevan.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker for the record query fields. The field's text, "yyyy-MM-dd HH:mm:ss", is
 * the starting value, and the picked value is written back in the same format (the seconds of
 * the old value are kept).
 */
public class DateTimePickerDialog {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
	private Activity activity;

	private DateTimePickerDialog(Activity activity) {
		this.activity = activity;
	}

	public static DateTimePickerDialog instance(Activity activity) {
		return new DateTimePickerDialog(activity);
	}

	/**
	 * type 0 picks date and time; any other type picks the date only and keeps the time.
	 */
	public AlertDialog dateTimePicKDialog(final EditText inputDate, int type) {
		final SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.getDefault());
		final Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sdf.parse(inputDate.getText().toString()));
		} catch (ParseException e) {
			calendar.set(Calendar.SECOND, 0);
		}

		final DatePicker datePicker = new DatePicker(activity);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		if (type != 0) {
			timePicker.setVisibility(View.GONE);
		}

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(datePicker);
		layout.addView(timePicker);

		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(inputDate.getText().toString())
				.setView(layout)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						datePicker.clearFocus();
						timePicker.clearFocus();
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						inputDate.setText(sdf.format(calendar.getTime()));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		dialog.show();
		return dialog;
	}
}
