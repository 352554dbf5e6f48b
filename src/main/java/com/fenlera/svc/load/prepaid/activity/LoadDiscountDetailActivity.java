package com.fenlera.svc.load.prepaid.activity;

import android.os.Bundle;
import android.webkit.WebSettings;

import com.fenlera.config.ServerConfig;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.webview.WebViewBackActivity;

import java.util.HashMap;

/**
 * Web page showing load discount details for the current member and card.
 */
public class LoadDiscountDetailActivity extends WebViewBackActivity
{
    private String m_strUrl = null;


    /**
     * Builds the discount page URL from the service id, the member management number and the card
     * number. This must run before SetWebView, which loads m_strUrl.
     */
    public void SetEtc()
    {
        SetIsLock(true);

        HashMap<String, String> param = new HashMap<>();
        param.put("appId", "01");
        param.put("svcId", GetStrParam1());
        param.put("mbrsMgrNo", MemberData.getInstance(this.getApplicationContext()).getManageNumber());
        param.put("mbrsCardNo", TmoneyData.getInstance(this.getApplicationContext()).getCardNumber());

        m_strUrl = ServerConfig.getInstance(this).getLoadDiscountURL(param);
    }

    /**
     * Wide viewport with an initial scale of 1 fits the page to the view's width, and zoom stays
     * off.
     */
    public void SetWebView()
    {
        /* 자바Script 사용을 On 한다 */
        GetTWebView().getSettings().setJavaScriptEnabled(true);
        /* UI 적용도와 관련된 Method 들.. */
        // 1. 초기 Scale 을 100%로 설정한다.
        GetTWebView().getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // 2. WebView 의 세로스롤바를 적용한다.
        GetTWebView().setVerticalScrollbarOverlay(true);
        // 3. 안드로이드의 WebView 자체는 설정한 페이지의 화면 폭보다 작지만, HTML 코드상에서 강제로 # px 설정이 된 경우
        //    그것보다 큰 페이지도 보여질 수 있다. 따라서 페이지의 폭과 WebView 의 폭을 맞추도록 한다.
        GetTWebView().getSettings().setUseWideViewPort(true);
        // 4. PC/Mobile 뷰가 다른 경우는 PC뷰에 맞추도록 한다.
        GetTWebView().setInitialScale(1);
        // 5. WebView 에서 Zoom 컨트롤을 적용하지 않도록 처리한다.
        GetTWebView().getSettings().setSupportZoom(false);
        // 6. 웹뷰를 강제로 리다이렉션해서 띄운다.
        LoadUrl(m_strUrl);
    }

    @Override
    public void finish() {
        super.finish();

        // The URL is cleared only after the screen has begun finishing.
        m_strUrl = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This order is required because SetWebView reads the URL that SetEtc sets.
        SetEtc();
        SetWebView();

    }
}
