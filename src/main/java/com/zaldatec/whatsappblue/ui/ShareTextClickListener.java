/*
 * Dialog button listener that reads the text field at click time, so edits made while the dialog
 * was open are what FlashSettings.shareText receives.
 */
package com.zaldatec.whatsappblue.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zaldatec.whatsappblue.util.FlashSettings;

class ShareTextClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	final EditText nameInput;

	ShareTextClickListener(MainActivity activity, EditText nameInput) {
		this.activity = activity;
		this.nameInput = nameInput;
	}

	/**
	 * Shares the field text whichever dialog button was pressed.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		FlashSettings.shareText(activity, nameInput.getText().toString());
	}

}
