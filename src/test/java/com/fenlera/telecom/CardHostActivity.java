/*
 * Hosts one card fragment in a bare activity and turns each success or error callback from the
 * three listener interfaces into a string in outcome, which tests poll. A test builds the
 * activity, calls show with a fragment, then waits for outcome to become non-null.
 */
package com.fenlera.telecom;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenlera.fragment.SktOtaFragment;
import com.fenlera.fragment.TmoneyOtaFragment;
import com.fenlera.fragment.listener.OnTmoneyEnableListener;

/** Test host for the card fragments: records the outcome each reports to its activity. */
public class CardHostActivity extends FragmentActivity implements OnTmoneyEnableListener,
		SktOtaFragment.OnSktOtaListener, TmoneyOtaFragment.OnTmoneyOtaListener {

	/**
	 * Stays null until a callback runs, and the last callback wins. Both OTA successes write
	 * "ota", and errors write "error:" plus a code or message, so "error:-13" does not tell which
	 * listener reported it.
	 */
	public String outcome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(com.fenlera.R.style.TmoneyNoActionBar);
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		// The container gets an id other than android.R.id.content because the window's own
		// content frame already uses that id. show must add fragments with this same expression.
		root.setId(android.R.id.content + 1);
		setContentView(root);
	}

	public void show(Fragment fragment) {
		// commitNow attaches the fragment synchronously, so its views exist when show returns and
		// a test can click them at once.
		getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, fragment).commitNow();
	}

	@Override
	public void onTmoneyEnabledSuccess(boolean bEnabled) {
		outcome = "enabled:" + bEnabled;
	}

	@Override
	public void onTmoneyEnabledError(int nStatusCode, String errorMsg) {
		outcome = "error:" + nStatusCode;
	}

	@Override
	public void onSktOtaSuccess() {
		outcome = "ota";
	}

	@Override
	public void onSktOtaError(int err_code, String err_msg) {
		outcome = "error:" + err_code;
	}

	@Override
	public void onTmoneyOtaSuccess() {
		outcome = "ota";
	}

	@Override
	public void onTmoneyOtaError(String msg) {
		outcome = "error:" + msg;
	}
}
