package com.fenlera.webview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.component.TWebView;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.ReferenceManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.view.Utils;

/**
 * Full-screen web page with a title bar and a left back button. Layout, URL, title, flags and two
 * free parameters all come from the launching Intent.
 */
public class WebViewBackActivity extends TmoneyActivity{
	
	
	// ------------------- Data Section Start -------------------

	private Context m_context = null;

	private TWebView m_webView = null;
	private TmoneyDialog m_tmoneyDialog = null;

	private MainData m_mainData = null;
	private SettingsData m_settingsData = null;

	private ReferenceManager m_referenceMgr = null;

	// ---------------- TopView Section Start -----------------

	protected ImageButton m_imgBtnLeft = null;

	private TextView m_textView_title = null;

	// ----------------- Layout Start ------------------

	private int m_nLayoutId = -1; // 레이아웃 파일 설정
	private int m_nTWebViewId = -1; // 웹뷰 ID 설정


	// ----------------- Init Data Start ----------------

	private String m_strTitle = null; // Title String 설정
	private String m_strUrl = null; // Url 설정
	private Class<?> m_classMoveBack = null;

	private String m_strTabUrl = null;

	private boolean m_bLock = false; // 잠금 여부 설정
	private boolean m_bDefaultUrl = false; // DefaultUrl 사용 여부
	private boolean m_bOutLink = false;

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
		
		// -1 means the extra is absent. A caller passing -1 explicitly also gets the default
		// layout below.
		m_nLayoutId = this.getIntent().getIntExtra("int_layout_id",-1); //layout 설정
		m_nTWebViewId = this.getIntent().getIntExtra("int_twebview_id",-1); //webview 설정
		m_strTitle = this.getIntent().getStringExtra("str_title"); //title 설정
		m_strUrl = this.getIntent().getStringExtra("url"); // url 설정
		// Null when the extra is absent; back press then simply finishes this screen.
		m_classMoveBack = (Class<?>) this.getIntent().getSerializableExtra("class_moveBackActivity"); // Back 버튼 눌렀을 때 이동할  Activity 설정
		m_bLock = this.getIntent().getBooleanExtra("boolean_lock", false); // Lock 설정
		m_bDefaultUrl = this.getIntent().getBooleanExtra("boolean_default_url", false); // DefaultUrl 사용 설정
		m_bOutLink = this.getIntent().getBooleanExtra("boolean_outlink", false); // Outlink 설정
		m_strParam1 = this.getIntent().getStringExtra("etc_param_1"); // etc 설정 0
		m_strParam2 = this.getIntent().getStringExtra("etc_param_2"); // etc 설정 1
			
