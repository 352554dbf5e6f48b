// Stand-in for AdvancedWebView (im.delight.android.webview, not served by Maven Central):
// the pay screens use it only as a plain android.webkit.WebView.
package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {
	public AdvancedWebView(Context context) { super(context); }
	public AdvancedWebView(Context context, AttributeSet attrs) { super(context, attrs); }
	public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
