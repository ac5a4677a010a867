/*
 * Shows a time picker for a start or end time view, opening at the stored hour and minute. On
 * confirmation it writes a 12-hour label into the view and saves the label and the 24-hour values
 * to preferences. The start view is recognised by the id tv_start_time, and any other view is
 * treated as the end time.
 */
package com.zaldatec.whatsappblue.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zaldatec.whatsappblue.R;
import com.zaldatec.whatsappblue.util.PreferenceHelper;

public class TimePickerFragment extends DialogFragment implements
		TimePickerDialog.OnTimeSetListener {

	TextView timeView;
	Context context;

	/** Used by the framework when it re-creates the dialog; onCreateDialog finds the field. */
	public TimePickerFragment() {
	}

	public TimePickerFragment(TextView timeView, Context ctx) {
		this.timeView = timeView;
		context = ctx;
		Bundle args = new Bundle();
		// The view id goes into the arguments so that a copy rebuilt through the empty constructor
		// can find the view again in onCreateDialog.
		args.putInt("timeViewId", timeView.getId());
		setArguments(args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (timeView == null) {
			context = getActivity();
			timeView = (TextView) getActivity().findViewById(
					getArguments().getInt("timeViewId"));
		}

		int hour;
		int minute;

		if (timeView.getId() == R.id.tv_start_time) {
			// When nothing is stored, the defaults are 23:00 for the start and 5:00 for the end.
			hour = PreferenceHelper.getInt(context,
					"PREF_HOUR_START", 23);
			minute = PreferenceHelper.getInt(context,
					"PREF_MINUTE_START", 0);
		} else {
			hour = PreferenceHelper.getInt(context,
					"PREF_HOUR_END", 5);
			minute = PreferenceHelper.getInt(context,
					"PREF_MINUTE_END", 0);
		}

		// Create a new instance of TimePickerDialog and return it
		return new TimePickerDialog(getActivity(), this,
				hour, minute, false);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		String amPm;
		int hour = hourOfDay;

		// Hour 0 becomes 12 AM, 12 stays 12 PM, 15 becomes 3 PM and 9 stays 9 AM.
		if (hour > 12) {
			amPm = "PM";
			hour -= 12;
		} else if (hour == 0) {
			hour += 12;
			amPm = "AM";
		} else if (hour == 12) {
			amPm = "PM";
		} else {
			amPm = "AM";
		}
		String min = "";
		// Minutes below 10 get a leading zero, so 15:05 shows as "3 : 05 PM".
		if (minute < 10)
			min = "0" + minute;
		else
			min = minute + "";

		timeView.setText(hour + " : " + min + " " + amPm);

		if (timeView.getId() == R.id.tv_start_time) {
			PreferenceHelper.putString(context,
					"PREF_START_TIME", timeView
							.getText().toString());
			// The raw 24-hour hour is saved, not the converted one, so the dialog reopens at the
			// same time.
			PreferenceHelper.putInt(context,
					"PREF_HOUR_START",
					hourOfDay);
			PreferenceHelper.putInt(context,
					"PREF_MINUTE_START",
					minute);
		} else {
			PreferenceHelper.putString(context,
					"PREF_END_TIME", timeView
							.getText().toString());
			PreferenceHelper.putInt(context,
					"PREF_HOUR_END",
					hourOfDay);
			PreferenceHelper.putInt(context,
					"PREF_MINUTE_END",
					minute);
		}

	}
}
