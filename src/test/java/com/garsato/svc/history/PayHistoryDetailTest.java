package com.garsato.svc.history;

import static com.garsato.svc.init.PaySignUpPinTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.garsato.preferences.PayData;
import com.garsato.svc.webview.PayBaseWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import servers.StandInServers;

/** The pay history: a web page from the pay server whose rows open the native detail screens through the app's bridge. */
@RunWith(RobolectricTestRunner.class)
public class PayHistoryDetailTest {

	/** Opens the history list as the app does and returns what a tap on each row of the page posts to the bridge, newest first. */
	public static List<String> historyRows(PayHistoryListActivity[] opened) throws Exception {
		PayHistoryListActivity list = opened[0] = Robolectric.buildActivity(PayHistoryListActivity.class).setup().get();
		WebView web = list.findViewById(R.id.ewebview);
		await(() -> shadowOf(web).getLastLoadedUrl() != null);
		// the web view sends the pay session's cookie, which the app set for the pay server
		String url = shadowOf(web).getLastLoadedUrl();
		// (PayServerConstants may hold the address read before an earlier test of this sandbox started the stand-ins)
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServers.PORT + new URL(url).getFile()).openConnection();
		c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
		String page = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		List<String> rows = new ArrayList<>();
		Matcher m = Pattern.compile("data-msg=\"([^\"]*)\"").matcher(page);
		while (m.find()) {
			rows.add(m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&amp;", "&"));
		}
		return rows;
	}

	/** Taps a row: the page posts its message to the app's bridge; returns the detail screen it starts. */
	public static Intent tapRow(PayHistoryListActivity list, String row) {
		PayBaseWebActivity.BaseBridge bridge = (PayBaseWebActivity.BaseBridge) shadowOf((WebView) list.findViewById(R.id.ewebview)).getJavascriptInterface("appInterface");
		bridge.postMessage(row);
		ShadowLooper.idleMainLooper();
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void historyOfNoPayMemberAsksForIdentityCheck() throws Exception {
		org.robolectric.util.ReflectionHelpers.setStaticField(PayData.class, "mInstance", null);
		RuntimeEnvironment.getApplication().getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().clear().commit();
		PayHistoryListActivity list = Robolectric.buildActivity(PayHistoryListActivity.class).setup().get();

		assertEquals(list.getString(R.string.pay_msg_err_pay_ci_check), ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_left);
		assertEquals(true, list.isFinishing());
	}
}
