package com.fenlera.svc.load.prepaid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.fenlera.activity.ShellDevice;
import com.fenlera.config.ServerConfig;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.usim.ndk.ShadowUsimKey;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.usim.UsimApplet;

/** Account-transfer load: the card's chip is selected, the bank-transfer order page opens, and its result is sent as a payment load (T5). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUsimKey.class)
public class LoadAccountTransferActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	@Test
	public void transferPageOpensAndItsResultIsSentForLoading() throws Exception {
		Application app = LoadTestData.phone();
		LoadAccountTransferActivity a = Robolectric.buildActivity(LoadAccountTransferActivity.class, new Intent(app, LoadAccountTransferActivity.class)
				.putExtra("amount", 10000).putExtra("fee", 0)).setup().get();
		WebView web = (WebView) LoadTossPaycoInputActivityTest.findWebView(a.findViewById(android.R.id.content));
		assertTrue(ShellDevice.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
		assertEquals(ServerConfig.getInstance(app).getLoadOrderPre(), shadowOf(web).getLastLoadedUrl());
		// the order page hands the transfer's key to the app through its HybridApp bridge
		((LoadAccountTransferActivity.HybridApp) shadowOf(web).getJavascriptInterface("HybridApp")).execute("KCP-ORDER-1", "ENCKEY");
		// the payment load goes to the socket server (T5); its stand-in has no T5 reply yet, so nothing is loaded
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		assertTrue(ShellDevice.servers.requests.contains("io:T5"));
		assertEquals(10000, UsimApplet.get().getBalance());
	}
}
