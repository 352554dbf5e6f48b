/*
 * Hosts the usage-history fragments in one container, with the left drawer. A fragment calls
 * switchContent to replace the one shown. Fragments wrap their own requests in onTabClickOn and
 * onTabClickOff, and a switch asked for in between is refused and returns false. The push flag
 * comes from the launch intent and picks the first fragment; fragments read or clear it through
 * isPush and setPush.
 */
package com.fenlera.svc.history.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.manager.AppManager;
import com.fenlera.svc.history.dto.OnTabClickListener;
import com.fenlera.svc.history.fragment.HistoryMonthFragment;
import com.fenlera.svc.history.fragment.HistoryRealTimeFragment;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * Host of the usage-history tabs. The tab buttons live in each fragment's layout; a fragment asks
 * for the next one through switchContent, which is refused while a request of the shown tab runs
 * (between onTabClickOn and onTabClickOff). Extra "HistoryTabIndex" 1 opens the monthly tab and
 * then its chart (isPush).
 */
public class HistoryMainActivity extends LeftAllMenuActivity implements OnTabClickListener, View.OnClickListener {
	/**
	 * Set by onTabClickOn and cleared by onTabClickOff; while it is true, switchContent changes
	 * nothing.
	 */
	private boolean mTabLocked = false;
	private boolean mPush = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_main_activity);
		AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));

		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.history_title));
		findViewById(R.id.btn_left).setOnClickListener(this);

		// Only the value 1 sets the flag; a missing extra or any other value opens the real-time
		// fragment.
		mPush = getIntent().getIntExtra("HistoryTabIndex", 0) == 1;
		switchContent(mPush ? HistoryMonthFragment.newInstance() : HistoryRealTimeFragment.newInstance());
	}

	public boolean switchContent(Fragment fragment) {
		// A switch is also refused once the activity is finishing, so no transaction starts on a
		// closing activity.
		if (mTabLocked || isFinishing())
			return false;
		// commitAllowingStateLoss lets the replacement go through even after the state has been
		// saved.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_history_contents, fragment).commitAllowingStateLoss();
		return true;
	}

	/**
	 * Each fragment calls this for its own tab button to mark it selected and recolor its text.
	 */
	public void setTabTitle(Button btn) {
		btn.setSelected(true);
		btn.setTextColor(getResources().getColor(R.color.common_tab_text_01_pre));
	}

	public boolean isPush() {
		return mPush;
	}

	public void setPush(boolean push) {
		mPush = push;
	}

	@Override
	public void onTabClickOn() {
		mTabLocked = true;
	}

	@Override
	public void onTabClickOff() {
		mTabLocked = false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left)
			mDrawer.openMenu();
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer. When the drawer is closed, Back returns to MainActivity and
		// finishes this activity. In any other drawer state, Back does nothing.
		if (mDrawer.getDrawerState() == MenuDrawer.STATE_OPEN) {
			mDrawer.closeMenu();
		} else if (mDrawer.getDrawerState() == MenuDrawer.STATE_CLOSED) {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
			finish();
		}
	}

	@Override
	protected int getDragMode() {
		return 1;
	}

	@Override
	protected Position getDrawerPosition() {
		return Position.START;
	}
}
