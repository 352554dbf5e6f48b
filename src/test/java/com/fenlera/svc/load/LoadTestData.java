package com.fenlera.svc.load;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.cyvinix.product.keypadsuit.button.KeyPadButton;
import com.cyvinix.product.keypadsuit.generator.ServerSyncPinGenerator;
import com.cyvinix.product.keypadsuit.view.KeyPad;
import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0003Instance;
import com.fenlera.dto.CardList;
import com.fenlera.kscc.sslio.instance.TRDR0012Instance;
import com.fenlera.kscc.sslio.instance.TRDR0013Instance;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.utils.keypad.KeyPadActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import servers.StandInServers;

/** Test data of the load screens: the gateway member, the card list TRDR0012 leaves, the secure keypad. */
public final class LoadTestData {
	/** The fee table start() fills once, which forget() brings back. */
	private static final java.util.Map<String, JsonObject> FEES = new java.util.HashMap<>(StandInServers.start().fees);

	/** The phone (ShellDevice), unpaid, with the app's preference singletons made anew for this test's application. */
	public static Application phone() {
		ReflectionHelpers.setStaticField(TmoneyData.class, "mInstance", null);
		ReflectionHelpers.setStaticField(MemberData.class, "mInstance", null);
		Application app = ShellDevice.setUp();
		ShellDevice.servers.payApproved = false;
		return app;
	}

	/** Leaves the servers as other tests expect them: unpaid, the fee table start() filled, no trades, cards or L.POINT cards of this phone. */
	public static void forget() {
		StandInServers servers = StandInServers.start();
		servers.payApproved = false;
		servers.trades.clear();
		servers.fees.clear();
		servers.fees.putAll(FEES);
		servers.cards.clear();
		servers.mileagePasswords.clear();
		servers.lpointCards.clear();
		servers.records.clear();
	}

	/** The fee table's entry (TRDR0016) for pay type type of group group: no fee, 1,000 at least. */
	public static void noFee(String type, String group) {
		ShellDevice.servers.fees.put(type, JsonParser.parseString("{pymMnsGrpCd:'" + group + "',fee:'0',minChg:'1000',minFee:'0'}").getAsJsonObject());
	}

	/** The gateway's member record for this phone's card, and the app's copy of it (MBR0003, as intro fetches it). */
	public static JsonObject member(Context app, String fields) throws InterruptedException {
		JsonObject m = JsonParser.parseString("{afltCd:'01',afltStupYn:'Y',usrUseLtnCd:'',ucfmYn:'N'," + fields + "}").getAsJsonObject();
		ShellDevice.servers.members.put(TmoneyData.getInstance(app).getCardNumber(), m);
		boolean[] done = {false};
		new MBR0003Instance(app, new APIInstance.OnConnectionListener() {
			@Override
			public void onConnectionSuccess(String api, ResponseDTO dto) {
				done[0] = TmoneyData.getInstance(app).setTmoneyData((MBR0003ResponseDTO) dto);
			}

			@Override
			public void onConnectionError(APIConstants.EAPI_CONST api, String code, String msg) {
			}
		}).execute();
		ShellDevice.waitFor(() -> done[0]);
		return m;
	}

