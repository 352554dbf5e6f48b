/*
 * Activity that shows a tutorial page in a WebView built at runtime and lets the user close it or
 * opt out of future tutorials. When a pop unit id is supplied, it preloads and shows that pop as
 * it closes. The URL and unit id come from intent extras. The opt-out goes through a tutorial use
 * case whose store is keyed by the SDK's app id.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore;
import com.zenvitec.buzzad.benefit.pop.domain.Injection;
import com.zenvitec.buzzad.benefit.pop.domain.TutorialUseCase;
import com.cyvinix.const_;

public class PopTutorialActivity extends AppCompatActivity {

    public static final String KEY_TUTORIAL_URL = "com.zenvitec.buzzad.benefit.pop.tutorial.KEY_TUTORIAL_URL";
    public static final String KEY_UNIT_ID = "com.zenvitec.buzzad.benefit.pop.tutorial.KEY_UNIT_ID";

    private WebView webView;
    private TutorialUseCase tutorialUseCase;
    private BuzzAdPop adPop;
    private ViewGroup webViewContainer;

    /**
     * Wraps a tutorial repository built from the given store and the remote config singleton.
     */
    private TutorialUseCase createTutorialUseCase(DataStore dataStore) {
        return new TutorialUseCase(Injection.getTutorialRepository(dataStore, PopRemoteConfig.getInstance()));
    }

    @Override
    public void finish() {
        // adPop is null when the intent carried no unit id. In that case finishing only closes the
        // tutorial, with no pop.
        if (adPop != null) {
            adPop.preloadAndShowPop();
        }
        super.finish();
    }

    /**
     * Any view other than the do-not-show-again button closes the tutorial without changing the
     * stored preference.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.bzPopTutorialDoNotShowAgain) {
            tutorialUseCase.setShouldShowTutorial(false);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bz_activity_pop_tutorial);
        tutorialUseCase = createTutorialUseCase(
                new PreferenceStore(
                        getApplicationContext(),
                        BuzzAdBenefitBase.getInstance().getCore().getAppId()));

        String tutorialUrl = getIntent().getStringExtra(const_.S2(3922));

        webViewContainer = findViewById(R.id.webviewContainer);
        // The WebView is created in code and added to the container, so onDestroy can detach and
        // destroy exactly this instance.
        webView = new WebView(this);
        webViewContainer.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Secure pages may not load plain HTTP content; the setting exists only from API 21,
            // hence the guard.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.loadUrl(tutorialUrl);

        String adPopUnitId = getIntent().getStringExtra(const_.S2(3923));

        if (adPopUnitId != null) {
            // The pop is only created here and used in finish.
            adPop = new BuzzAdPop(this, adPopUnitId);
        }
    }

    @Override
    protected void onDestroy() {
        // The view is removed from its container before destroy so it is no longer attached when
        // torn down. Nulling the field makes a repeated call skip this block.
        if (webView != null) {
            webViewContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
