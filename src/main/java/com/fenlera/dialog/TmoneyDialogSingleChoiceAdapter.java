package com.fenlera.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One row of text for each choice of TmoneyDialogSinglechoice.
 */
public class TmoneyDialogSingleChoiceAdapter extends ArrayAdapter<String> {

	public TmoneyDialogSingleChoiceAdapter(Context context, String[] list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