		// Fallbacks only fire on the -1 sentinel. A supplied layout must still contain
		// R.id.btn_left, R.id.tv_title and the web view id.
		if (m_nLayoutId == -1) {
			m_nLayoutId = R.layout.web_view_back_activity;
		}
		if (m_nTWebViewId == -1) {
			m_nTWebViewId = R.id.web_view_back_activity_description_web;
		}

	}

	/**
	 * <b>Description</b><br>
	 * 1. layout + WebView 설정 <br>
	 * <b>ReferenceData</b><br>
	 * m_nLayoutId <br>
	 */
	private void SetLayout() {
		// Set Content
		this.setContentView(m_nLayoutId);

		// JavaScript 설정
		m_webView = (TWebView) this.findViewById(m_nTWebViewId);		
		// The web view must exist in the layout set above, under m_nTWebViewId. Otherwise this
		// line throws and creation fails.
		m_webView.getSettings().setJavaScriptEnabled(true);

	}

	/**
	 * <b>Description</b><br>
	 * 싱글톤 객체들을 레퍼런스와 연결 <br>
	 * <br>
	 * <b>ReferenceData</b><br>
	 * {@link #m_context} <br>
	 * {@link #m_mainData} <br>
	 * {@link #m_settingsData} <br>
	 * {@link #m_referenceMgr} <br>
	 */
	private void SetReference() {

		m_context = this;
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

		// 좌측 버튼 연결 및 리스너 등록
		m_imgBtnLeft = (ImageButton) findViewById(R.id.btn_left);
		// Only btn_left is handled by OnClick; other views wired to it do nothing.
		m_imgBtnLeft.setOnClickListener(OnClick);
		
		m_textView_title = (TextView) this.findViewById(R.id.tv_title);
		// A null title leaves the text from the layout untouched.
		SetStrTitle(m_strTitle);
		
		
		// Flags are applied before LoadUrl so the first page load already sees them.
		m_webView.SetIsDefaulUrl(m_bDefaultUrl);
		m_webView.SetIsOutLink(m_bOutLink);

		LoadUrl(m_strUrl);
	}

	private void SetWebView() {
		TEtc.getInstance().SetWebViewMixedContentMode(m_webView);
	}

	/**
	 * <b>Description</b><br>
	 * WebView Destroy <br>
	 * <br>
	 * ReferenceData <br>
	 * {@link #m_webView} <br>
	 * <br>
	 * {@link #finish()} <br>
	 * {@link #onDestroy()} <br>
	 */
	private void webViewDestroy() {

		// The null check makes this safe to call twice. finish() and onDestroy() both call it, and
		// the second call does nothing.
		if (m_webView != null) {
			m_webView.removeAllViews();

			TEtc.getInstance().finishWebview(this, m_webView);
			// After this, GetTWebView returns null.
			m_webView = null;
		}

	}
	
	public Class<?> GetClassMoveBack(){
		return m_classMoveBack;
	}
	
	/**
	 * These delegate to m_referenceMgr, which is set in onCreate. Calling them before onCreate
	 * throws.
	 */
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
	
	public String GetStrMoveBackUrl(){
		return m_strTabUrl;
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
	/**
	 * The network check comes first, so offline always shows the error dialog, even for an empty
	 * URL. mIsClearHistory is set only when a load is actually issued.
	 */
	public void LoadUrl(String strUrl) {
	    if (DeviceInfoHelper.isNetworkState(getApplicationContext())) {
	        if (!TextUtils.isEmpty(strUrl)) {
	            mIsClearHistory = true;
	            m_webView.loadUrl(strUrl);
	        } else {
	            LogHelper.d("WebViewBasic", ">>>LoadUrl ::: url == null");
	        }
	    } else {
	        Utils.showWebviewErrorDialog(WebViewBackActivity.this, m_webView, 0);
	    }
	}
	
	/************************************************** Click Listener Section Start **************************************************/

	View.OnClickListener OnClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg) {
			int nViewId = arg.getId();

			switch (nViewId){

				case R.id.btn_left:
					onBackPressed();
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

	/**
	 * nText is a string resource id; getString throws if it does not exist.
	 */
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

	/************************************************** Special Method Section Start **************************************************/

	/**
	 * <b>Description</b><br>
	 * 종료 시 웹뷰 정리<br>
	 * <br>
	 * <b>ReferenceData</b><br>
	 * {@link #webViewDestroy()} <br>
	 */
	@Override
	public void finish() {

		// Web view cleanup runs right after finishing, not only in onDestroy. This frees it as
		// soon as the screen is left.
		super.finish();
		
		webViewDestroy();
		
	}

	// ---------------------------------------------------------------
	// ---------------------------- Life Cycle ----------------------
	// ---------------------------------------------------------------

	/**
	 * <b>Description</b><br>
	 * 이동할 Activity 가 있으면 이동, 없으면 종료 <br>
	 * <br>
	 * <b>ReferenceData</b><br>
	 * {@link #finish()} <br>
	 */
	
	@Override
	public void onBackPressed() {
		// With a move-back class the target screen is started instead of just finishing. The back
		// animation below is used only in the plain finish branch.
		if (m_classMoveBack != null) {
			TEtc.getInstance().StartActivity(this, m_classMoveBack, true, true);
		} else {
			finish();
	        // Must follow finish() to apply to this activity's exit transition.
	        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		}
	}
	
	/**
	 * 화면 생성
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Order matters: extras give the layout id, the layout must exist before views are looked
		// up, and SetUIComponent uses m_webView from SetLayout.
		super.onCreate(savedInstanceState);

	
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

		m_strTitle = null;
		m_strUrl = null;
		m_classMoveBack = null;
		
		// No-op if finish() already destroyed the web view.
		webViewDestroy();
				
		m_mainData = null;
		m_settingsData = null;
		m_context = null;
		
		if (m_tmoneyDialog != null) {
			m_tmoneyDialog.dismiss();
			m_tmoneyDialog = null;
		}
		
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
	}
	
}
