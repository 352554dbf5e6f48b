/*
 * Shows the NFC start screen inside a side menu drawer and sends the user on to a balance transfer
 * or reload screen. onCreate must run gnbSetting first, because it places the layout into mDrawer
 * before any findViewById call. Both action buttons and onResume check the device. When it has NFC
 * but NFC is off, a dialog offers the NFC settings or closing the screen instead of moving on.
 * tmoneyDialog keeps the last dialog shown so its button listeners and onResume can dismiss it.
 */
package com.fenlera.svc.nfc.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soldarix.utils.helper.DeviceActivityHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.utils.NFCHelper;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class NfcMainActivity extends LeftAllMenuActivity implements View.OnClickListener
{
	// 프래그먼트 화면에 따른 타이틀
	TextView        tv_title;
	
	// 좌측상단 메뉴 버튼
	ImageButton     btn_left;
	
	/** 다국어 선언 */
	Resources res;

	private TmoneyDialog tmoneyDialog;
	
	@Override
	protected int getDragMode ()
	{
		return 1;
	}
	
	public void gnbSetting ()
	{
		// The layout goes into the drawer rather than through setContentView, so the drawer wraps
		// this screen; the menu width comes from stored settings.
		mDrawer.setContentView (R.layout.nfc_main_activity);
		mDrawer.setTouchMode (1);
		mDrawer.setDropShadowEnabled (false);
		mDrawer.setMenuSize (MainData.getInstance (getApplicationContext ()).getMenuDrawer ());

		findViewById (R.id.btnNfcMainStart).setOnClickListener (this);
		findViewById (R.id.btnNfcMainRetry).setOnClickListener (this);

		TEtc.getInstance ().fromHtml (((TextView) findViewById (R.id.nfc_info_text4)), getString (R.string.nfc_main_tv_tip4));
	}
	
	@Override
	public void onBackPressed ()
	{
		// An open menu is closed first; the screen only leaves when the menu is fully closed, and
		// back presses while the drawer is moving do nothing.
		if (mDrawer.getDrawerState () == MenuDrawer.STATE_OPEN) mDrawer.closeMenu ();
		else
			if (mDrawer.getDrawerState () == MenuDrawer.STATE_CLOSED)
			{
				finish ();
				// Leaves by starting MainActivity with the backward animation rather than relying
				// on the back stack.
				startActivity (new Intent (getApplicationContext (), MainActivity.class));
				overridePendingTransition (R.anim.anim_prev_in, R.anim.anim_prev_out); // prev
			}
	}
	
	@Override
	public void onClick (View view)
	{
		if (view.getId () == R.id.btn_left) finish ();
		else if (view.getId () == R.id.btnNfcMainStart)
		{
			// A device without NFC skips the dialog and goes straight on to the transfer screen.
			if (NFCHelper.isNFCPhone (this) == true && NFCHelper.isNFCUseCheck (this) == false)
			{
				tmoneyDialog = TEtc.getInstance ().TmoneyDialog (this, getString (R.string.msg_err_40_00), rightClickListener,
				        leftClickListener, getString (R.string.btn_cancel), getString (R.string.nfc_main_btn_setting), false);
			}
			else
			{
				Intent intent = new Intent (getApplicationContext (), NfcTransferBalanceActivity.class);
				// IsUnLoaded tells the next screen which button led there: false for the start
				// button, true for the retry button below.
				intent.putExtra ("IsUnLoaded", false);
				startActivity (intent);
				overridePendingTransition (R.anim.anim_next_in, R.anim.anim_next_out); // next
			}
		}
		else if (view.getId () == R.id.btnNfcMainRetry)
		{
			if (NFCHelper.isNFCPhone (this) && !NFCHelper.isNFCUseCheck (this))
			{
				tmoneyDialog = TEtc.getInstance ().TmoneyDialog (this, getString (R.string.msg_err_40_00), rightClickListener,
				        leftClickListener, getString (R.string.btn_cancel), getString (R.string.nfc_main_btn_setting), false);
			}
			else
			{
				Intent intent = new Intent (getApplicationContext (), NfcTransferBalanceReloadActivity.class);
				intent.putExtra ("IsUnLoaded", true);
				startActivity (intent);
				overridePendingTransition (R.anim.anim_next_in, R.anim.anim_next_out);
			}
		}
	}
	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		res = getResources ();
		
		gnbSetting ();
		
		tv_title = (TextView) findViewById (R.id.tv_title);
		tv_title.setText(R.string.nfc_main_title);

		btn_left = (ImageButton) findViewById (R.id.btn_left);
		// btn_left opens the menu drawer through Onclick rather than through this class's onClick.
		btn_left.setOnClickListener (Onclick);
		AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));
	}


    /**
     * Default View Btn
     */
    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick (View v)
        {
            mDrawer.openMenu ();
        }
    };

	private View.OnClickListener leftClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Dismisses the dialog and opens the system NFC settings; onResume checks NFC again
			// when the user comes back.
			tmoneyDialog.dismiss();
			DeviceActivityHelper.startNfcSettings(NfcMainActivity.this);
		}
	};

	private View.OnClickListener rightClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Dismisses the dialog and closes this screen.
			tmoneyDialog.dismiss();
			finish();
		}
	};

	@Override
	protected void onDestroy ()
	{
		super.onDestroy ();
	}
	
	@Override
	protected void onNewIntent (Intent intent)
	{
		super.onNewIntent (intent);
	}
	
	@Override
	protected void onResume ()
	{
		super.onResume ();
		
		// NFC off 일 시
		if (NFCHelper.isNFCPhone (this) == true && NFCHelper.isNFCUseCheck (this) == false)
		{
			// Dismisses any earlier dialog before showing a new one, so returning from settings
			// with NFC still off does not stack dialogs.
			if (tmoneyDialog != null) tmoneyDialog.dismiss ();
			tmoneyDialog = TEtc.getInstance ().TmoneyDialog (this, getString (R.string.msg_err_40_00), rightClickListener,
			        leftClickListener, getString (R.string.btn_cancel), getString (R.string.nfc_main_btn_setting), false);
		}
	}

	@Override
	protected Position getDrawerPosition() {
		// Places the drawer at the start edge.
		return Position.START;
	}
}
