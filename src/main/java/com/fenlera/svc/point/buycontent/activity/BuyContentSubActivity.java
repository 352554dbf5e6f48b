/*
 * Shows the member's purchased-content list in a WebView, loading a front-point page with the
 * member's id, management number, gender, birth date and telecom code appended as a query string.
 * onCreate builds that query once into memInfo, sets up the WebView, and installs a chrome client
 * that routes JavaScript alert and confirm to app dialogs. It also installs a WebView client that
 * intercepts every navigation. URLs starting with toapp act as commands: one opens a purchase
 * detail in an external browser through adCouponUrl, another reports an empty list, and other URLs
 * load in place, with memInfo re-appended when they share the front-point host. finish and
 * onDestroy both release the WebView through webViewDestroy.
 */
package com.fenlera.svc.point.buycontent.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.FromLifeActivity;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.config.ServerConfig;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.view.Utils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**	
*	@Class Name : BuyContentSubActivity.java
*	@Description : 구매상품내역 Activity
*/
public class BuyContentSubActivity extends TmoneyActivity {
	private final String TAG = getClass().getSimpleName();
	
	private	MainData			mMainData	= null;
	
	private	TextView			tv_title	= null;
	private ImageButton			btn_left	= null;
	private Resources			res			= null;
	private	WebView 			webview		= null;
	private	TmoneyProgressDialog pd			= null;
	private	String				teleCome	= null;
	/**
	 * Query string of member fields, built once in onCreate and appended to the first load and to
	 * every same-host navigation.
	 */
	private String				memInfo	= null;
    private MemberData mMemberData;
    private MemberData memberData;
    private TmoneyData mTmoneyData;
    /**
     * Set the first time the page sends toapp:none, so the empty-list dialog is shown at most once
     * per activity.
     */
    private boolean m_bBuyContentListEmpty = false;
    /**
     * Empty-list dialog, kept in a field so a new one can dismiss an older one and onDestroy can
     * dismiss whatever is still open.
     */
    private TmoneyDialog m_tmoneyDialog = null;
    
    private boolean mIsClearHistory = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		res		= getResources();		
		
    	pd		= new TmoneyProgressDialog(this,getString(R.string.indicator_loading)); 
    	pd.setCancelable(false);
		mMainData =	MainData.getInstance(getApplicationContext());
		mTmoneyData = TmoneyData.getInstance(getApplicationContext() );
		mMemberData	= MemberData.getInstance( getApplicationContext());
		String strMemberID = mMemberData.getMemberId();
		String strManagerNo	= mMemberData.getManageNumber();
		memberData	= MemberData.getInstance( getApplicationContext());
		//통신사
		teleCome = mTmoneyData.getDataTelecome();
        memInfo = "mbrsId=" + strMemberID + "&mbrsMgrNo=" + strManagerNo
				+ "&gndrCd=" + memberData.getSex() + "&ageCd=" + memberData.getBirthDay()
				+ "&tclmBltnTgtCd=" + teleCome;
		// Must run before the findViewById calls below, since it sets the layout they look up.
		gnbSetting();
		
		tv_title	= (TextView)	findViewById(R.id.tv_title);
		tv_title.setText(R.string.category_content_shopping);
		
		btn_left	= (ImageButton)	findViewById(R.id.btn_left);
		btn_left.setOnClickListener(Onclick);
		AppManager.getInstance(this).setFont((ViewGroup)    findViewById(android.R.id.content));
		
		webview = (WebView)findViewById(R.id.webview);

		// 웹뷰 스크롤 관련 설정
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setVerticalScrollbarOverlay(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setSupportZoom(false);
		TEtc.getInstance().SetWebViewMixedContentMode( webview );

		// 네트워크 미연결 시 오류 표시 후 종료
		if( !DeviceInfoHelper.isNetworkState(this.getApplicationContext() ) ) {
			Utils.showWebviewErrorDialog(this, webview, 0);
			return;
		}
		LogHelper.d(TAG, "buyContent>>" + memInfo);
		mIsClearHistory = true;
		webview.loadUrl(ServerConfig.getInstance(getApplicationContext()).getFrontPointBuyContentUrl() + "?" + memInfo);

		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
			{
				Utils.showWebviewJsSingleDialog( view, message, result  );
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
			{
				Utils.showWebviewJsConfirmDialog( view, message, result  );
				return true;
			}
		});
		
