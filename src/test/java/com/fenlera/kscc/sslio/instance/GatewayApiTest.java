/*
 * Runs MBR0003Instance against a server started fresh before each test, and records what reaches
 * its OnConnectionListener. Each test arms one failure on the server, executes the call and waits
 * until either callback has fired. It then checks how a server error code and an HTTP status
 * failure come through.
 */
package com.fenlera.kscc.sslio.instance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenlera.activity.ShellDevice;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;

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
	/**
	 * Slot 0 holds the success DTO, slot 1 the error code and slot 2 the error message.
	 */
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
		// A new server per test, so a failNext armed in one test cannot reach another.
		server = StandInServers.start();
	}

	private void await() throws InterruptedException {
		// The waitFor result is ignored. On a timeout the slots stay null and the assertions that
		// follow fail.
		ShellDevice.waitFor(() -> result[0] != null || result[1] != null);
	}

	@Test
	public void serverErrorReplyReachesErrorListener() throws Exception {
		// failNext is set before execute so that the very next request fails.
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

		// An HTTP 500 comes through as the UNKNOWN code, with the status in parentheses at the end
		// of the message. isNetWorkError accepts that code.
		assertEquals(CodeConstants.EERROR_CODE.UNKNOWN.getCode(), result[1]);
		assertTrue(((String) result[2]).endsWith("(500)"));
		assertTrue(APIInstance.isNetWorkError((String) result[1]));
	}
}
