package com.fenlera.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.component.TWebView;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.ReferenceManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.view.Utils;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * Web page screen inside the left menu drawer. The left button opens the menu instead of going
 * back, and the first back press closes an open menu.
 */
public class WebViewMenuActivity extends LeftAllMenuActivity {
	
	
	// ------------------- Data Section Start -------------------

	private TWebView m_webView = null;
	private TmoneyDialog m_tmoneyDialog = null;

	private MainData m_mainData = null;
	private SettingsData m_settingsData = null;

	private ReferenceManager m_referenceMgr = null;

	// ---------------- TopView Section Start -----------------

	private ImageButton m_imgBtnLeft = null;

	private TextView m_textView_title = null;

	// ----------------- Layout Start ------------------

	private int m_nLayoutId = -1; // 레이아웃 파일 설정
	private int m_nTWebViewId = -1; // 웹뷰 ID 설정


	// ----------------- Init Data Start ----------------

	private String m_strTitle = null; // Title String 설정
	private String m_strUrl = null; // Url 설정
	private Class<?> m_classMoveBack = null; // Back 버튼 눌렀을 때 이동할  Activity 의 Class 설정

	private String m_strClassName = null; // 현재 Activity 의 이름

	private boolean m_bLock = false; // 잠금 여부 설정
	private boolean m_bDefaultUrl = false; // DefaultUrl 사용 여부

	private String m_strParam1 = null;
	private String m_strParam2 = null;

	
	
	// ------------------- Data Section End -------------------

	protected boolean mIsClearHistory = false; 
	
	
	/**
	 * <b>Description</b><br>
	 * 1. Intent 를 통해 받은 데이터를 Member 와 연결시키는 메소드 <br>
	 * 2. 값이 없다면 기본값으로 Member 의 값 변경 <br>
	 */
	private void SetExtra() {
		
		// -1 means the extra is absent; the layout and web view defaults are filled in below.
		m_nLayoutId = this.getIntent().getIntExtra("int_layout_id",-1); //layout 설정
		m_nTWebViewId = this.getIntent().getIntExtra("int_twebview_id",-1); //webview 설정
		m_strTitle = this.getIntent().getStringExtra("str_title"); //title 설정
		m_strUrl = this.getIntent().getStringExtra("url"); // url 설정
		// Null when absent; back press then finishes this screen.
		m_classMoveBack = (Class<?>) this.getIntent().getSerializableExtra("class_moveBackActivity"); // 뒤로 가기 했을 때 이동할  Activity 설정
		m_bLock = this.getIntent().getBooleanExtra("boolean_lock", false); // Lock 설정
		m_bDefaultUrl = this.getIntent().getBooleanExtra("boolean_default_url", false); // DefaultUrl 사용 설정

		m_strParam1 = this.getIntent().getStringExtra("etc_param_1"); // etc 설정 0
		m_strParam2 = this.getIntent().getStringExtra("etc_param_2"); // etc 설정 1
		
		if (m_nLayoutId == -1) {
			m_nLayoutId = R.layout.web_view_menu_activity;
		}
		if (m_nTWebViewId == -1) {
			m_nTWebViewId = R.id.web_view_menu_activity_description_web;
		}
	}

	/**
	 * <b>Description</b><br>
	 * 1. layout + MenuDrawer + WebView 설정 <br>
	 * <b>ReferenceData</b><br>
	 * m_nLayoutId <br>
	 */

	private void SetLayout() {
	    // Set Content
	    mDrawer.setContentView(m_nLayoutId);

	    mDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_BEZEL);
	    mDrawer.setDropShadowEnabled(false);
	    // Drawer width comes from the value stored in MainData.
	    mDrawer.setMenuSize(MainData.getInstance(getApplicationContext()).getMenuDrawer());

		// JavaScript 설정
		m_webView = (TWebView) this.findViewById(m_nTWebViewId);
		
