package com.zaldatec.whatsappblue.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zaldatec.whatsappblue.util.FlashSettings;

class SaveTextClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	final EditText nameInput;

	SaveTextClickListener(MainActivity activity, EditText nameInput) {
		this.activity = activity;
		this.nameInput = nameInput;
	}

	/**
	 * Saves the field text whichever dialog button was pressed.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		FlashSettings.saveText(activity, nameInput.getText().toString());
	}

}
