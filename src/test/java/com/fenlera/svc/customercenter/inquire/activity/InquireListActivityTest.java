/*
 * Covers the 1:1 inquiry screens. A member without a manage number is asked to register an ID. A
 * full run writes an inquiry, finds it on the list, opens its detail, edits it and sees the edit.
 * Because the web views keep no posted page, posted rebuilds each page from the screen's memInfo,
 * follow hands a link or script address to the screen's web view client and opens the screen it
 * starts, and submit posts a page's form, each page's text feeding the next step.
 */
package com.fenlera.svc.customercenter.inquire.activity;

import static com.fenlera.activity.IntroNewUserTest.open;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.fenlera.R;
import com.fenlera.activity.IdRegistActivity;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.config.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class InquireListActivityTest {

	@Test
	public void aGuestIsSentToRegisterAnIdFirst() throws InterruptedException {
		Application app = ShellDevice.setUp();
		// An empty MemberManageNumber is what makes the user a guest for this screen.
		com.fenlera.preferences.MemberData.getInstance(app).putString("MemberManageNumber", "");
		InquireListActivity a = Robolectric.buildActivity(InquireListActivity.class, new Intent(app, InquireListActivity.class)).setup().get();
		while (shadowOf(a).getNextStartedActivity() != null) ;
		assertEquals(app.getString(R.string.inquire_dialog), ShellDevice.dialogText());
		// dialog_right is the confirming button, and it must lead to IdRegistActivity.
		ShellDevice.tapDialog(R.id.dialog_right);
		assertEquals(IdRegistActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anInquiryWrittenIsListedOpensInDetailAndIsEdited() throws Exception {
		Application app = ShellDevice.setUp();
		// The app starts from its launcher intent, and the inquiry screen is reached through the
		// menu taps that follow.
		Activity home = IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		tap(home, R.id.menu_cs);
		tap(home, R.id.id_side_guide_question);
		ServerConfig urls = ServerConfig.getInstance(app);
		Activity list = open(shadowOf(home).getNextStartedActivity());
		// The list page is posted with nothing before memInfo, and a new member has no inquiries
		// yet.
		String empty = posted(list, urls.getInquireListUrl(), "");
		assertTrue(empty, empty.contains("문의 내역이 없습니다."));

		// 1:1 문의하기 opens the write page; its form's answer hands the new inquiry's number to the app, which goes back to the list
		Activity write = follow(list, "mWebview", empty, "1:1 문의하기");
		// The write page's hidden fields are sent with the typed title and body, and the answer
		// holds a toapp: script address rather than a link.
		String written = submit(posted(write, urls.getInquireWriteUrl(), ""), "qstnTtl=카드 분실&qstnCtt=지하철에서 잃어버렸습니다.");
		// A null text makes follow look for location.href instead of an a element.
		Activity listed = follow(write, "webview", written, null);
		String page = posted(listed, urls.getInquireListUrl(), "");

		// the list links the inquiry to its detail, which offers the edit; the edit comes back to the detail, edited
		Activity detail = follow(listed, "mWebview", page, "카드 분실");
		// The detail screen carries the inquiry number in its seq extra, and the edit form is
		// posted with cnslQstnSno set to it.
		String seq = detail.getIntent().getStringExtra("seq");
		String shown = posted(detail, urls.getInquireDetailUrl(), "");
		assertTrue(shown, shown.contains("<h2>카드 분실</h2>") && shown.contains("<p>지하철에서 잃어버렸습니다.</p>"));
		Activity edit = follow(detail, "webview", shown, "수정");
		String form = posted(edit, urls.getInquireEditUrl(), "cnslQstnSno=" + seq + "&");
		assertTrue(form, form.contains("value=\"카드 분실\""));
		Activity edited = follow(edit, "webview", submit(form, "qstnTtl=카드 분실&qstnCtt=2호선에서 잃어버렸습니다."), null);
		// The screen reached after the edit must carry the same seq, so the edit did not make a
		// new inquiry.
		assertEquals(seq, edited.getIntent().getStringExtra("seq"));
		assertTrue(posted(edited, urls.getInquireDetailUrl(), "").contains("<p>2호선에서 잃어버렸습니다.</p>"));
	}

	/** The page the screen's web view posts its member data (memInfo) to (Robolectric's web view keeps no post). */
	private static String posted(Activity a, String url, String before) throws Exception {
		// memInfo is read by reflection and appended after before, so a non-empty before must end
		// in &, as cnslQstnSno=…& does.
		return ShellDevice.page(url, before + ReflectionHelpers.getField(a, "memInfo"));
	}

	/** Hands the page's link named text (else the toapp: address its script goes to) to the screen's web view client; the screen it opens. */
	private static Activity follow(Activity a, String webField, String page, String text) throws Exception {
		// The text is quoted so that characters such as ? in a title match literally, and either
		// way the address must start with toapp:.
		Matcher link = Pattern.compile(text == null ? "location.href='(toapp:[^']*)'" : "<a href=\"(toapp:[^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(page);
		assertTrue(page, link.find());
		// List screens hold their web view in mWebview and the other screens in webview, so the
		// caller names the field.
		WebView web = ReflectionHelpers.getField(a, webField);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		// idle lets the client's work run before the started activity is read.
		ShellDevice.idle();
		return open(shadowOf(a).getNextStartedActivity());
	}

	/** Posts the page's form: its hidden fields and the fields typed. */
	private static String submit(String page, String typed) throws Exception {
		Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\"").matcher(page);
		assertTrue(page, action.find());
		StringBuilder form = new StringBuilder();
		// Each hidden value is URL-encoded in UTF-8 and followed by &, so a trailing & ends the
		// form.
		for (Matcher hidden = Pattern.compile("type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(page); hidden.find(); ) {
			form.append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), StandardCharsets.UTF_8)).append('&');
		}
		for (String field : typed.split("&")) {
			// Typed pairs are split on & and then at their first =, so only the value is encoded.
			// For example, qstnTtl=카드 분실 keeps qstnTtl= as it is, and a typed value cannot hold &.
			form.append(field.substring(0, field.indexOf('=') + 1)).append(URLEncoder.encode(field.substring(field.indexOf('=') + 1), StandardCharsets.UTF_8)).append('&');
		}
		return ShellDevice.page(action.group(1), form.toString());
	}
}
