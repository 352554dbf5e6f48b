package com.garsato.sslio.instance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC1411Response;
import com.garsato.sslio.http.PayHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.StandInServers;

/** The identity check (MPZC1411) through PayAPIInstance and PayHttpHelper to the stand-in pay server. */
@RunWith(RobolectricTestRunner.class)
public class PayServerApiTest {
	@Test
	public void identityCheckReplyCarriesServerSignatureThatVerifies() throws Exception {
		StandInServers.start();
		final PayCommonResponse[] ok = new PayCommonResponse[1];
		final String[] err = new String[1];
		new PayMPZC1411Instance(RuntimeEnvironment.getApplication(), new PayAPIInstance.OnPayApiListener() {
			@Override
			public void onPayAPISuccess(PayCommonResponse response) {
				ok[0] = response;
			}

			@Override
			public void onPayAPIError(String strServiceCode, String rescode, String resmessage) {
				err[0] = rescode;
			}
		}).execute("123456", PayAPIConstants.MPZC1411ReqCd.NEW, "Y");
		for (int i = 0; i < 100 && ok[0] == null && err[0] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		PayMPZC1411Response res = (PayMPZC1411Response) ok[0];
		assertNotNull(res.resbody.tmpyMbrsSno);
		// the same check PayCICheckFragment makes before it accepts the reply
		assertEquals(PayHttpUtils.generatorHmacCiSignature(PayAPIConstants.EAPI_LIST.MPZC1411.getApiCode(), res.txid, res.json),
				res.strResHmacHeader);
	}
}
