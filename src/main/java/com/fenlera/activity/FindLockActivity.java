/*
 * Lock recovery screen with two choices. One shows RemoveLockFragment in the contents container in
 * place of the two-button scroll view; the other returns RESULT_FIND_EMAIL to the caller and
 * closes. removeLockFragment also marks which of the two views is shown, and both the back and
 * pause handling depend on it.
 */
package com.fenlera.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.fragment.RemoveLockFragment;
import com.fenlera.manager.AppManager;

public class FindLockActivity extends TmoneyActivity implements View.OnClickListener {
	private static final String TAG = "FindLockActivity";

	private Button buttonLockerRemove, buttonFindEmail;

	private ScrollView linearTwoButton;
	private LinearLayout contents;

	private FragmentManager fragmentManager;
	/**
	 * Kept from the last changeFragment call so that onBackPressed can remove the fragment it
	 * added.
	 */
	private FragmentTransaction transaction;
	private RemoveLockFragment removeLockFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_find);
		
		((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.str_lock_find_title));
		((ImageButton)findViewById(R.id.btn_left)).setVisibility(View.GONE);

		buttonLockerRemove		=	(Button)findViewById(R.id.buttonLockerRemove);
		buttonFindEmail			=	(Button)findViewById(R.id.buttonLockFindEmail);
		linearTwoButton			=	(ScrollView)findViewById(R.id.linearTwoButton);
		contents				=	(LinearLayout)findViewById(R.id.contents);
		
		buttonLockerRemove.setOnClickListener(this);
		buttonFindEmail.setOnClickListener(this);

		fragmentManager = getSupportFragmentManager();
		
		AppManager.getInstance(FindLockActivity.this).setFont((ViewGroup) findViewById(android.R.id.content));
	}

	@Override
	public void onBackPressed() {
		// While the fragment is shown, back restores the two-button view instead of leaving the
		// activity.
		if(removeLockFragment!=null) {
			transaction.remove(removeLockFragment);
			removeLockFragment = null;
			linearTwoButton.setVisibility(View.VISIBLE);
			contents.setVisibility(View.GONE);
		} else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

		if(KeyboardHelper.isClickOneTime()==false)
			return;

		if(v==buttonLockerRemove) {

			removeLockFragment = new RemoveLockFragment();

			changeFragment(removeLockFragment);
			
			linearTwoButton.setVisibility(View.GONE);
			contents.setVisibility(View.VISIBLE);
		} else {
			setResult(LockScreenActivity.RESULT_FIND_EMAIL);
			finish();
		}
	}

	public void changeFragment(Fragment fragment) {
		transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.contents, fragment);
		transaction.commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen while the fragment is shown finishes the activity, so the user never
		// comes back to the fragment view.
		if(removeLockFragment!=null) {
			removeLockFragment = null;
			finish();
		}
	}
}