    	webview.setWebViewClient(new WebViewClient(){
            // Handles every navigation itself and always returns true, so the WebView never
            // follows a link on its own. Example:
            // "toapp:appViewMove:buyToWebView:https%3A%2F%2Fh%2Fp%3Fa%3D1" splits on ":" into four
            // parts, and only the fourth is URL-decoded. The detail URL must arrive encoded, since
            // a raw colon in it would create extra parts before decoding.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

				String[] arr_return = null;
				arr_return = url.split( ":" );
				LogHelper.d(TAG, "///==" + url);
				if(url.toLowerCase().startsWith( "toapp" )) {
					if (arr_return.length > 3 && arr_return[1].equals("appViewMove")) {
						if (arr_return[2].equals("buyToWebView")) {
							String strDetailPage = null;
							LogHelper.d(TAG, "///==" + arr_return[3]);
							// 특수문자 처리를 위해 디코딩
							try {
								strDetailPage = URLDecoder.decode(arr_return[3], "utf-8");
								adCouponUrl(strDetailPage);
							} catch (Exception e) {
								LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
								strDetailPage = null;
							}
							LogHelper.d(TAG, "///==" + strDetailPage);
						}
					}
					else if (arr_return.length > 1 && arr_return[1].equals("none"))
					{
						if( !m_bBuyContentListEmpty )
						{
							m_bBuyContentListEmpty = true;
							if( m_tmoneyDialog != null )
							{
								m_tmoneyDialog.dismiss();
							}
							View.OnClickListener okListener = new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									m_tmoneyDialog.dismiss();
									finish();
									Intent intent = new Intent(getApplicationContext(), FromLifeActivity.class);
									//쇼핑탭으로 고정
									intent.putExtra("menu", "shopping");
									startActivity(intent);
									overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
								}
							};
							View.OnClickListener cancelListener = new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									m_tmoneyDialog.dismiss();
								}
							};
							m_tmoneyDialog = new TmoneyDialog(view.getContext(), res.getString(R.string.str_buy_content_buy_list_empty), okListener, cancelListener, getString(R.string.str_buy_content_buy_go_shop),getString(R.string.btn_close));
							m_tmoneyDialog.setCanceledOnTouchOutside(false);
							m_tmoneyDialog.show();
						}
					}
				} else {
					mIsClearHistory = true;
					if( isFrontPointHost( url ) ) {
						final String strUrl =  url + ( url.contains( "?" ) ? "&" : "?" ) + memInfo;
						view.loadUrl( strUrl );
					} else {
						view.loadUrl( url );
					}
				}
                return true;
            }
            
        	  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        		  LogHelper.d(TAG, "onReceivedError:" + errorCode + "/" + description + "[" + failingUrl + "]");

        		  if( TEtc.getInstance().isSkipOnReceivedError( errorCode ) ) {
        			  return;
        		  }

        		  Utils.showWebviewErrorDialog(BuyContentSubActivity.this, view, errorCode);
        	  }
        	  
        	  // This overload ignores codes TEtc marks as skippable and errors from sub-resources.
        	  // It then forwards main-frame errors to the older overload, which shows the error
        	  // dialog.
        	  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        		  LogHelper.d(TAG, "onReceivedError1:" + error.getErrorCode() + "/" + error.getDescription() + "[" + request.getUrl() + "]");

        		  if( TEtc.getInstance().isSkipOnReceivedError( error.getErrorCode() ) ) {
        			  return;
        		  }

        		  if( !request.isForMainFrame() ) {
        			  return;
        		  }
        		  onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        	  }

        	  public void onPageStarted(WebView view, String url, Bitmap favicon)
        	  {
				  super.onPageStarted(view, url, favicon);
        		  // Shows the loading dialog only while the activity is not finishing and the
        		  // dialog is not already up, so repeated page starts do not stack it.
        		  if(BuyContentSubActivity.this != null  && BuyContentSubActivity.this.isFinishing() == false && pd != null && !pd.isShowing()) 
        		  {
                      pd.show();
        		  }
        	  }
        	  
        	  public void onPageFinished(WebView view, String url)
        	  {
        		  super.onPageFinished(view, url);
        		  // Closing the dialog is wrapped so that an exception there is logged instead of
        		  // escaping the WebView callback.
        		  try
        		  {
        			  if(pd != null && pd.isShowing())
        			  {
        				  pd.cancel();
        			  }
        		  }
        		  catch(Exception e)
        		  { 
        			  LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        		  }
        	  }

			  @Override
			  public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				  // The decision on the certificate error, including whether to proceed or cancel
				  // through the handler, is left entirely to TEtc.
				  TEtc.getInstance().OnReceivedSslError( BuyContentSubActivity.this, view, handler, error );
			  }
          } ); 
    }
    
    /**
     * 구매 상세 URL의 파라미터를 정해진 순서로 재구성하여 외부 브라우저로 연다
     */
    public void adCouponUrl(String param)
    {
    	String mainUrl = "";
    	String buyDetailUrl = "";
    	// Expects param to contain "?" followed by at least seven key=value pairs in the order
    	// listed below; with fewer, the data.get calls further down fail.
    	String[] mainAdUrl = param.split("\\?");
    	mainUrl = mainAdUrl[0];
    	buyDetailUrl = mainAdUrl[1];
    	ArrayList<String> data = new ArrayList<String>();
    	LogHelper.d(TAG, "mainUrl>>"+mainUrl);
    	LogHelper.d(TAG, "buyDetailUrl>>"+buyDetailUrl);

    	// 파라미터 순서: oderId, frcOderId, rgtDtm, mbrsId, mbrsMbph, mbrsTypCd, cnnDvsCd

		String ref = mainAdUrl[1];
		String[] arr_key = ref.split("&");

		String buyDetailData = "";

		// Turns "k1=v1&k2=v2" into "k1=v1=k2=v2=", so after splitting on "=" the keys sit at even
		// indices and the values at odd ones.
		for(int i = 0; i < arr_key.length; ++i)
		{
			buyDetailData += arr_key[i] + "=";
		}

		// The trailing "null" keeps an empty last value. "a=1=b==null" splits to [a,1,b,"",null],
		// but without it String.split drops trailing empty strings and the value of b would
		// vanish.
		buyDetailData += "null";

		String[] arr_data = null;
		arr_data = buyDetailData.split( "=" );

		// Example: "oderId=7&frcOderId=&rgtDtm=9" gives [oderId,7,frcOderId,"",rgtDtm,9,null], so
		// data becomes ["7","","9"]; the appended "null" lands at an even index and is skipped.
		for( int i = 0; i < arr_data.length; ++i )
		{
			// 홀수 인덱스가 파라미터 값
			if( ( i % 2 ) != 0 )
			{
				if( arr_data[i] == null || "".equals( arr_data[i] ) )
				{
					data.add("");
				}
				else
				{
					data.add(arr_data[i] );
				}
			}
		}

    	// Values are placed by position, not matched by key, so the final URL always lists the
    	// seven keys in this fixed order whatever order they had in param.
    	mainUrl += mainUrl.contains("?") ? "&" : "?";
    	mainUrl = mainUrl
				+ "oderId=" + data.get(0)
				+ "&frcOderId=" + data.get(1)
				+ "&rgtDtm=" + data.get(2)
				+ "&mbrsId=" + data.get(3)
				+ "&mbrsMbph=" + data.get(4)
				+ "&mbrsTypCd=" + data.get(5)
				+ "&cnnDvsCd="+ data.get(6)
				;

    	LogHelper.d(TAG, "finalUrl>>>>"+mainUrl);

		PackageManager pm = getPackageManager();
		Intent typeBrowser = new Intent();
		typeBrowser.setAction(Intent.ACTION_VIEW);
		typeBrowser.addCategory(Intent.CATEGORY_BROWSABLE);
		typeBrowser.setData(Uri.parse(mainUrl));
		LogHelper.d(TAG, "finalUrl>>web view call 1 >> " + mainUrl);
		// Among apps that can open the URL as browsable, the first in list order matching either
		// of two browser package names is pinned. If none matches, the intent stays implicit and
		// the system chooses the handler.
		List<ResolveInfo> list = pm.queryIntentActivities(typeBrowser, 0);

		if (list.size() > 0)
		{
			for (ResolveInfo info : list)
			{
				String packageName = info.activityInfo.applicationInfo.packageName;

				if (packageName.equals("com.sec.android.app.sbrowser"))
				{
					typeBrowser.setPackage(packageName);
					break;
				}
				else if (packageName.equals("com.android.browser"))
				{
					typeBrowser.setPackage(packageName);
					break;
				}
			}
		}

		startActivity(typeBrowser);
		while (data.size() > 0)
		{
			String str = data.get(0);
			data.remove(0);
		}
		data.clear();
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		// Records this activity's simple class name in MainData each time it becomes visible.
		mMainData.setActivityName(TAG);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if( pd != null && pd.isShowing() )
		{
			pd.dismiss();
		}
		// Nulling pd after dismissal means the page callbacks, which null-check it, stop touching
		// the dialog.
		pd	= null;	
		if( m_tmoneyDialog != null )
		{
			m_tmoneyDialog.dismiss();
			m_tmoneyDialog = null;
		}
		
		// Also reached from finish; the null check inside webViewDestroy makes the second call do
		// nothing.
		webViewDestroy();
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onBackPressed() 
	{
		finish();
		overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
	}

	@Override
	public void finish() {
		super.finish();
		webViewDestroy();
	}
	

	
	/**
	 * Title-bar back button, closing with the same reverse animation as the system back key.
	 */
	View.OnClickListener Onclick = new View.OnClickListener()
    {
        public void onClick(View v) {
    		finish();
    		overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        }
    };
  	    
    public void gnbSetting() {
    	setContentView(R.layout.buy_content_sub_activity);
	}
    
    private boolean isFrontPointHost(String url) {
    	// Compares hosts only, ignoring case; if either URL yields no host, the result is false
    	// and memInfo is not appended.
    	String baseHost = Uri.parse(ServerConfig.getInstance(getApplicationContext()).getFrontPointBuyContentUrl()).getHost();
    	String host = Uri.parse(url).getHost();
    	return baseHost != null && host != null && baseHost.equalsIgnoreCase(host);
    }
    
    private void webViewDestroy() {
    	if( webview != null ) {
    		// Child views are removed before TEtc tears the WebView down, and the field is then
    		// nulled so later calls skip this block.
    		webview.removeAllViews();
    		TEtc.getInstance().finishWebview( BuyContentSubActivity.this, webview );
			webview = null;
    	}
    }

}
