package com.fenlera.kscc.sslio.instance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TRDR0016ResponseDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import servers.StandInServers;

/** Gateway calls through the app's APIInstance to the stand-in mobile API server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GatewayApiTest {
	private StandInServers server;
	private final Object[] result = new Object[3];

	private final APIInstance.OnConnectionListener listener = new APIInstance.OnConnectionListener() {
		@Override
		public void onConnectionSuccess(String strCmd, ResponseDTO responseDto) {
			result[0] = responseDto;
		}

		@Override
		public void onConnectionError(APIConstants.EAPI_CONST eApi, String strCode, String strMsg) {
			result[1] = strCode;
			result[2] = strMsg;
		}
	};

	@Before
	public void setUp() {
		server = StandInServers.start();
	}

	private void await() throws InterruptedException {
		for (int i = 0; i < 100 && result[0] == null && result[1] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void memberInfoIsAnsweredFromServerStateAndParsed() throws Exception {
		new MBR0003Instance(RuntimeEnvironment.getApplication(), listener).execute();
		await();

		MBR0003ResponseDTO dto = (MBR0003ResponseDTO) result[0];
		assertEquals(APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0003, dto.getCmd());
		assertEquals(CodeConstants.EPARTNER_CODE.MTMONEY.getCode(), dto.getResponse().getAfltCd());
		assertTrue(server.requests.contains("gw:MBR0003"));
	}

	/** The member's registered cards: two registered, one deleted, the list holds the other. */
	@Test
	public void registeredCardListFollowsRegisterAndDelete() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		new TMCR0001Instance(app, listener).execute("tester01", "1010000000000001", "123");
		await();
		result[0] = null;
		new TMCR0001Instance(app, listener).execute("tester01", "1010000000000002", "456");
		await();
		result[0] = null;
		new TMCR0002Instance(app, listener).execute("tester01", "1010000000000001");
		await();
		result[0] = null;
		new TMCR0003Instance(app, listener).execute("tester01", "", "1", "");
		await();

		TMCR0003ResponseDTO dto = (TMCR0003ResponseDTO) result[0];
		assertEquals("1", dto.getResponse().getTotNcnt());
		assertEquals("1010000000000002", dto.getResponse().getRgtCardList().get(0).getTmcrNo());
	}

	/** Phone-bill fees come from the server's fee table for the phone-bill group. */
	@Test
	public void phoneBillFeesAreListed() throws Exception {
		com.google.gson.JsonObject fee = new com.google.gson.JsonObject();
		fee.addProperty("pymMnsGrpCd", CodeConstants.PYM_MNS_GRP_CD.PhoneBill.getCode());
		fee.addProperty("fee", "3.5");
		server.fees.put(CodeConstants.EPAYMENT_TYPE.PHONEBILL.getType(), fee);
		new TRDR0016Instance(RuntimeEnvironment.getApplication(), listener).execute(CodeConstants.EPAYMENT_TYPE.PHONEBILL.getPymMnsGrpCd());
		await();

		TRDR0016ResponseDTO.TRDR0016List bill = null;
		for (TRDR0016ResponseDTO.TRDR0016List each : ((TRDR0016ResponseDTO) result[0]).getResponse().getPhonebill()) {
			if (each.getPymMnsTypCd().equals(CodeConstants.EPAYMENT_TYPE.PHONEBILL.getType())) bill = each;
		}
		assertEquals("3.5", bill.getFee());
	}

	@Test
	public void serverErrorReplyReachesErrorListener() throws Exception {
		server.failNext = "E100";
		new MBR0003Instance(RuntimeEnvironment.getApplication(), listener).execute();
		await();

		assertEquals("E100", result[1]);
	}

	@Test
	public void httpStatusFailureBecomesUnknownNetworkError() throws Exception {
		server.failNext = "HTTP500";
		new MBR0003Instance(RuntimeEnvironment.getApplication(), listener).execute();
		await();

		assertEquals(CodeConstants.EERROR_CODE.UNKNOWN.getCode(), result[1]);
		assertTrue(((String) result[2]).endsWith("(500)"));
		assertTrue(APIInstance.isNetWorkError((String) result[1]));
	}
}