	/**
	 * Types the digits on the secure keypad the field opens: touches each digit's key once the keys show the token's layout,
	 * then OK unless the full field already handed its result back; the keypad's own result goes back to the screen.
	 * Returns what the keypad sent, its ciphertext.
	 */
	public static String type(Activity a, int field, String digits) throws Exception {
		IntroNewUserTest.tap(a, field);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null
				&& KeyPadActivity.class.getName().equals(shadowOf(a).peekNextStartedActivity().getComponent().getClassName())));
		Intent started = shadowOf(a).getNextStartedActivity();
		shadowOf(a).getNextStartedActivityForResult();
		Activity pad = IntroNewUserTest.open(started);
		KeyPad keys = pad.findViewById(R.id.keypad);
		assertTrue(ShellDevice.waitFor(() -> {
			List<KeyPadButton> shown = ReflectionHelpers.getField(keys, "buttons");
			long[] layout = ServerSyncPinGenerator.layout(keys.getProperty("token"), keys.getProperty("counter"));
			return shown != null && shown.size() >= layout.length && shown.get(0).displayValue().equals(layout[0] == -1 ? "_" : String.valueOf((char) layout[0]));
		}));
		for (char d : digits.toCharArray()) {
			if (pad.isFinishing()) break;	// a full field hands its result back by itself
			for (KeyPadButton key : ReflectionHelpers.<List<KeyPadButton>>getField(keys, "buttons")) {
				if (key.displayValue().equals(String.valueOf(d))) {
					for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
						keys.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, key.getRect().centerX(), key.getRect().centerY(), 0));
					}
					break;
				}
			}
		}
		if (!pad.isFinishing()) {
			IntroNewUserTest.tap(pad, R.id.nf_num_ok);
		}
		assertTrue(ShellDevice.waitFor(pad::isFinishing));
		shadowOf(a).receiveResult(started, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
		ShellDevice.idle();
		return shadowOf(pad).getResultIntent().getStringExtra("encdata");
	}

	/** Taps the view once the user has scrolled it into the window, whole (fails when it can't be reached). */
	public static void tapInReach(android.view.View v) throws InterruptedException {
		assertTrue(v + " out of reach", com.fenlera.fragment.MainHomeSmallScreenTest.whole(v));
		ReflectionHelpers.setStaticField(com.soldarix.utils.helper.KeyboardHelper.class, "mLastClickTime", -600L);
		v.performClick();
		ShellDevice.idle();
	}

	/** type, once the user has scrolled the field into the window, whole (fails when it can't be reached). */
	public static String typeInReach(Activity a, int field, String digits) throws Exception {
		assertTrue(a.findViewById(field) + " out of reach", com.fenlera.fragment.MainHomeSmallScreenTest.whole(a.findViewById(field)));
		return type(a, field, digits);
	}

	/**
	 * The card form of the auto-load registration and change screens, filled in as a woman would: the first card company of
	 * the grid, its card typed on the secure keypad, 남성 unticked, and 내국인 unticked unless citizen; every control scrolled to.
	 */
	public static void womansCard(Activity a, boolean citizen) throws Exception {
		android.view.ViewGroup companies = a.findViewById(R.id.vg_card_alliance_list);
		assertTrue(ShellDevice.waitFor(() -> companies.getChildCount() > 0));
		tapInReach(companies.getChildAt(0));
		typeInReach(a, R.id.et_card_no, "9410123412341234");
		typeInReach(a, R.id.et_valid, "1228");
		typeInReach(a, R.id.et_cvc, "123");
		typeInReach(a, R.id.et_password, "12");
		typeInReach(a, R.id.et_birthday, "19900101");
		tapInReach(a.findViewById(R.id.cb_sex));
		if (!citizen) tapInReach(a.findViewById(R.id.cb_citizen));
		assertTrue(!((android.widget.CheckBox) a.findViewById(R.id.cb_sex)).isChecked() && ((android.widget.CheckBox) a.findViewById(R.id.cb_citizen)).isChecked() == citizen);
	}

	/** The setup values TRDR0013 brings (as intro asks for them) into the app's preferences: the load rates among them. */
	public static void setupValues(Application app) throws InterruptedException {
		boolean[] done = {false};
		new TRDR0013Instance(app).execute().subscribe(r -> done[0] = true, e -> done[0] = true);
		ShellDevice.waitFor(() -> done[0]);
	}

	/** The card companies TRDR0012 brings (as intro asks for them) into card_list.json, as the app reads them. */
	public static CardList cardList(Application app) throws Exception {
		boolean[] done = {false};
		new TRDR0012Instance(app).execute().subscribe(r -> done[0] = true, e -> done[0] = true);
		ShellDevice.waitFor(() -> done[0]);
		return new Gson().fromJson(new String(java.nio.file.Files.readAllBytes(new java.io.File(app.getFilesDir(), "card_list.json").toPath()), "UTF-8"), CardList.class);
	}
}
