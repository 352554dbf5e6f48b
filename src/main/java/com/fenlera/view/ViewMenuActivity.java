/*
 * Hosts a layout inside a left menu drawer. The layout, title, back target and lock flag come from
 * the launching intent. The drawer width comes from the stored menu width, and the header's left
 * button opens the menu. onCreate runs SetExtra before SetLayout because the layout id may still
 * be unset until the intent is read. With the lock flag on, onStart saves this screen's class name
 * and onRestart compares it to decide whether to show the lock screen. Back closes an open menu
 * first, then moves to the back target or finishes.
 */
package com.fenlera.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.LockScreenActivity;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.SettingsData;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class ViewMenuActivity extends LeftAllMenuActivity {

	private TmoneyDialog m_tmoneyDialog = null;

	private MainData m_mainData = null;
	private SettingsData m_settingsData = null;

	private ImageButton m_imgBtnLeft = null;
	private TextView m_textView_title = null;					// 상단 타이틀

	private int m_nLayoutId = -1;
	private String m_strTitle = null;
	private Class<?> m_classMoveBack = null;
	private boolean m_bLock = false;
	private String m_strClassName = null;

	private void SetExtra(){
		// The -1 and empty checks keep a layout id or title set earlier through SetLayoutId or
		// SetStrTitle, so intent extras only fill values still unset; the back class and lock flag
		// below are always taken from the intent.
		if( m_nLayoutId == -1 )
			m_nLayoutId = getIntent().getIntExtra("int_layout_id", -1);
		if (TextUtils.isEmpty(m_strTitle))
			m_strTitle = getIntent().getStringExtra("str_title");

		m_classMoveBack = (Class<?>)getIntent().getSerializableExtra("class_moveBackActivity");
		m_bLock = getIntent().getBooleanExtra("boolean_lock", false);
	}

	private void SetLayout(){
		mDrawer.setContentView(m_nLayoutId);
		mDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_BEZEL);
		mDrawer.setDropShadowEnabled(false);

		// The width is the one Utils.setMenuSize stores in MainData, the display width in pixels
		// at the time it ran.
		mDrawer.setMenuSize(	MainData.getInstance( getApplicationContext() ).getMenuDrawer() );			// LeftMenu 너비 설정하기.
	}


	private void SetReference() {
		m_mainData = MainData.getInstance(getApplicationContext());
		m_settingsData = SettingsData.getInstance(getApplicationContext());
	}

	private void SetUIComponent(){

		m_imgBtnLeft = (ImageButton)findViewById(R.id.btn_left);
		m_imgBtnLeft.setOnClickListener(OnClick);

		m_textView_title = (TextView)findViewById(R.id.tv_title);
		// The title may still be null here when neither the intent nor an earlier SetStrTitle call
		// supplied one.
		SetStrTitle(m_strTitle);

	}


	View.OnClickListener OnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int nViewId = v.getId();
			if (nViewId == R.id.btn_left) {		// 좌측 메뉴창 열기
				mDrawer.openMenu();
			}
		}
	};



	protected void SetClassMoveBack( Class< ? > className ) {
		m_classMoveBack = className;
	}

	/**
	 * 객체에 폰트 설정하기.
	 */
	public void SetFont(){
		AppManager mgrApp = AppManager.getInstance(ViewMenuActivity.this);
		mgrApp.setFont((ViewGroup)findViewById(android.R.id.content));
	}

	public void SetIsLock( boolean bLock ) {
		m_bLock = bLock;
	}

	public void SetLayoutId( int nId ){
		this.m_nLayoutId = nId;
	}

	public void SetStrTitle(int nId) {
		SetStrTitle( getString(nId) );
	}

	public void SetStrTitle(String strTitle) {
		m_strTitle = strTitle;

		// Before SetUIComponent runs the view is null, so the title is only stored and is applied
		// once SetUIComponent calls this again.
		if( m_textView_title != null )
			m_textView_title.setText(strTitle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SetExtra();
		SetReference();
		SetLayout();
		SetUIComponent();

		SetFont();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		m_textView_title = null;
		m_imgBtnLeft = null;
		m_mainData = null;
		m_settingsData = null;

		// Dismissed here so the dialog does not stay attached after the activity is destroyed.
		if( m_tmoneyDialog != null ) {
			m_tmoneyDialog.dismiss();
			m_tmoneyDialog = null;
		}

		m_strClassName = null;

	}


	@Override
	protected void onStart() {

		super.onStart();

		if ( m_bLock ) {
			// m_mainData is assigned in onCreate, which runs before onStart; the saved name is
			// what onRestart checks against TAG().
			m_strClassName = TEtc.getInstance().GetClassName(this);				// lockState 저장하기 및 SharedPreferenc 에 저장하기.
			m_mainData.setActivityName(m_strClassName);
		}
	}

	@Override
	protected void onRestart() {

		super.onRestart();

		if( m_bLock ) {
			// The lock screen starts only when the saved name equals this screen's TAG() and the
			// lock setting is on; any other case just logs.
			boolean isMatched = m_mainData.getActivityName().equals(TAG());

			if (isMatched) {
				boolean isLockState = m_settingsData.getLockApp();
				if (isLockState) {
					LogHelper.d( TAG(), "세팅>잠금화면ON :>>> lockscreen On");
					startActivity(new Intent(getApplicationContext(), LockScreenActivity.class));
				} else {
					LogHelper.d( TAG(), "세팅>잠금화면Off :>>> lockscreen Off");
				}
			} else {
				LogHelper.d( TAG(), "세팅>잠금화면Off :>>> lockscreen Off");
			}
		}

	}


	@Override
	public void finish() {

		super.finish();

	}


	@Override
	protected Position getDrawerPosition() {
		return Position.START;
	}


	@Override
	public void onBackPressed() {

		// An open menu absorbs the back press, so neither navigation nor finish happens until it
		// is closed.
		if( mDrawer.getDrawerState() == MenuDrawer.STATE_OPEN )				// LeftMenu를 Open 상태에서 DeviceBack Key 눌렸을 경우..
			mDrawer.closeMenu();
		else if( m_classMoveBack != null ){								// Activity에 이동 정보 Class가 포함되어 있을 시 StartActivity Class에 맞게 호출한다.
			TEtc.getInstance().StartActivity(
					ViewMenuActivity.this
					, m_classMoveBack
					, true
					, true
			);
		} else {
			finish();													// Activity Back
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		}

	}

	@Override
	protected int getDragMode() {
		return MenuDrawer.MENU_DRAG_WINDOW;
	}

}
