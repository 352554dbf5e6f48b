/*
 * Shows one terms document in a WebView, chosen by the 1-based "TermsDetailIndex" extra and titled
 * by "TermsDetailTitle". The index selects a URL type from termsUrls, which TmoneyData turns into
 * the address to load. The WebViewClient shows the progress dialog when a page starts and closes
 * it when the page finishes or a main-frame error is reported. Any link the page navigates to
 * opens in an external app. Both ways back out go through finish, which clears the view tree and
 * releases the WebView.
 */
package com.fenlera.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvitec.buzzscreen.bridge.LogHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.view.Utils;

public class ServiceJoinTermsDetailActivity extends BaseFragmentActivity implements View.OnClickListener 
{
	private static final String TAG = ServiceJoinTermsDetailActivity.class.getSimpleName();
	
	private ImageButton btn_left;
	private TextView tv_title;
	
	// 약관 URL 타입
	private final int[] termsUrls = {5, 13, 3, 24, 23, 1};
	
	/**
	 * The extra is 1-based, so this holds extra minus one. The extra must be 1 to 6 to stay inside
	 * termsUrls: a value of 3 gives index 2, which is type 3. A missing extra defaults to 0,
	 * giving -1.
	 */
	private int mTermsIndex;
	
	private TmoneyProgressDialog mTmoneyProgress;
	
	private WebView mWebView;
	
	private boolean mIsClearHistory  = false;
	
	/**
	 * Skipped while the activity is finishing, so the dialog is never dismissed during teardown.
	 */
	private void closeProgressDialog()
	{
	    if(isFinishing() == true)
	        return;
	    
	    mTmoneyProgress.dismiss();
	}
	
	/**
	 * Skipped while finishing, so a late page start cannot show the dialog on a closing activity.
	 */
	private void showProgressDialog()
	{
	    if(isFinishing() == true)
            return;
	    
		mTmoneyProgress.show();
	}
	
	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
		{
			case R.id.btn_left:
				{
				    finish();
				    
				    // Runs after finish so the back animation replaces the default exit
				    // transition. onBackPressed does the same.
				    overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.service_join_terms_detail_activity);
		
		AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		btn_left = (ImageButton)findViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		
        // 프로그레스바
        mTmoneyProgress = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        // Cancelable, so the user can dismiss the loading dialog while a page is still loading.
        mTmoneyProgress.setCancelable(true);
        
        Intent intent = getIntent();
        mTermsIndex = intent.getIntExtra("TermsDetailIndex", 0) - 1;
        
        tv_title.setText(intent.getStringExtra("TermsDetailTitle"));
        
        mWebView = (WebView)findViewById(R.id.wvServiceJoinTermsDetail);
        mWebView.getSettings().setLoadWithOverviewMode(true);       // 페이지를 화면 너비에 맞춰 축소해서 표시
		mWebView.getSettings().setUseWideViewPort(true); 	    	// 넓은화면을 지원 여부
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);  // 자바스크립트의 window.open허용 여부 설정
        mWebView.getSettings().setDomStorageEnabled(true);      // javascript localStorage 사용 여부

        mWebView.getSettings().setJavaScriptEnabled(true);      // Javascrip 가능 여부 설정
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setBuiltInZoomControls(true);    // 줌컨트롤 사용여부 설정
        mWebView.getSettings().setDatabaseEnabled(false);        // HTML5 Database 사용가능 여부 설정
        mWebView.getSettings().setSupportZoom(true);            // WebView의 Zoom기능 및 컨트롤 지원 여부

        mWebView.setVerticalScrollbarOverlay(true);             // 상하단 스크롤바 오버레이
        mWebView.setHorizontalScrollBarEnabled(false);     		// 스크롤 가로
        mWebView.setVerticalScrollBarEnabled(true);             // 스크롤 세로

		mWebView.requestFocus();
		
        TEtc.getInstance().SetWebViewMixedContentMode(mWebView);
        
        mWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
            }
        });
        
        // The client methods run on page events. The dialog methods they call check isFinishing,
        // which guards calls that arrive after finish has started.
        mWebView.setWebViewClient(new WebViewClient()
        {
            
            @Override
            public void onPageFinished(WebView view, String url)
            {                
                closeProgressDialog();
                
                super.onPageFinished(view, url);
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) 
            {                
                super.onPageStarted(view, url, favicon);
                
                showProgressDialog();
            }
            
            @Override
            @Deprecated
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
				// Error codes that TEtc says to skip leave the progress dialog open and show no
				// error dialog.
				if(TEtc.getInstance().isSkipOnReceivedError(errorCode) == true)
					return;

				closeProgressDialog();
                
                Utils.showWebviewErrorDialog(ServiceJoinTermsDetailActivity.this, view, errorCode);
            }

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
			{
				// Errors from subresources such as images are ignored. Only main-frame failures
				// reach the shared handler in the older overload.
				if(request.isForMainFrame() == false)
					return;
				if(TEtc.getInstance().isSkipOnReceivedError(error.getErrorCode()) == true)
					return;
				onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
			}

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) 
            {		
				TEtc.getInstance().OnReceivedSslError(ServiceJoinTermsDetailActivity.this, view, handler, error);
            }
            
			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
			{
				// DPAD left and right walk the WebView history. Returning true consumes the key,
				// and false lets the WebView handle it.
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && mWebView.canGoBack())
				{
					mWebView.goBack();
					return true;
				}
				else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && mWebView.canGoForward())
				{
					mWebView.goForward();
					return true;
				}
				else
				{
					return false;
				}
			}
			
			// Every navigation the page starts is sent to ACTION_VIEW, and true stops the WebView
			// from loading it. If no app can open the URL, it is only logged and the page stays
			// put. The initial loadUrl call does not pass through here.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// 링크는 외부 브라우저로 연다
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
				try
				{
					startActivity(intent);
				}
				catch(ActivityNotFoundException e)
				{
					LogHelper.d(TAG, "[shouldOverrideUrlLoading] no activity for url = " + url);
				}
				
				
				return true;
			}
		});
		
	    // When offline, the error dialog is shown with code 0 and no page is requested.
	    if(DeviceInfoHelper.isNetworkState(getApplicationContext()) == false)
	    {
	    	Utils.showWebviewErrorDialog(this, mWebView, 0);
	        return;
	    }
	    
	    mIsClearHistory = true;
	    // termsUrls maps the index to the URL type that getConfirmUrl resolves.
	    String loadUrl = TmoneyData.getInstance(getApplicationContext()).getConfirmUrl(termsUrls[mTermsIndex]);
	    LogHelper.d(TAG, "[onCreate] loadUrl = " + loadUrl);
	    mWebView.loadUrl(loadUrl);
	}
	
	@Override
	public void onBackPressed() 
	{
		finish();
		
		overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
	}
	
	/**
	 * The decor view's children are removed before TEtc.finishWebview receives the WebView, and
	 * super.finish runs last. Both the back key and btn_left come through here.
	 */
	@Override
	public void finish()
	{
		((ViewGroup)(getWindow().getDecorView())).removeAllViews();
		
		TEtc.getInstance().finishWebview(this, mWebView);
		
		super.finish();
	}
}