		// findViewById finds the web view because the layout was placed into the drawer's content
		// first. The layout must contain a view with m_nTWebViewId.
		m_webView.getSettings().setJavaScriptEnabled(true);

	}

	/**
	 * <b>Description</b><br>
	 * 싱글톤 객체들을 레퍼런스와 연결 <br>
	 * <br>
	 * <b>ReferenceData</b><br>
	 * {@link #m_mainData} <br>
	 * {@link #m_settingsData} <br>
	 * {@link #m_referenceMgr} <br>
	 */
	private void SetReference() {

		m_mainData = MainData.getInstance(getApplicationContext());
		m_settingsData = SettingsData.getInstance(getApplicationContext());
		m_referenceMgr = AppManager.getInstance(getApplicationContext()).getMgrReference();
	}

	/**
	 * <b>Description</b><br>
	 * 1. UI 에 대한 Component ID 와 연결시킴 <br>
	 * 2. OnClickListener Set <br>
	 * 3. 타이틀, 웹뷰 설정 후 Url 로드 <br>
	 * <br>
	 * <b>ReferenceData</b><br>
	 * {@link #LoadUrl(String)} <br>
	 * {@link #SetStrTitle(String)} <br>
	 */
	private void SetUIComponent() {

		// 좌측 메뉴 연결 및 리스너 등록
		m_imgBtnLeft = (ImageButton) findViewById(R.id.btn_left);
		m_imgBtnLeft.setOnClickListener(OnClick);
		
		m_textView_title = (TextView) this.findViewById(R.id.tv_title);
		SetStrTitle(m_strTitle);
		
		// Only the default-URL flag is passed here; this screen reads no outlink extra.
		m_webView.SetIsDefaulUrl(m_bDefaultUrl);
		
		LoadUrl(m_strUrl);
	}
	
	private void SetWebView() {
		TEtc.getInstance().SetWebViewMixedContentMode(m_webView);
	}
	
	public String GetDataAge(boolean bIsWebViewBasic) {
		return m_referenceMgr.getDataAge(bIsWebViewBasic);
	}
	public String GetDataCardNumber(boolean bIsWebViewBasic) {
		return m_referenceMgr.getDataCardNumber(bIsWebViewBasic);
	}
	public String GetDataGender(boolean bIsWebViewBasic) {
		return m_referenceMgr.getDataGender(bIsWebViewBasic);
	}
	public String GetDataManagerNo(boolean bIsWebViewBasic) {
		return m_referenceMgr.getDataManagerNo(bIsWebViewBasic);
	}
	public String GetDataMemberID(boolean bIsWebViewBasic) {
		return m_referenceMgr.getDataMemberID(bIsWebViewBasic);
	}
	public String GetDataTelNumber(boolean bIsWebViewBasic) {
		return m_referenceMgr.getDataTelNumber(bIsWebViewBasic);
	}
	public String GetDataTelecome(boolean bIsWebViewBasic) {
		return m_referenceMgr.getDataTelecome(bIsWebViewBasic);
	}
	public String GetStrParam1() {
		return m_strParam1;
	}
	public String GetStrParam2() {
		return m_strParam2;
	}
	public TWebView GetTWebView(){
		return m_webView;
	}
	public void LoadUrl(String strUrl) {
       // Set before the network and URL checks, so it becomes true even when offline or when no
       // URL is given.
       mIsClearHistory = true;
       
	   if(DeviceInfoHelper.isNetworkState(getApplicationContext())){
		
			if (!TextUtils.isEmpty(strUrl)) {
			   m_webView.loadUrl(strUrl);
			} else {
			    LogHelper.d("WebViewBasic",">>>LoadUrl ::: url == null");

			}
	   }else{
		   Utils.showWebviewErrorDialog(WebViewMenuActivity.this, m_webView, 0);
	   }
	}

	
	/************************************************** Click Listener Section Start **************************************************/

	View.OnClickListener OnClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg) {
			int nViewId = arg.getId();

			switch (nViewId){
			
			case R.id.btn_left:
				// Opens the drawer rather than going back; leaving happens only through
				// onBackPressed.
				mDrawer.openMenu();
				break;
			}
		}
	};

	
	/************************************************** build Section Start **************************************************/

	/**
	 * <b>Description</b><br>
	 * Back 버튼 눌렀을 때 이동할 Activity class 설정
	 * <br>
	 * <b>ReferenceData</b><br>
	 * m_classMoveBack <br>
	 */	
	protected void SetClassMoveBack(Class<?> className) {
		m_classMoveBack = className;
	}
	/**
	 * <b>Description</b><br>
	 * 폰트 Set <br>
	 */
	public void SetFont() {
		AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
	}
	    

	/**
	 * <b>Description</b><br>
	 * Lock 여부 설정
	 * <br>
	 * <b>ReferenceData</b><br>
	 * m_bLock <br>
	 */
	public void SetIsLock(boolean bLock) {
		m_bLock = bLock;
	}
	public void SetLayoutId(int nLayoutId) {
		m_nLayoutId = nLayoutId;
	}
	public void SetStrTitle(int nText) {
		SetStrTitle(getString(nText));

	}

	/**
	 * <b>Description</b><br>
	 * 타이틀 설정 (공백은 줄바꿈 없는 공백으로 변경)
	 * <br>
	 * <b>ReferenceData</b><br>
	 * m_textView_title <br>
	 */
	public void SetStrTitle(String strTitle) {
		if (m_textView_title != null && strTitle != null) {
			strTitle = strTitle.replace(" ", "\u00a0");
			m_textView_title.setText(strTitle);		
		}
	}

	protected void SetStrUrl(String strUrl) {
		m_strUrl = strUrl;
	}
	

	/************************************************** Special Method Section Start **************************************************/

	@Override
	public void finish() {

		// Only finishes; the web view is released in onDestroy, not here.
		super.finish();
		
	}

	// ---------------------------------------------------------------
	// ---------------------------- Life Cycle ----------------------
	// ---------------------------------------------------------------

	/**
	 * <b>Description</b><br>
	 * 메뉴가 열려 있으면 닫고, 아니면 이동할 Activity 로 이동하거나 종료 <br>
	 * <br>
	 * <b>ReferenceData</b><br>
	 * {@link #finish()} <br>
	 */
	
	@Override
	public void onBackPressed() {
		
	    // 메뉴가 열린 상태
	    if (mDrawer.getDrawerState() == MenuDrawer.STATE_OPEN) {
	        // The first back press with the menu open only closes it and stays on this screen.
	        mDrawer.closeMenu();
	    } else {
	        if (m_classMoveBack != null) {
	            // The move-back class takes priority over plain finishing when the menu is closed.
	            TEtc.getInstance().StartActivity(this, m_classMoveBack, true, true);
	        } else {
				finish();
		        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
	        }
	    }


	}

	
	/**
	 * 화면 생성
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// Extras must be read before SetLayout uses the layout id, and SetLayout must run before
		// SetUIComponent touches m_webView.
		SetExtra();
		SetReference();
		SetLayout();

		SetUIComponent();
		SetFont();
		SetWebView();


	}

	@Override
	protected void onDestroy() {		
		super.onDestroy();
		
		
		m_textView_title = null;
		m_imgBtnLeft = null;

		
		if(m_webView != null){
			m_webView.removeAllViews();
			// The web view is released only here; the null check keeps repeated teardown harmless.
			m_webView.Destroy();
			m_webView = null;
		}

		m_mainData = null;
		m_settingsData = null;
		
		if (m_tmoneyDialog != null) {
			m_tmoneyDialog.dismiss();
			m_tmoneyDialog = null;
		}
		m_strClassName = null;
	
		m_strParam1 = null;
		m_strParam2 = null;
			

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		

		
		// Runs on every start, so MainData always holds the name of the most recently started
		// screen. getClass() gives a subclass's own simple name.
		m_strClassName = this.getClass().getSimpleName();
		m_mainData.setActivityName(m_strClassName);
		
	}
	
	@Override protected int getDragMode() { return 1; }

    /**
     * START places the drawer on the leading edge, left in left-to-right layouts.
     */
    @Override
    protected Position getDrawerPosition() { return Position.START; }

}
