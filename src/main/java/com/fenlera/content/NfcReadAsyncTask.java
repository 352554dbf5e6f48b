/*
 * Turns an NFC tech-discovered intent into an IsoDep handle on a background thread and returns it
 * as the task result. The handle is null when there is no intent, another action, no tag, or a tag
 * without IsoDep support, and an exception's message is kept for getError.
 */
package com.fenlera.content;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.AsyncTask;

public class NfcReadAsyncTask extends AsyncTask<Intent, IsoDep, IsoDep> {
	private Context context;

	public NfcReadAsyncTask() {
	}

	public NfcReadAsyncTask(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Holds the message of the last exception from doInBackground, or whatever setError stored; it
	 * stays null until one of those sets it.
	 */
	private String m_error = null;

	public String getError() {
		return m_error;
	}

	public void setError(String err) {
		m_error = err;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(IsoDep tagObj) {
		super.onPostExecute(tagObj);
	}

	@Override
	protected IsoDep doInBackground(Intent... params) {
		IsoDep isoDep = null;
		try {
			Intent intent = null;
			// Only the first intent passed to execute is used; any further ones are ignored.
			if (params != null && params.length > 0) {
				intent = params[0];
			}

			if (intent != null && intent.getAction() != null && intent.getAction().equals(NfcAdapter.ACTION_TECH_DISCOVERED)) {
				Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
				if (tag != null) {
					//===== test ======
					String[] techLists = tag.getTechList();
					for(int i=0; i< techLists.length; i++)
					{
					}
					//===== test ======
					isoDep = IsoDep.get(tag);
				}
			}
		} catch (Exception e) {
			m_error = e.getMessage();
		}

		return isoDep;
	}

	@Override
	public void onCancelled() {
		cancel(true);
		super.onCancelled();
	}
}
