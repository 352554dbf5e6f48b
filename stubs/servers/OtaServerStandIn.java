// Stand-in for the transit-card OTA server (ServerConstants.TMONEY_OTA_URL, outside): answers the
// fixed-width OTA messages of com.fenlera.ota (414-byte header, body length as 8 digits at 406):
// IsrInfInqrC (issue state from what it has issued: 0 to issue, 1 issued, 2 to reissue on a new phone), rqstCrdPrdIn
// (two products) and IssuReqC (issue/reissue send INSTALL 80E6, alias sends STORE DATA 80E2;
// when the USIM's answers come back ending in 9000 the issue is done and recorded; membership,
// duty 04, sends UPDATE RECORD 00DC of the record numbered by the PBCM code: a 6-byte code from the
// affiliate product (CAPP service id), an 8-byte membership number, valid-until 2030-12-31).
// It keeps which USIM (unique card number) was issued for which phone.
package servers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class OtaServerStandIn {
	/** Issued USIMs: unique card number -> phone number. */
	public static final Map<String, String> issued = new ConcurrentHashMap<>();
	private static final AtomicInteger seq = new AtomicInteger(1);

	private static String field(String body, int off, int len) {
		return body.length() < off + len ? "" : body.substring(off, off + len).trim();
	}

	private static String pad(String s, int len) {
		StringBuilder b = new StringBuilder(s.length() > len ? s.substring(0, len) : s);
		while (b.length() < len) b.append(' ');
		return b.toString();
	}

	private static String packet(String programId, String body) {
		return pad(programId, 16) + pad("OTA", 3) + pad("", 387) + String.format("%08d", body.length()) + body;
	}

	/** Common head: request serial, message kind, service, serial, SP, result code, state flag. */
	private static String head(String sno, int msgSno, String rst, String state) {
		return pad(sno, 16) + "2" + "OTA" + String.format("%03d", msgSno) + pad("doz01", 7) + rst + pad(state, 1);
	}

	/** The answer to one posted message (null: not an OTA message). */
	public static String answer(String all) {
		if (all.length() < 414) return null;
		String program = all.substring(0, 16).trim();
		String body = all.substring(414);
		String sno = field(body, 0, 16);
		if (sno.isEmpty()) sno = String.format("OTA%013d", seq.getAndIncrement());
		int msgSno = Integer.parseInt(body.substring(20, 23).trim().isEmpty() ? "1" : body.substring(20, 23).trim());
		String tail = pad("0000", 4) + pad("", 300);
		if ("IsrInfInqrC".equals(program)) {
			String uicc = field(body, 48, 16), phone = field(body, 80, 12);
			String state = !issued.containsKey(uicc) ? "0" : issued.get(uicc).equals(phone) ? "1" : "2";
			return packet(program, head(sno, msgSno, "1", state) + body.substring(32, 343) + tail);
		}
		if ("rqstCrdPrdIn".equals(program)) {
			String prods = pad("000001", 6) + pad("Tmoney Adult", 20) + pad("Adult transit card", 50) + pad("0", 20) + pad("01", 2)
					+ pad("000002", 6) + pad("Tmoney Mobile", 20) + pad("Mobile transit card", 50) + pad("0", 20) + pad("01", 2);
			return packet(program, head(sno, msgSno, "1", "0") + body.substring(32, 67) + "002" + prods + tail);
		}
		if ("IssuReqC".equals(program)) {
			String duty = field(body, 32, 2), uicc = field(body, 34, 16), phone = field(body, 50, 12), cardNo = field(body, 105, 16);
			int cnt = Integer.parseInt(field(body, 131, 3).isEmpty() ? "0" : field(body, 131, 3));
			String apdus = cnt == 0 ? "" : field(body, 134, cnt * 260);
			String rst = "1", script = "", state = "0003";
			if (apdus.isEmpty()) {
				String capp = field(body, 85, 20);
				script = "04".equals(duty) ? String.format("00DC%02X0440%012d%016d20301231", Integer.parseInt(field(body, 121, 6)),
						Math.abs((long) capp.hashCode()), Math.abs((long) (uicc + capp).hashCode())) + "00".repeat(46) + "^9000"
						: "02".equals(duty) || "01".equals(duty) ? "80E60C0000^9000"
						: "80E2000005" + String.format("%010d", Math.abs((uicc + phone).hashCode()) % 1000000000L + 1) + "^9000";
			} else {
				for (String r : apdus.split("\\|")) {
					if (!r.endsWith("9000")) rst = "0";
				}
				if ("1".equals(rst) && !"04".equals(duty)) {
					issued.put(uicc, phone);
					state = "0007";
				}
			}
			int blocks = (script.length() + 259) / 260;
			String msg = "1".equals(rst) ? "" : "issue failed";
			String out = head(sno, msgSno, rst, "0") + pad(duty, 2) + pad(uicc, 16) + pad(phone, 12) + body.substring(62, 105)
					+ pad(cardNo, 16) + body.substring(121, 127) + state + String.format("%03d", blocks) + pad(script, blocks * 260)
					+ "0000" + pad(msg, 300);
			return packet(program, out);
		}
		return null;
	}
}
