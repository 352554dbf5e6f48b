// Stand-in for the servers the app talks to (they can't be had here): the mobile API gateway
// (kscc/sslio, JSON at ServerConstants.MOBILE_2_API), the pay server (garsato/sslio, JSON at
// PayAPIConstants.MAINAPIURL), and the admin/banner, point, member, simple-setup, attendance, MKTP,
// push, UPS, TPO, OTA, LiveCheck and key servers and the image host named by ServerConfig. One HTTP server on 127.0.0.1
// that keeps its own state (members, cards, balances, trades, pay members, points, items per command)
// and answers from it. ServerConstants.toLocal points the app's addresses here (property
// "standin.server"); start() also plugs SocketStandIn in for the socket server. Payment approvals
// answer unpaid unless a test sets payApproved. Pay messages are signed with HMAC-SHA256 (Base64)
// under the same key and field order as com.garsato.sslio.http.PayHttpUtils.
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServers {
	/** Port of the HTTP stand-in (system property "standin.port", so two test runs can share a machine). */
	public static final int PORT = Integer.getInteger("standin.port", 18080);
	static final String HMAC_HEADER = "Authorization";
	/** LiveCheck (16844, 28777) and secure-keypad key (7224) ports that ServerConfig joins to the IP. */
	private static final int[] EXTRA_PORTS = {16844, 28777, 7224};
	private static StandInServers running;

	/** Member data by card number (gateway MBR/SIN/TMCR services). */
	public final Map<String, JsonObject> members = new ConcurrentHashMap<>();
	/** Card balances by card number, changed by confirmed loads. */
	public final Map<String, Integer> balances = new ConcurrentHashMap<>();
	/** Open and confirmed charge trades by trade number. */
	public final Map<String, JsonObject> trades = new ConcurrentHashMap<>();
	/** Setup values sent by TRDR0013 (afltStupDvsCd -> afltStupVal). */
	public final Map<String, String> setup = new ConcurrentHashMap<>();
	/** Pay members by member serial number. */
	public final Map<String, JsonObject> payMembers = new ConcurrentHashMap<>();
	/** The pay server's data services (terms, methods, balance, charge, refund) over payMembers. */
	public final PayServerStandIn payServer = new PayServerStandIn();
	/** The point mall's tabs and pages (servers/PointMallStandIn), over items. */
	private final PointMallStandIn pointMall = new PointMallStandIn(this);
	/** Item lists of the admin/MKTP/point/push servers by path or command. */
	public final Map<String, JsonArray> items = new ConcurrentHashMap<>();
	/** Point balances by member management number. */
	public final Map<String, Integer> points = new ConcurrentHashMap<>();
	/** The hours the point server converts mileage to the card (all day: its balance replies mark no pause, chk_use_time_yn N). */
	public final String[] mileageHours = {"00:00", "24:00"};
	/** Free refunds left by card number (user server's refundFee.json). */
	public final Map<String, Integer> freeRefunds = new ConcurrentHashMap<>();
	/** Antenna info of the phone models the admin server knows, by model name; other models answer 403 (unsupported). */
	public final Map<String, JsonObject> antennas = new ConcurrentHashMap<>();
	/** Member server accounts by member id (M000040 joins one, M000020 checks its password, M001010 lists those of a card). */
	public final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
	/** Texts the member server sent, by phone number: M000252's new password (mbr_id, lgn_pwd). */
	public final Map<String, JsonObject> texts = new ConcurrentHashMap<>();
	/** Mails the member server sent, by address: M000030's password reset (mbr_id, link to the member site's reset page). */
	public final Map<String, JsonObject> mails = new ConcurrentHashMap<>();
	/** Payment method fees by pymMnsTypCd: pymMnsGrpCd, fee (percent), minChg, minFee (TRDR0016). */
	public final Map<String, JsonObject> fees = new ConcurrentHashMap<>();
	/** L.POINT cards (easy pay E4) by card number: password (pwd) and points, which an E4 load (PRCG0006) pays with. */
	public final Map<String, JsonObject> lpointCards = new ConcurrentHashMap<>();
	/** Transit cards registered by member id (TMCR0001 adds, TMCR0002 removes, TMCR0003 lists). */
	public final Map<String, JsonArray> cards = new ConcurrentHashMap<>();
	/** Card companies by list (prcg/dpcg Recommender/NonRecommender, groups of com.fenlera.dto.CardGroup) that TRDR0012 answers. */
	public final JsonObject cardGroups = new JsonObject();
	/** Mileage card passwords by integrated member id (TMCR0004 or PRCG0007 sets one, TMCR0005 tells if there is one). */
	public final Map<String, String> mileagePasswords = new ConcurrentHashMap<>();
	/** Resident numbers members registered for the income deduction, by integrated member id (TMCR0006 keeps, TMCR0007 tells). */
	public final Map<String, String> incomeDeductions = new ConcurrentHashMap<>();
	/** Banks a refund can be paid to, by bank code (ACRY0004 lists them). */
	public final Map<String, String> banks = new java.util.concurrent.ConcurrentSkipListMap<>();
	/** Card records the app sent (TRDR0003) by card number and NTep: tag, amount and the date the server holds for each. */
	public final Map<String, JsonObject> records = new ConcurrentHashMap<>();
	/** The TPO server's polling setting (A0040, "INTERVAL|FROM|TO"): phones send on every INTERVAL-th alarm between FROM and TO (HHmm). */
	public volatile String tpoPolling = "1|0600|2359";
	/** What phones sent the TPO server (A0042): the card's chip info, latest purse and transaction records, first flag. */
	public final List<JsonObject> tpoReports = new CopyOnWriteArrayList<>();
	/** The socket server of com.soldarix.io, answering through IOConfig's seam. */
	public final SocketStandIn socket = new SocketStandIn(this);
	/** What each request asked for: "gw:MBR0003", "pay:MPZC1411", "io:T1", or the path. */
	public final List<String> requests = new CopyOnWriteArrayList<>();
	/** Payments (card loads, pay charges and payments) are approved only when this is set. */
	public volatile boolean payApproved = false;
	/** When set, the next gateway reply is an error with this code ("HTTP500": a bare status 500). */
	public volatile String failNext = null;

	private final AtomicInteger seq = new AtomicInteger(1000);
	private final List<HttpServer> servers = new ArrayList<>();

	/** Starts the servers once per process and points the app at them. */
	public static synchronized StandInServers start() {
		// Robolectric loads this class anew for each sandbox: the previous sandbox's servers
		// (kept where every class loader sees them) give up the ports, and are started anew here.
		Object previous = System.getProperties().get(StandInServers.class.getName());
		if (running == null || previous != running.servers) {
			StandInServers s = new StandInServers();
			if (previous instanceof List) {
				for (Object server : (List<?>) previous) {
					((HttpServer) server).stop(0);
				}
			}
			System.getProperties().put(StandInServers.class.getName(), s.servers);
			try {
				s.listen(PORT);
				for (int port : EXTRA_PORTS) {
					try {
						s.listen(port);
					} catch (IOException ignored) {
						// a busy extra port leaves only that server out
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("standin.server", "http://127.0.0.1:" + PORT);
			com.soldarix.io.config.IOConfig.getInstance().setIoInterface(s.socket);
			// the phone's key store (device/keystore), registered as the platform does at app start
			java.security.Security.removeProvider(device.keystore.AndroidKeyStoreStandIn.NAME);
			java.security.Security.addProvider(new device.keystore.AndroidKeyStoreStandIn());
			s.setup.put("SEND_LOG_INTERVAL_MIN", "-1");
			s.setup.put("TMILEAGE_DISCOUNT_PERCENT", "0");
			s.setup.put("LIVECHECK_CYCLE_PREPAID", "1440");
			s.setup.put("LIVECHECK_CYCLE_POSTPAID", "1440");
			// load rates in whole percent, as the fee table holds them (the screens read only the digits): account transfer, gift vouchers
			s.setup.put("FEE_TRANSFER", "1");
			s.setup.put("FEE_CULTURE", "5");
			s.setup.put("FEE_HAPPYMONEY", "5");
			s.antennas.put("robolectric", JsonParser.parseString("{\"ltntLocTypCd\":\"중앙\",\"ltntTypeCd\":\"후면\",\"authRst\":\"Y\"}").getAsJsonObject());
			for (String t : new String[]{"P1", "T1"}) {
				s.fees.put(t, JsonParser.parseString("{\"pymMnsGrpCd\":\"06\",\"fee\":\"5\",\"minChg\":\"1000\",\"minFee\":\"0\"}").getAsJsonObject());
			}
			for (String t : new String[]{"E1", "E2", "E3", "E4"}) {	// easy pay: PAYCO, Toss, KakaoPay, L.POINT
				s.fees.put(t, JsonParser.parseString("{\"pymMnsGrpCd\":\"05\",\"fee\":\"2\",\"minChg\":\"1000\",\"minFee\":\"0\"}").getAsJsonObject());
			}
			String hana = "{cardName:'하나카드',logoPath:'hana.png',cardDescription:'',isView:'Y',allianceYn:'Y',authVrfcYn:'N',creditcard:{code:'03',fee:'1.5',gubun:'1',limit:['50000','100000']}}";
			String kb = "{cardName:'국민카드',logoPath:'kb.png',cardDescription:'',isView:'Y',allianceYn:'N',authVrfcYn:'N',creditcard:{code:'06',fee:'2.0',gubun:'1',limit:['50000']},checkcard:{code:'06',fee:'1.0',gubun:'2',limit:['50000']}}";
			// KB's postpaid card is issued only after the identity check (MBR0026-0028)
			copy(JsonParser.parseString("{prcgRecommender:[" + hana + "],prcgNonRecommender:[" + kb + "],dpcgRecommender:[" + hana + "],dpcgNonRecommender:["
					+ kb.replace("authVrfcYn:'N'", "authVrfcYn:'Y'") + "]}").getAsJsonObject(), s.cardGroups);
			String[][] banks = {{"004", "KB국민은행"}, {"011", "NH농협은행"}, {"020", "우리은행"}, {"081", "하나은행"}, {"088", "신한은행"}};
			for (String[] b : banks) {
				s.banks.put(b[0], b[1]);
			}
			running = s;
		}
		return running;
	}

	private void listen(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		servers.add(server);
	}

	private void handle(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String path = ex.getRequestURI().getPath();
		String reply;
		try {
			if (path.endsWith("/api/mbgw/gwComReq") && failNext != null && failNext.startsWith("HTTP")) {
				int status = Integer.parseInt(failNext.substring(4));
				failNext = null;
				send(ex, status, "");
				return;
			} else if (path.endsWith("/api/mbgw/gwComReq")) {
				reply = gateway(JsonParser.parseString(body).getAsJsonObject());
			} else if (path.endsWith("/customer/apiProcess.do")) {
				JsonObject req = JsonParser.parseString(body).getAsJsonObject();
				String sno = req.has("reqbody") ? str(req.getAsJsonObject("reqbody"), "tmpyMbrsSno") : "";
				String expected = hmac(str(req, "serviceid") + "|" + (sno.isEmpty() ? "0" : sno) + "|" + str(req, "txid") + "|" + body);
				reply = pay(req, expected.equals(ex.getRequestHeaders().getFirst(HMAC_HEADER)));
				ex.getResponseHeaders().add(HMAC_HEADER, hmac(str(req, "serviceid") + "|" + str(req, "txid") + "|" + reply));
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + str(req, "txid") + "; Path=/");
				payServer.sessions.put(str(req, "txid"), sno);
			} else if (path.endsWith("/U420_Lookup_Tmoney_v1.1.html") || path.matches(".*/custom/zeroService(No)?Target\\.html")) {
				// the pay history page (or the zero-fee notice) of the member whose session cookie (set by a pay reply) asks for it
				String sid = String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).replaceAll(".*JSESSIONID=([^;]*).*", "$1");
				JsonObject member = payMembers.get(payServer.sessions.getOrDefault(sid, ""));
				reply = path.contains("/zeroService") ? payServer.zeroServicePage(path.endsWith("/zeroServiceTarget.html"), member) : payServer.historyPage(member);
				ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
			} else if (path.endsWith(".mcinfb")) {
				reply = OtaServerStandIn.answer(body);
			} else if (path.endsWith(".png")) {
				// the image host: card companies' logos (TRDR0012 logoPath) and the enable screen's image, placeholders in stubs/servers/images
				java.nio.file.Path png = java.nio.file.Paths.get("stubs/servers/images", path.substring(path.lastIndexOf('/') + 1));
				byte[] out = java.nio.file.Files.isRegularFile(png) ? java.nio.file.Files.readAllBytes(png) : new byte[0];
				ex.getResponseHeaders().add("Content-Type", "image/png");
				ex.sendResponseHeaders(out.length == 0 ? 404 : 200, out.length == 0 ? -1 : out.length);
				try (OutputStream os = ex.getResponseBody()) {
					os.write(out);
				}
				return;
			} else {
				reply = platform(path, params(ex.getRequestURI().getRawQuery(), body));
				if (reply != null && reply.startsWith("<!DOCTYPE html>")) {
					ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();	// a request this stand-in failed on: the app reads a bare 500
			send(ex, 500, "{}");
			return;
		}
		send(ex, reply == null ? 404 : 200, reply == null ? "" : reply);
	}

	private static void send(HttpExchange ex, int code, String text) throws IOException {
		byte[] out = text.getBytes(StandardCharsets.UTF_8);
		if (!ex.getResponseHeaders().containsKey("Content-Type")) {
			ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		}
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	// ---- mobile API gateway: {"bsnCd", "request":{..}} -> {"success":"true","response":{"rspCd",..}}

	private String gateway(JsonObject env) {
		String bsn = str(env, "bsnCd");
		requests.add("gw:" + bsn);
		JsonObject req = env.has("request") && env.get("request").isJsonObject() ? env.getAsJsonObject("request") : new JsonObject();
		if (failNext != null) {
			String code = failNext;
			failNext = null;
			return error(code, "요청을 처리할 수 없습니다.(" + code + ")");
		}
		// plastic card loads (TMCR0009-0012) are booked on the plastic card they name
		String card = str(req, bsn.matches("TMCR00(09|1[0-2])") && !str(req, "pltCardNo").isEmpty() ? "pltCardNo" : "tmcrNo");
		JsonObject member = members.computeIfAbsent(card, k -> newMember());
		JsonObject res = new JsonObject();
		switch (bsn.substring(0, Math.min(bsn.length(), 3))) {
			case "MRK":	// consent flags: MRKG0002 stores what it sends, MRKG0001 answers them
			case "MBR":
				if (bsn.equals("MBR0003") || bsn.equals("MRKG0001")) {
					copy(member, res);
					res.addProperty("ucfmYn", unconfirmed(card) ? "Y" : "N");
				} else if (bsn.equals("MBR0006")) {	// withdrawal: the join ends, its partner, postpaid card and auto-load with it; the card is in no service (00) until it joins again
					String[][] left = {{"afltCd", "00"}, {"afltStupYn", "N"}, {"pynUsrYn", "N"}, {"ppyDpyDvsCd", "1"}, {"atcgYn", "N"}, {"crcmCd", ""},
							{"crdtChecDvsCd", ""}, {"pymMnsGrpCd", ""}, {"atcgCtAmt", ""}, {"atcgLmtRestAmt", ""}};
					for (String[] f : left) {
						member.addProperty(f[0], f[1]);
					}
					socket.autoLoad.remove(card);
				} else if (bsn.equals("MBR0002")) {	// service join (prepaid 1, postpaid 2) of a card in no service
					copy(req, member);
					member.addProperty("afltCd", "01");
					member.addProperty("afltStupYn", "Y");
				} else if (bsn.equals("MBR0026") || bsn.equals("MBR0027")) {
					// identity check: the carrier texts a 6-digit code (kept as smsAuthNo) under a request number
					member.addProperty("smsAuthNo", String.format("%06d", seq.incrementAndGet() % 1000000));
					member.addProperty("authKrn", str(req, "krn"));	// birth date and the gender digit, proved by a right code
					member.addProperty("authInhrNo", "A" + seq.get());
					res.addProperty("authInhrNo", str(member, "authInhrNo"));
				} else if (bsn.equals("MBR0028") && !(str(req, "authInhrNo") + str(req, "smsAuthNo")).equals(str(member, "authInhrNo") + str(member, "smsAuthNo"))) {
					return error("1019", "인증번호가 일치하지 않습니다.");
				} else if (bsn.equals("MBR0028")) {	// the check proved the birth date, gender and nationality of the KRN sent
					String krn = str(member, "authKrn"), birth = krn.substring(0, Math.max(0, krn.length() - 1));
					int digit = krn.isEmpty() ? 1 : krn.charAt(krn.length() - 1) - '0';
					member.addProperty("authVrfcYn", "Y");
					member.addProperty("authUserBrdt", birth.length() == 8 ? birth : ("1256".indexOf('0' + digit) >= 0 ? "19" : "20") + birth);
					member.addProperty("authGndrCd", digit % 2 == 0 ? "F" : "M");
					member.addProperty("authFrgnYn", digit >= 5 ? "Y" : "N");
				} else if (bsn.equals("MBR0019")) {	// the secure keypad's public key: this server's RSA key
					res.addProperty("pbmdVal", keypadKey());
				} else if (bsn.equals("MBR0011")) {	// service change: prepaid <-> postpaid
					member.addProperty("ppyDpyDvsCd", "2".equals(str(member, "ppyDpyDvsCd")) ? "1" : "2");
				} else if (bsn.equals("MBR0012")) {	// auto-load cancel: the registered card (the member's pay method) and its amounts go with it
					for (String k : new String[]{"pymMnsGrpCd", "crcmCd", "crdtChecDvsCd", "atcgCtAmt", "atcgLmtRestAmt"}) {
						member.addProperty(k, "");
					}
					member.addProperty("atcgYn", "N");
					socket.autoLoad.remove(card);
				} else if (bsn.equals("MBR0001")) {	// service join: the member is joined by this phone and a payment user
					copy(req, member);
					member.addProperty("psbMbph", "Y");
					member.addProperty("pynUsrYn", "Y");
				} else if (bsn.equals("MBR0024")) {	// another number's membership: the member joined by that phone, else none (00)
					res.addProperty("afltCd", "00");
					for (JsonObject m : members.values()) {
						if (str(m, "mbphNo").equals(str(req, "mbphNo"))) {
							copy(m, res);
						}
					}
				} else if (bsn.equals("MBR0015")) {	// the app has handled the stop it names (a lost/stolen lift, a phone change): the card is usable again
					member.addProperty("usrUseLtnCd", "");
				} else {
					copy(req, member);
				}
				break;
			case "SIN":
				res.addProperty("usrUseLtnCd", str(member, "usrUseLtnCd"));
				res.addProperty("ucfmYn", unconfirmed(card) ? "Y" : "N");
				// a postpaid card in use (a card company, no user state) below its limit is topped up by the shortfall (B: automatic, DPCG0003)
				boolean shortOfLimit = "2".equals(str(member, "ppyDpyDvsCd")) && !str(member, "crcmCd").isEmpty() && str(member, "usrUseLtnCd").isEmpty()
						&& Integer.parseInt("0" + str(member, "atcgLmtRestAmt")) > Integer.parseInt("0" + str(req, "bftrBal"));
				res.addProperty("dpyActCd", shortOfLimit ? "B" : "");
				break;
			case "TRD":
				trade(bsn, card, req, res);
				break;
			case "DPC":	// postpaid loads: DPCG0001/0003 order (for a member with a card company), DPCG0002/0004 confirm; other DPCG requests are kept as sent
				if (bsn.matches("DPCG000[13]") && str(member, "crcmCd").isEmpty()) {
					return error("PO98", "등록된 후불 카드가 없습니다.");
				}
				if (!bsn.matches("DPCG000[1-4]")) {
					member.add(bsn, req.deepCopy());
					if (!postpaid(bsn, card, member, req, res)) {
						return error("PO99", "요청한 거래가 없습니다.");
					}
					break;
				}
			case "PRC":
			case "GIF":
			case "TMC":
				String refusal = bsn.matches("PRCG000[23]") ? mileage(bsn, card, req) : lpoint(bsn, req) ? lpointPay(req) : null;
				JsonObject checked = member.has("TMCR0012") ? member.getAsJsonObject("TMCR0012") : new JsonObject();
				if (bsn.matches("TMCR000[123]")) {
					cards(bsn, req, res);
				} else if (bsn.equals("TMCR0008")) {
					usage(req, res);
				} else if (bsn.matches("TMCR000[4-7]")) {	// the member's mileage card password: a mileage join (TMCR0004) may set it, TMCR0005 tells if there is one;
					// TMCR0006 joins or leaves the income deduction, TMCR0007 tells if the member's resident number is registered for it
					if (!str(req, "mlgCardPwd").isEmpty()) {
						mileagePasswords.put(str(req, "intgMbrsId"), str(req, "mlgCardPwd"));
					}
					String refused = bsn.matches("TMCR000[46]") ? cardService(bsn, req) : null;
					if (refused != null) {
						return error("TM01", refused);
					}
					res.addProperty("rgtYn", (bsn.matches("TMCR000[45]") ? mileagePasswords : incomeDeductions).containsKey(str(req, "intgMbrsId")) ? "Y" : "N");
				} else if (bsn.equals("PRCG0007")) {	// the mileage password set or changed
					String refused = mileagePassword(req);
					if (refused != null) {
						return error("8003", refused);
					}
				} else if (refusal != null) {
					return error("8002", refusal);
				} else if (bsn.equals("TMCR0011") && Integer.parseInt("0" + str(checked, "bftrBal")) + Integer.parseInt("0" + str(req, "chgAmt")) > 500000) {
					// an easy-pay order for a plastic card: the balance the card had when tagged (TMCR0012) plus the charge may be 500,000 at most
					return error("8003", "충전 후 잔액이 500,000원을 넘어 충전할 수 없습니다.");
				} else if (bsn.equals("GIFT0002") && !waiting(req)) {
					return error("GF02", "받을 수 없는 선물입니다.");
				} else if (!load(bsn, card, req, res)) {
					return error("8001", "결제가 승인되지 않았습니다.");
				} else if (bsn.startsWith("GIFT")) {
					gifts(bsn, req, res);
				}
				break;
			case "DCR":	// youth discount: DCRG0001 sends the card's UPDATE PARAMETER (USERCODE 04 youth, 01 adult), DCRG0002 records it
				if (bsn.equals("DCRG0001")) {
					res.addProperty("prmtUpdCmd", "9048000005" + (str(req, "pymBrdt").isEmpty() ? "01" : "04") + "00000000");
					res.addProperty("trdNo", "D" + seq.incrementAndGet());
				} else if (bsn.equals("DCRG0002")) {
					member.addProperty("dcRgtDtm", "04".equals(str(req, "userCode")) ? now() : "");
					member.addProperty("ntknCd", str(req, "userCode"));
				}
				res.addProperty("dcRgtDtm", str(member, "dcRgtDtm"));
				res.addProperty("dcRgtYn", str(member, "dcRgtDtm").isEmpty() ? "N" : "Y");
				res.addProperty("ntknCd", str(member, "ntknCd").isEmpty() ? "01" : str(member, "ntknCd"));	// the card's user code DCRG0002 recorded, else adult
				res.addProperty("inttRgtYn", cards.values().stream().anyMatch(l -> l.asList().stream().anyMatch(c -> str(c.getAsJsonObject(), "tmcrNo").equals(card)
						&& "Y".equals(str(c.getAsJsonObject(), "inttSvcJoinYn")))) ? "Y" : "N");	// joined to the income deduction (TMCR0006)
				res.addProperty("mlgRgtYn", str(member, "mlgRgtYn"));	// the member's T-mileage, spent by a mileage load (PRCG0002)
				res.addProperty("usePsbMlg", str(member, "usePsbMlg"));
				break;
			default:
				JsonObject transfer = member.has("BLMV0001") ? member.getAsJsonObject("BLMV0001") : new JsonObject();
				if (bsn.equals("BLMV0002") && !str(req, "bltrTrdNo").isEmpty() && str(req, "bltrTrdNo").equals(str(transfer, "bltrTrdNo"))) {
					transferred(transfer, str(req, "mbphNo"));
				}
				member.add(bsn, req.deepCopy());
				if (bsn.equals("UCAD0001")) {	// the card's purse records settle its unconfirmed loads
					settle(card, req);
				} else if (bsn.equals("UCAD0002")) {	// has the card one
					res.addProperty("ucfmYn", unconfirmed(card) ? "Y" : "N");
				}
				if (bsn.equals("ACRY0004")) {	// the banks a refund can go to
					JsonArray list = new JsonArray();
					for (Map.Entry<String, String> b : banks.entrySet()) {
						JsonObject row = new JsonObject();
						row.addProperty("bnkCd", b.getKey());
						row.addProperty("bnkNm", b.getValue());
						list.add(row);
					}
					res.add("acntBnkList", list);
				}
				if (bsn.equals("ACRY0001") || bsn.equals("MSS0002") || bsn.equals("BLMV0001")) {
					res.addProperty("unLoadApdu", SocketStandIn.hex(0x44));
					res.addProperty(bsn.equals("MSS0002") ? "missTrdNo" : bsn.equals("BLMV0001") ? "bltrTrdNo" : "acntRyTrdNo", "R" + seq.incrementAndGet());
					member.getAsJsonObject(bsn).addProperty("bltrTrdNo", str(res, "bltrTrdNo"));
					member.getAsJsonObject(bsn).addProperty("acntRyTrdNo", str(res, "acntRyTrdNo"));
					member.getAsJsonObject(bsn).addProperty("missTrdNo", str(res, "missTrdNo"));
				}
				JsonObject miss = member.has("MSS0002") ? member.getAsJsonObject("MSS0002") : new JsonObject();
				if (bsn.equals("MSS0003") && (str(req, "missTrdNo").isEmpty() || !str(req, "missTrdNo").equals(str(miss, "missTrdNo")))) {
					return error("PO99", "요청한 거래가 없습니다.");
				} else if (bsn.equals("MSS0003")) {
					// the card's unload of a stopped service (MSS0002) is confirmed: its balance is refunded whole
					refundWhole(card, str(miss, "reqAmt"));
					miss.remove("missTrdNo");
					balances.put(card, 0);
				}
				JsonObject order = member.has("ACRY0001") ? member.getAsJsonObject("ACRY0001") : new JsonObject();
				if (bsn.equals("ACRY0003") && !str(req, "acntRyTrdNo").isEmpty() && str(req, "acntRyTrdNo").equals(str(order, "acntRyTrdNo"))) {
					// the card's unload is confirmed: the refund ordered under that trade is accepted, the balance less the fee
					// to the account typed on the secure keypad (the server reads it with the keypad's token, MBR0019)
					JsonObject refund = new JsonObject();
					String account = PayServerStandIn.pin(keypadKey(), str(order, "acntNo"));
					refund.addProperty("ryReqDt", now().substring(0, 8));
					refund.addProperty("bnkNm", banks.getOrDefault(str(order, "bnkCd"), ""));
					refund.addProperty("acntNo", account.length() > 6 ? account.substring(0, 3) + "*".repeat(account.length() - 6) + account.substring(account.length() - 3) : account);
					refund.addProperty("cusRyAmt", Integer.toString(Integer.parseInt("0" + str(order, "ryAmt")) - Integer.parseInt("0" + str(order, "svcUtam"))));
					refund.addProperty("rcvStaCd", "1");	// accepted (환불접수); the bank's deposit is not made here
					items.computeIfAbsent("refunds:" + card, k -> new JsonArray()).add(refund);
					order.remove("acntRyTrdNo");
				}
		}
		res.addProperty("rspCd", "0000");
		res.addProperty("rspMsg", "정상처리되었습니다.");
		JsonObject out = new JsonObject();
		out.addProperty("success", "true");
		out.add("response", res);
		return out.toString();
	}

	/** A card's unloaded balance refunded whole, to no account the app sent: listed in the card's refunds (TRDR0017) as accepted. */
	private void refundWhole(String card, String amount) {
		JsonObject refund = new JsonObject();
		refund.addProperty("ryReqDt", now().substring(0, 8));
		refund.addProperty("bnkNm", "");
		refund.addProperty("acntNo", "");
		refund.addProperty("cusRyAmt", Integer.toString(Integer.parseInt("0" + amount)));
		refund.addProperty("rcvStaCd", "1");	// accepted (환불접수)
		items.computeIfAbsent("refunds:" + card, k -> new JsonArray()).add(refund);
	}

	private JsonObject newMember() {
		JsonObject m = new JsonObject();
		m.addProperty("afltCd", "01");
		m.addProperty("afltStupYn", "Y");
		m.addProperty("ppyDpyDvsCd", "1");
		m.addProperty("usrUseLtnCd", "");
		m.addProperty("atcgYn", "N");
		m.addProperty("authVrfcYn", "N");
		return m;
	}

	/**
	 * Postpaid service: DPCG0005/0014 order the unload of the balance the card reports (its unload APDU and
	 * trade number), DPCG0006/0015 confirm that trade; DPCG0006 ends the member's postpaid card (and for a member
	 * long unused, 08, refunds the unloaded balance), DPCG0015 unloads for a limit change, which keeps the card;
	 * DPCG0007 registers one, DPCG0016 changes its limit; DPCG0018 takes a partner's gift (items "afltGifts") onto it.
	 * False: no such trade or gift.
	 */
	private boolean postpaid(String bsn, String card, JsonObject member, JsonObject req, JsonObject res) {
		if (bsn.equals("DPCG0005") || bsn.equals("DPCG0014")) {
			member.addProperty("lmtCancTrdNo", "U" + seq.incrementAndGet());
			member.addProperty("lmtCancAmt", str(req, "chgAmt"));	// the balance the card reports, which the unload takes off
			res.addProperty("loadApdu", SocketStandIn.hex(0x44));
			res.addProperty("lmtCancTrdNo", str(member, "lmtCancTrdNo"));
		} else if (bsn.equals("DPCG0006") || bsn.equals("DPCG0015")) {
			if (str(req, "lmtCancTrdNo").isEmpty() || !str(req, "lmtCancTrdNo").equals(str(member, "lmtCancTrdNo"))) {
				return false;
			}
			member.remove("lmtCancTrdNo");
			balances.put(card, 0);
			if (bsn.equals("DPCG0006")) {
				if ("08".equals(str(member, "usrUseLtnCd"))) {
					refundWhole(card, str(member, "lmtCancAmt"));
				}
				member.addProperty("crcmCd", "");
				member.addProperty("crdtChecDvsCd", "");
			}
		} else if (bsn.equals("DPCG0009")) {	// limit restorations left today: three a day, less the card's confirmed postpaid loads of today
			long today = trades.values().stream().filter(t -> card.equals(str(t, "card")) && t.has("done") && str(t, "bsn").matches("DPCG000[1-4]")
					&& str(t, "dtm").startsWith(now().substring(0, 8))).count();
			res.addProperty("maxPsbFcntRestLmt", "3");
			res.addProperty("psbFcntRestLmt", Long.toString(Math.max(0, 3 - today)));
		} else if (bsn.equals("DPCG0016")) {	// the limit changed: the member's limit (and the amount a restoration loads) is the one sent
			member.addProperty("atcgLmtRestAmt", str(req, "chgAmt"));
			member.addProperty("lmtModTgtYn", "N");
			res.addProperty("chgAmt", str(member, "atcgLmtRestAmt"));
			res.addProperty("ctAmt", str(member, "atcgCtAmt"));
		} else if (bsn.equals("DPCG0018")) {	// a partner's gift taken onto the postpaid card: the waiting gift of afltGiftTrdNo sent to this phone
			JsonObject gift = null;
			for (JsonElement g : items.getOrDefault("afltGifts", new JsonArray())) {
				JsonObject o = g.getAsJsonObject();
				gift = gift == null && str(o, "trdNo").equals(str(req, "afltGiftTrdNo")) && str(o, "rcvrMbphNo").equals(str(req, "mbphNo")) && str(o, "staCd").equals("01") ? o : gift;
			}
			if (gift == null) {
				return false;
			}
			gift.addProperty("staCd", "02");
			gift.addProperty("rcvDtm", now());
			JsonObject t = new JsonObject();	// booked as the card's trade, at the gift's amount
			t.addProperty("card", card);
			t.addProperty("amt", Integer.parseInt(str(gift, "giftAmt")));
			t.addProperty("bsn", bsn);
			t.addProperty("stn", place(bsn, req));
			trades.put("T" + seq.incrementAndGet(), t);
			confirm(t);
		} else if (bsn.equals("DPCG0007")) {
			member.addProperty("ppyDpyDvsCd", "2");
			member.addProperty("crcmCd", str(req, "crcmCd"));
			member.addProperty("crdtChecDvsCd", str(req, "crdtChecDvsCd"));
			member.addProperty("atcgLmtRestAmt", str(req, "chgAmt"));	// the limit loaded onto the card
		}
		return true;
	}

	static String now() {
		return new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
	}

	/** Charges: an order opens a trade (paid only when approved); a load result confirms it. */
	private boolean load(String bsn, String card, JsonObject req, JsonObject res) {
		String trdNo = str(req, "chgTrdNo");
		if (!trdNo.isEmpty() && trades.containsKey(trdNo)) {
			JsonObject t = trades.get(trdNo);
			if (!t.has("done")) {
				confirm(t);
			}
			res.addProperty("chgTrdNo", trdNo);
			return true;
		}
		String amt = str(req, "chgAmt").isEmpty() ? str(req, "reqAmt") : str(req, "chgAmt");
		if (amt.isEmpty()) {
			members.get(card).add(bsn, req.deepCopy());
			// auto-load card registration or change: the member's card, and when and how much auto-load charges
			String[][] autoLoad = {{"crcmCd", "crcmCd"}, {"crdtChecDvsCd", "crdtChecDvsCd"}, {"atcgYn", "atcgYn"}, {"atcgBaseAmt", "atcgCtAmt"}, {"atcgChgAmt", "atcgLmtRestAmt"}};
			for (String[] f : bsn.equals("PRCG0005") ? autoLoad : new String[0][]) {
				if (!str(req, f[0]).isEmpty()) {
					members.get(card).addProperty(f[1], str(req, f[0]));
				}
			}
			if (bsn.equals("PRCG0005") && !str(req, "pymCardNo").isEmpty()) {	// a card registered becomes the member's pay method (card group)
				members.get(card).addProperty("pymMnsGrpCd", "01");
			}
			return true;
		}
		boolean needsPayment = !bsn.startsWith("GIFT") && !bsn.equals("PRCG0008") && !bsn.equals("TMCR0011") && !bsn.matches("PRCG000[23]") && !lpoint(bsn, req);
		if (needsPayment && !payApproved) {
			return false;
		}
		String no = "T" + seq.incrementAndGet();
		JsonObject t = new JsonObject();
		t.addProperty("card", card);
		t.addProperty("amt", Integer.parseInt(amt.trim()));
		t.addProperty("bsn", bsn);
		t.addProperty("stn", place(bsn, req));
		if (str(req, "iLoadRst").length() >= 36) {	// a card load: the transaction number (NTep) the card's init-load result names, plus one
			t.addProperty("loadNtep", Integer.parseInt(str(req, "iLoadRst").substring(28, 36), 16) + 1);
		}
		trades.put(no, t);
		res.addProperty("chgTrdNo", no);
		res.addProperty("loadApdu", SocketStandIn.hex(0x42));
		res.addProperty("pymUrl", "http://127.0.0.1:" + PORT + "/pay/order?no=" + no);
		res.addProperty("pymTkn", no);
		res.addProperty("giftTrdNo", no);
		res.addProperty("purApdu", SocketStandIn.hex(0x46));
		// the carrier page's order: cpId|serviceId|cpReqDh|itemCode|reqAmount|cpTxnNo
		res.addProperty("addPymInf", !bsn.equals("PRCG0008") ? "" : String.join("|", "CP" + PORT, str(req, "pymMnsTypCd"), now(), "MCARD",
				str(req, "pymAmt").isEmpty() ? amt.trim() : str(req, "pymAmt"), no));
		return true;
	}

	private void confirm(JsonObject t) {
		t.addProperty("done", true);
		t.addProperty("dtm", now());
		balances.merge(str(t, "card"), t.get("amt").getAsInt(), Integer::sum);
	}

	/** Whether the card has an unconfirmed load: an approved card load whose confirm never came, nor settled by UCAD0001. */
	private boolean unconfirmed(String card) {
		return trades.values().stream().anyMatch(t -> card.equals(str(t, "card")) && t.has("loadNtep") && !t.has("done") && !t.has("cancelled"));
	}

	/** A balance transfer done (BLMV0002): the plastic card's balance is off, the member of phone mbphNo gets it as points, a saving in the member's point history. */
	private void transferred(JsonObject transfer, String mbphNo) {
		for (JsonObject a : accounts.values()) {
			if (str(a, "tel_no").equals(mbphNo)) {
				points.merge(str(a, "mbr_mng_no"), Integer.parseInt(str(transfer, "reqAmt")), Integer::sum);
				pointRow(str(a, "mbr_mng_no"), str(transfer, "reqAmt"), "교통카드 잔액 전환", "적립");
			}
		}
		transfer.remove("bltrTrdNo");
	}

	/**
	 * UCAD0001: the card's purse records (TAG BALep NTep M ..., hex) settle what is left open on it. A record of the
	 * transaction number (NTep) and amount that the card's init result named shows the card carried it out: an unconfirmed
	 * load (TAG 02) is confirmed, a balance transfer from this plastic card (BLMV0001, TAG 03) done. Else it never reached
	 * the card: the load is cancelled (its payment refunded), the transfer dropped.
	 */
	private void settle(String card, JsonObject req) {
		JsonArray purse = req.has("purseRst") && req.get("purseRst").isJsonArray() ? req.getAsJsonArray("purseRst") : new JsonArray();
		for (JsonObject t : trades.values()) {
			if (card.equals(str(t, "card")) && t.has("loadNtep") && !t.has("done") && !t.has("cancelled")) {
				if (onCard(purse, 2, t.get("loadNtep").getAsInt(), t.get("amt").getAsInt())) {
					confirm(t);
				} else {
					t.addProperty("cancelled", now());
				}
			}
		}
		for (JsonObject m : members.values()) {
			JsonObject transfer = m.has("BLMV0001") ? m.getAsJsonObject("BLMV0001") : new JsonObject();
			if (card.equals(str(transfer, "sndrCardNo")) && transfer.has("bltrTrdNo") && str(transfer, "iuLoadRst").length() >= 36) {
				if (onCard(purse, 3, Integer.parseInt(str(transfer, "iuLoadRst").substring(28, 36), 16) + 1, Integer.parseInt(str(transfer, "reqAmt")))) {
					transferred(transfer, str(transfer, "mbphNo"));
				} else {
					transfer.remove("bltrTrdNo");
				}
			}
		}
	}

	/** Whether the purse records hold one of tag with transaction number ntep and amount amt. */
	private static boolean onCard(JsonArray purse, int tag, int ntep, int amt) {
		for (JsonElement e : purse) {
			byte[] b = new java.math.BigInteger("10" + e.getAsString(), 16).toByteArray();
			if (b.length >= 14 && b[1] == tag && java.nio.ByteBuffer.wrap(b, 6, 4).getInt() == ntep && java.nio.ByteBuffer.wrap(b, 10, 4).getInt() == amt) {
				return true;
			}
		}
		return false;
	}

	/** How a load was made, which its history row shows as the place: a gift, mileage, the easy pay or phone bill, or the card company. */
	private String place(String bsn, JsonObject req) {
		String pay = com.fenlera.kscc.sslio.constants.CodeConstants.EPAYMENT_TYPE.getListFromServer(str(req, "pymMnsTypCd")).getName(), card = cardName(str(req, "crcmCd"));
		return bsn.matches("GIFT0002|DPCG0018") ? "선물 받기" : bsn.equals("GIFT0009") ? "선물 취소" : bsn.matches("PRCG000[23]") ? "마일리지" : !pay.isEmpty() ? pay
				: bsn.equals("PRCG0008") ? "휴대폰 결제" : !card.isEmpty() ? card : bsn.startsWith("DPCG") ? "후불 충전" : "충전";
	}

	/** Whether the gift GIFT0002 takes is one sent to this phone and still waiting (01). */
	private boolean waiting(JsonObject req) {
		for (JsonElement e : items.computeIfAbsent("gifts", k -> new JsonArray())) {
			JsonObject g = e.getAsJsonObject();
			if (str(g, "giftTrdNo").equals(str(req, "giftTrdNo").trim()) && str(g, "rcvrMbphNo").equals(str(req, "mbphNo")) && str(g, "giftStaCd").equals("01")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * T-mileage loads: PRCG0002 spends the card member's mileage (usePsbMlg), PRCG0003 an integrated member's (its points);
	 * mrkgUserId names the member (manage number), mrkgUserPw its mileage password (TMCR0004). Takes the amount off and
	 * answers null, or answers why it is refused.
	 */
	private String mileage(String bsn, String card, JsonObject req) {
		JsonObject account = new JsonObject();
		for (JsonObject a : accounts.values()) {
			account = !str(req, "mrkgUserId").isEmpty() && str(a, "mbr_mng_no").equals(str(req, "mrkgUserId")) ? a : account;
		}
		int amt = Integer.parseInt("0" + str(req, "chgAmt").trim());
		int left = (bsn.equals("PRCG0002") ? Integer.parseInt("0" + str(members.get(card), "usePsbMlg")) : points.getOrDefault(str(account, "mbr_mng_no"), 0)) - amt;
		if (str(req, "mrkgUserPw").isEmpty() || !str(req, "mrkgUserPw").equals(mileagePasswords.get(str(account, "mbr_id")))) {
			return "마일리지 비밀번호가 일치하지 않습니다.";
		} else if (left < 0) {
			return "사용 가능한 마일리지가 부족합니다.";
		} else if (bsn.equals("PRCG0002")) {
			members.get(card).addProperty("usePsbMlg", Integer.toString(left));
		} else {
			points.merge(str(account, "mbr_mng_no"), -amt, Integer::sum);
			pointRow(str(account, "mbr_mng_no"), Integer.toString(amt), "마일리지 충전", "사용");
		}
		return null;
	}

	/** Whether the request is an L.POINT load (PRCG0006 paid by E4). */
	private static boolean lpoint(String bsn, JsonObject req) {
		return bsn.equals("PRCG0006") && "E4".equals(str(req, "pymMnsTypCd"));
	}

	/**
	 * An L.POINT load: pymInf names the card and its password, as typed on the secure keypad (read with the keypad's
	 * token, MBR0019); a known card with that password pays the charge and fee less the mileage used from its points.
	 */
	private String lpointPay(JsonObject req) {
		String[] inf = (str(req, "pymInf") + "|").split("[|]", -1);
		JsonObject lpoint = lpointCards.get(inf[0]);
		int amt = Integer.parseInt("0" + str(req, "chgAmt").trim()) + Integer.parseInt("0" + str(req, "svcUtam").trim()) - Integer.parseInt("0" + str(req, "useMlg").trim());
		if (lpoint == null || inf[1].trim().isEmpty() || !str(lpoint, "pwd").equals(PayServerStandIn.pin(keypadKey(), inf[1].trim()))) {
			return "L.POINT 카드번호 또는 비밀번호가 일치하지 않습니다.";
		} else if (lpoint.get("points").getAsInt() < amt) {
			return "L.POINT 포인트가 부족합니다.";
		}
		lpoint.addProperty("points", lpoint.get("points").getAsInt() - amt);
		return null;
	}

	/**
	 * PRCG0007: the mileage password of member mrkgUserId (its id) set or changed to mrkgChgPw. A change, and a set that
	 * sends one, needs the member's login password (mrkgUserPw). Answers why it is refused, else null.
	 */
	private String mileagePassword(JsonObject req) {
		JsonObject account = accounts.get(str(req, "mrkgUserId"));
		if (account == null) {
			return "회원 정보가 없습니다.";
		} else if ((mileagePasswords.containsKey(str(account, "mbr_id")) || !str(req, "mrkgUserPw").isEmpty()) && !str(req, "mrkgUserPw").equals(str(account, "lgn_pwd"))) {
			return "비밀번호가 일치하지 않습니다.";
		} else if (str(req, "mrkgChgPw").isEmpty()) {
			return "마일리지 비밀번호를 입력해 주세요.";
		}
		mileagePasswords.put(str(account, "mbr_id"), str(req, "mrkgChgPw"));
		return null;
	}

	/** A row of the member's point history (pointHistory): now, the amount, what it was for, and 적립 (saved) or 사용 (used). */
	private void pointRow(String mbr, String amt, String what, String kind) {
		JsonObject row = new JsonObject();
		row.addProperty("acmt_use_dtm", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		row.addProperty("acmt_use_amt", amt);
		row.addProperty("dvs_nm", what);
		row.addProperty("gbn_nm", kind);
		items.computeIfAbsent("points:" + mbr, k -> new JsonArray()).add(row);
	}

	/**
	 * Gift box: GIFT0001 orders a gift, GIFT0007 sends it (state 01, waiting), GIFT0002 takes it (02), GIFT0009 cancels it
	 * (03), GIFT0003 refuses it (04); GIFT0011 lists a page of those this phone sent (S: states S1 R1 C1 D1) or received (R).
	 */
	private void gifts(String bsn, JsonObject req, JsonObject res) {
		JsonArray all = items.computeIfAbsent("gifts", k -> new JsonArray()), list = new JsonArray();
		if (bsn.equals("GIFT0001")) {
			JsonObject g = new JsonObject();
			for (String[] k : new String[][]{{"giftTrdNo", str(res, "giftTrdNo")}, {"gnrlSmpcDvsCd", str(req, "gnrlSmpcDvsCd")}, {"sndrMbphNo", str(req, "mbphNo")},
					{"rcvrMbphNo", str(req, "rcvrMbphNo")}, {"sendMsgCtt", str(req, "sendMsgCtt")}, {"giftStaCd", ""}, {"rcvDtm", ""},
					{"sendDtm", now()}}) {
				g.addProperty(k[0], k[1]);
			}
			g.addProperty("pynAmt", Integer.parseInt("0" + str(req, "reqAmt").trim()));
			g.addProperty("svcUtam", Integer.parseInt("0" + str(req, "svcUtam").trim()));
			all.add(g);
		}
		String state = bsn.equals("GIFT0007") ? "01" : bsn.equals("GIFT0002") ? "02" : bsn.equals("GIFT0009") ? "03" : bsn.equals("GIFT0003") ? "04" : null;
		boolean sent = "S".equals(str(req, "searchDvsCd"));
		synchronized (all) {
			for (JsonElement e : all) {
				JsonObject g = e.getAsJsonObject();
				if (state != null && str(g, "giftTrdNo").equals(str(req, "giftTrdNo").trim())) {
					g.addProperty("giftStaCd", state);
				} else if (bsn.equals("GIFT0011") && !str(g, "giftStaCd").isEmpty() && str(g, sent ? "sndrMbphNo" : "rcvrMbphNo").equals(str(req, "mbphNo"))) {
					JsonObject row = g.deepCopy();
					row.addProperty("giftStaCd", sent ? new String[]{"S1", "R1", "C1", "D1"}[Integer.parseInt(str(g, "giftStaCd")) - 1] : str(g, "giftStaCd"));
					list.add(row);
				}
			}
		}
		if (bsn.equals("GIFT0011")) {
			res.add("giftList", pageOf(list, str(req, "page"), str(req, "searchCnt")));
			res.addProperty("totCnt", Integer.toString(list.size()));
		}
	}

	/** Page number page (1-based) of list, of size rows (at least one). */
	private static JsonArray pageOf(JsonArray list, String page, String size) {
		int count = Math.max(1, Integer.parseInt("0" + size)), from = Math.max(0, Integer.parseInt("0" + page) - 1) * count;
		JsonArray rows = new JsonArray();
		for (int i = from; i < Math.min(list.size(), from + count); i++) {
			rows.add(list.get(i));
		}
		return rows;
	}

	/** Inquiries: setup values, and the card's confirmed loads as its history rows. */
	private void trade(String bsn, String card, JsonObject req, JsonObject res) {
		JsonArray rows = new JsonArray();
		if (bsn.equals("TRDR0013")) {
			for (Map.Entry<String, String> e : setup.entrySet()) {
				JsonObject r = new JsonObject();
				r.addProperty("afltStupDvsCd", e.getKey());
				r.addProperty("afltStupVal", e.getValue());
				rows.add(r);
			}
		} else if (bsn.equals("TRDR0016")) {
			JsonArray bill = new JsonArray();
			for (Map.Entry<String, JsonObject> e : fees.entrySet()) {
				if (str(req, "pymMnsGrpCd").equals(str(e.getValue(), "pymMnsGrpCd"))) {
					JsonObject r = e.getValue().deepCopy();
					r.addProperty("pymMnsTypCd", e.getKey());
					(r.remove("pymMnsGrpCd").getAsString().equals("06") ? bill : rows).add(r);
				}
			}
			res.add("phonebill", bill);
			res.add("account", rows);
		} else if (bsn.equals("TRDR0012")) {
			copy(cardGroups, res);
		} else if (bsn.equals("TRDR0003")) {	// the records the card holds, each with its date
			for (JsonElement e : req.has("chipDta") && req.get("chipDta").isJsonArray() ? req.getAsJsonArray("chipDta") : new JsonArray()) {
				JsonObject r = record(card, e.getAsString());
				JsonObject row = new JsonObject();
				row.addProperty("useDt", str(r, "dtm"));
				row.addProperty("amt", str(r, "amt"));
				row.addProperty("dvsCd", str(r, "tag").equals("2") ? "충전" : str(r, "tag").equals("1") ? "사용" : "환불");
				rows.add(row);
			}
		} else if (bsn.equals("TRDR0004") || bsn.equals("TRDR0005")) {
			history(bsn, card, req, rows);
		} else if (bsn.equals("TRDR0017")) {	// the card's refunds asked for between rgtFromDt and rgtToDt (yyyyMMdd)
			for (JsonElement e : items.getOrDefault("refunds:" + card, new JsonArray())) {
				String day = str(e.getAsJsonObject(), "ryReqDt");
				if (day.compareTo(str(req, "rgtFromDt")) >= 0 && day.compareTo(str(req, "rgtToDt")) <= 0) {
					rows.add(e);
				}
			}
		} else if (bsn.equals("TRDR0001")) {	// the month's postpaid bills: the card's confirmed postpaid loads of billMon
			for (JsonObject t : trades.values()) {
				if (card.equals(str(t, "card")) && t.has("done") && str(t, "bsn").matches("DPCG000[1-4]") && str(t, "dtm").startsWith(str(req, "billMon"))) {
					JsonObject r = new JsonObject();
					r.addProperty("amt", t.get("amt").getAsString());
					r.addProperty("trdDt", str(t, "dtm").substring(0, 8));
					r.addProperty("takDt", str(t, "dtm").substring(0, 8));
					r.addProperty("crcmNm", cardName(str(req, "crcmCd")));
					rows.add(r);
				}
			}
			res.add("billList", rows);
		} else {
			for (Map.Entry<String, JsonObject> e : trades.entrySet()) {
				JsonObject t = e.getValue();
				if (card.equals(str(t, "card")) && t.has("done")) {
					JsonObject r = new JsonObject();
					r.addProperty("amt", t.get("amt").getAsString());
					r.addProperty("chgAmt", t.get("amt").getAsString());
					r.addProperty("dvsCd", "01");
					rows.add(r);
				}
			}
		}
		res.add("rspDta", rows);
		res.addProperty("bal", Integer.toString(balances.getOrDefault(card, 0)));
	}

	/** The name of card company crcmCd among the card groups (TRDR0012). */
	private String cardName(String crcmCd) {
		for (Map.Entry<String, JsonElement> g : cardGroups.entrySet()) {
			for (JsonElement c : g.getValue().getAsJsonArray()) {
				for (String kind : new String[]{"creditcard", "checkcard"}) {
					if (c.getAsJsonObject().has(kind) && crcmCd.equals(str(c.getAsJsonObject().getAsJsonObject(kind), "code"))) {
						return str(c.getAsJsonObject(), "cardName");
					}
				}
			}
		}
		return "";
	}

	/**
	 * A card record (TAG BALep NTep M IDsam NTsam, then its date and time in BCD, hex) as the server holds it: a load takes
	 * the date of the confirmed trade of that card and amount it carried out, other records their own date and time.
	 */
	private JsonObject record(String card, String hex) {
		byte[] b = new java.math.BigInteger("10" + hex, 16).toByteArray();
		int tag = b[1], ntep = java.nio.ByteBuffer.wrap(b, 6, 4).getInt(), amt = java.nio.ByteBuffer.wrap(b, 10, 4).getInt();
		return records.computeIfAbsent(card + ":" + ntep, k -> {
			JsonObject r = new JsonObject();
			r.addProperty("card", card);
			r.addProperty("tag", Integer.toString(tag));
			r.addProperty("amt", Integer.toString(amt));
			String own = hex.length() >= 64 ? hex.substring(50, 64) : "";
			r.addProperty("dtm", own.matches("20\\d{12}") ? own : now());
			for (JsonObject t : trades.values()) {
				if (tag == 2 && card.equals(str(t, "card")) && t.has("done") && !t.has("ntep") && t.get("amt").getAsInt() == amt) {
					t.addProperty("ntep", ntep);
					r.addProperty("dtm", str(t, "dtm"));
					break;
				}
			}
			return r;
		});
	}

	/**
	 * Month and list inquiries over the card's confirmed loads (dvsCd 04) and the purchases among its records
	 * (02 shopping/other). TRDR0004 reqTyp 1: one row per month sttDt..endDt (yyyyMM); else per category of
	 * the days sttDt..endDt, 00 being all. TRDR0005: the rows of category reqTyp (00 all) in those days, newest
	 * first, page (1-based) of listCnt.
	 */
	private void history(String bsn, String card, JsonObject req, JsonArray rows) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject t : trades.values()) {
			if (card.equals(str(t, "card")) && t.has("done")) {
				all.add(historyRow(str(t, "dtm"), "04", "6", str(t, "stn"), t.get("amt").getAsString()));
			}
		}
		for (JsonObject r : records.values()) {
			if (card.equals(str(r, "card")) && str(r, "tag").equals("1")) {
				all.add(historyRow(str(r, "dtm"), "02", "3", "", str(r, "amt")));
			}
		}
		String stt = str(req, "sttDt"), end = str(req, "endDt"), typ = str(req, "reqTyp");
		all.removeIf(r -> str(r, "useDt").length() < stt.length() || str(r, "useDt").substring(0, stt.length()).compareTo(stt) < 0
				|| str(r, "useDt").substring(0, end.length()).compareTo(end) > 0);
		all.sort((x, y) -> str(y, "useDt").compareTo(str(x, "useDt")));
		if (bsn.equals("TRDR0005")) {
			all.removeIf(r -> !typ.equals("00") && !typ.equals(str(r, "dvsCd")));
			int cnt = Integer.parseInt("0" + str(req, "listCnt")), from = Math.max(0, Integer.parseInt("0" + str(req, "page")) - 1) * cnt;
			all.subList(Math.min(from, all.size()), Math.min(from + cnt, all.size())).forEach(rows::add);
			return;
		}
		Map<String, int[]> sums = new java.util.TreeMap<>();	// key (month, or category) -> use, charge
		if (typ.equals("1")) {
			for (java.time.YearMonth m = java.time.YearMonth.parse(stt, java.time.format.DateTimeFormatter.ofPattern("yyyyMM"));
					!m.isAfter(java.time.YearMonth.parse(end, java.time.format.DateTimeFormatter.ofPattern("yyyyMM"))); m = m.plusMonths(1)) {
				sums.put(m.format(java.time.format.DateTimeFormatter.ofPattern("yyyyMM")), new int[2]);
			}
		}
		for (JsonObject r : all) {
			boolean charge = str(r, "dvsCd").equals("04");
			for (String key : typ.equals("1") ? new String[]{str(r, "useDt").substring(0, 6)} : new String[]{"00", str(r, "dvsCd")}) {
				sums.computeIfAbsent(key, k -> new int[2])[charge ? 1 : 0] += Integer.parseInt(str(r, "amt"));
			}
		}
		for (Map.Entry<String, int[]> e : sums.entrySet()) {
			JsonObject row = new JsonObject();
			row.addProperty(typ.equals("1") ? "mon" : "dvsCd", e.getKey());
			row.addProperty("useAmt", Integer.toString(e.getValue()[0]));
			row.addProperty("chgAmt", Integer.toString(e.getValue()[1]));
			rows.add(row);
		}
	}

	private static JsonObject historyRow(String dtm, String dvsCd, String mns, String stn, String amt) {
		JsonObject r = new JsonObject();
		r.addProperty("useDt", dtm);
		r.addProperty("dvsCd", dvsCd);
		r.addProperty("mns", mns);
		r.addProperty("stn", stn);
		r.addProperty("raa", "");
		r.addProperty("amt", amt);
		return r;
	}

	/** A member's registered cards: TMCR0001 adds one, TMCR0002 removes it, TMCR0003 lists ten from inqrSttNo (1-based). */
	private void cards(String bsn, JsonObject req, JsonObject res) {
		JsonArray list = cards.computeIfAbsent(str(req, "intgMbrsId"), k -> new JsonArray());
		synchronized (list) {
			for (int i = list.size() - 1; i >= 0 && !bsn.equals("TMCR0003"); i--) {
				if (str(list.get(i).getAsJsonObject(), "tmcrNo").equals(str(req, "tmcrNo"))) {
					list.remove(i);
				}
			}
			if (bsn.equals("TMCR0001")) {
				JsonObject c = new JsonObject();
				c.addProperty("tmcrNo", str(req, "tmcrNo"));
				c.addProperty("inttRgtDtm", now());
				c.addProperty("inttSvcJoinYn", "N");
				c.addProperty("mlgSvcJoinYn", "N");
				list.add(c);
			}
			JsonArray page = new JsonArray();
			int from = Math.max(0, Integer.parseInt("0" + str(req, "inqrSttNo")) - 1);
			for (int i = from; i < Math.min(list.size(), from + 10); i++) {
				page.add(list.get(i).deepCopy());
			}
			res.add("rgtCardList", page);
			res.addProperty("totNcnt", Integer.toString(list.size()));
		}
	}

	/**
	 * A registered card's services, kept on its row (TMCR0003 lists them): TMCR0004 joins (R) or leaves (D) the mileage
	 * (mlgSvcJoinYn, mlgRgtDtm), which needs the member's mileage password; TMCR0006 the income deduction (inttSvcJoinYn,
	 * inttRgtDtm), which needs the member's resident number, sent once (mbrsKrn, kept in incomeDeductions). Answers why it
	 * is refused, else null.
	 */
	private String cardService(String bsn, JsonObject req) {
		String id = str(req, "intgMbrsId"), kind = bsn.equals("TMCR0004") ? "mlg" : "intt";
		boolean join = "R".equals(str(req, "rgclDvsCd"));
		if (bsn.equals("TMCR0006") && !str(req, "mbrsKrn").isEmpty()) {
			incomeDeductions.put(id, str(req, "mbrsKrn"));
		}
		if (join && !(bsn.equals("TMCR0004") ? mileagePasswords : incomeDeductions).containsKey(id)) {
			return bsn.equals("TMCR0004") ? "마일리지 비밀번호를 등록해 주세요." : "주민등록번호를 입력해 주세요.";
		}
		JsonArray list = cards.computeIfAbsent(id, k -> new JsonArray());
		synchronized (list) {
			for (JsonElement e : list) {
				if (str(e.getAsJsonObject(), "tmcrNo").equals(str(req, "tmcrNo"))) {
					e.getAsJsonObject().addProperty(kind + "SvcJoinYn", join ? "Y" : "N");
					e.getAsJsonObject().addProperty(kind + "RgtDtm", join ? now() : "");
					return null;
				}
			}
		}
		return "등록되지 않은 카드입니다.";
	}

	/**
	 * TMCR0008: a registered card's uses, loads and refunds (TAG 3, listed under ALL) of sttDt..endDt (inqrDvs ALL, USE or
	 * CHG) from the records the server holds of it, a page of ten from row inqrSttNo, with the period's totals.
	 */
	private void usage(JsonObject req, JsonObject res) {
		List<JsonObject> rows = new ArrayList<>();
		int use = 0, chg = 0, ry = 0;
		for (JsonObject r : records.values()) {
			String day = str(r, "dtm").substring(0, 8), kind = str(r, "tag").equals("2") ? "CHG" : str(r, "tag").equals("3") ? "RY" : "USE";
			if (str(r, "card").equals(str(req, "tmcrNo")) && day.compareTo(str(req, "sttDt")) >= 0 && day.compareTo(str(req, "endDt")) <= 0
					&& (str(req, "inqrDvs").equals("ALL") || str(req, "inqrDvs").equals(kind))) {
				chg += kind.equals("CHG") ? Integer.parseInt(str(r, "amt")) : 0;
				use += kind.equals("USE") ? Integer.parseInt(str(r, "amt")) : 0;
				ry += kind.equals("RY") ? Integer.parseInt(str(r, "amt")) : 0;
				JsonObject row = new JsonObject();
				row.addProperty("trdAmt", str(r, "amt"));
				row.addProperty("trdDvsNm", kind.equals("CHG") ? "충전" : kind.equals("USE") ? "사용" : "환불");
				row.addProperty("useDtm", str(r, "dtm"));
				row.addProperty("useFrcNm", "");
				rows.add(row);
			}
		}
		rows.sort((a, b) -> str(b, "useDtm").compareTo(str(a, "useDtm")));
		JsonArray page = new JsonArray();
		int from = Math.max(0, Integer.parseInt("0" + str(req, "inqrSttNo")) - 1);
		rows.subList(Math.min(from, rows.size()), Math.min(from + 10, rows.size())).forEach(page::add);
		res.add("trprList", page);
		res.addProperty("totNcnt", Integer.toString(rows.size()));
		res.addProperty("useAmt", Integer.toString(use));
		res.addProperty("chgAmt", Integer.toString(chg));
		res.addProperty("ryAmt", Integer.toString(ry));
	}

	private static String error(String code, String msg) {
		JsonObject err = new JsonObject();
		err.addProperty("code", code);
		err.addProperty("message", msg);
		JsonObject out = new JsonObject();
		out.add("err", err);
		return out.toString();
	}

	// ---- pay server: {"serviceid","txid","reqbody":{..}} -> {"rescode","resmessage","txid","resbody":{..}}

	private static final List<String> PAYMENTS = java.util.Arrays.asList("MPZC1030", "MPZC3032", "MPZC3040", "MPZC3041");

	private String pay(JsonObject req, boolean signed) {
		String svc = str(req, "serviceid");
		requests.add("pay:" + svc);
		JsonObject body = req.has("reqbody") && req.get("reqbody").isJsonObject() ? req.getAsJsonObject("reqbody") : new JsonObject();
		JsonObject out = new JsonObject();
		out.addProperty("txid", str(req, "txid"));
		out.addProperty("serviceId", svc);
		if (!signed) {
			out.addProperty("rescode", "ZZZZ");
			out.addProperty("resmessage", "서명이 올바르지 않습니다.");
			return out.toString();
		}
		String sno = str(body, "tmpyMbrsSno");
		JsonObject resbody = new JsonObject();
		JsonObject checked = svc.equals("MPZC1411") ? payServer.checked(body) : null;
		if (svc.equals("MPZC1411") && checked == null) {
			out.addProperty("rescode", "P003");
			out.addProperty("resmessage", "인증번호가 일치하지 않습니다.");
			return out.toString();
		} else if (svc.equals("MPZC1411")) {
			if (sno.isEmpty() || !payMembers.containsKey(sno)) {
				sno = Integer.toString(seq.incrementAndGet());
				payMembers.put(sno, new JsonObject());
				resbody.addProperty("tmpyMbrsYn", "N");
			} else {
				resbody.addProperty("tmpyMbrsYn", "Y");
			}
			resbody.addProperty("tmpyMbrsSno", sno);
			payServer.identified(payMembers.get(sno), checked, body);
		} else if (PAYMENTS.contains(svc) && !payApproved) {
			out.addProperty("rescode", "P001");
			out.addProperty("resmessage", "결제가 승인되지 않았습니다.");
			return out.toString();
		} else {
			JsonObject m = payMembers.computeIfAbsent(sno, k -> new JsonObject());
			String err = payServer.answer(svc, m, body, resbody);
			if (err != null && !err.isEmpty()) {
				out.addProperty("rescode", "P002");
				out.addProperty("resmessage", err);
				return out.toString();
			}
			m.add(svc, body.deepCopy());
		}
		out.addProperty("rescode", "0000");
		out.addProperty("resmessage", "");
		out.add("resbody", resbody);
		return out.toString();
	}

	// ---- admin/banner, MKTP (member, point, simple setup, attendance, ads), push, UPS, TPO, OTA, LiveCheck

	private String platform(String path, Map<String, String> p) {
		if (path.endsWith("/rtTpoPollingInfo.tpo") || path.endsWith("/rtDataSend.tpo")) {
			// TPO server: A0040 answers the polling setting, A0042 keeps what the phone sent
			requests.add(path);
			String[] polling = tpoPolling.split("[|]");
			if (path.endsWith("/rtDataSend.tpo")) {
				tpoReports.add(JsonParser.parseString(p.getOrDefault("data", "{}")).getAsJsonObject());
			}
			return path.endsWith("/rtDataSend.tpo") ? "{\"errCode\":\"0000\",\"msg\":\"\"}"
					: "{\"errCode\":\"0000\",\"msg\":\"\",\"param\":{\"INTERVAL\":\"" + polling[0] + "\",\"FROM\":\"" + polling[1] + "\",\"TO\":\"" + polling[2] + "\"}}";
		}
		if (path.endsWith("/simpleSetupInfo.api") && p.getOrDefault("data", "").startsWith("{")) {
			// simple-setup server: A000010 registers an allowance (status 1010, requested), A000030/A000040 change its status,
			// A000060/A000070 list those a number pays/receives in the statuses asked; a number's status is 10 (pays one), 20 (receives one) or 30
			JsonObject d = JsonParser.parseString(p.get("data")).getAsJsonObject();
			String cmd = str(d, "CMD");
			requests.add(cmd);
			JsonArray setups = items.computeIfAbsent("simpleSetups", k -> new JsonArray()), list = new JsonArray();
			if (cmd.matches("A0000[89]0|A0001[01]0")) {
				return executions(cmd, d, setups);
			}
			if (cmd.equals("A000010")) {
				d.addProperty("simp_stup_seq", Integer.toString(seq.incrementAndGet()));
				d.addProperty("simp_stup_sta_cd", "1010");
				setups.add(d);
			}
			String code = setupStatus(str(d, "mbr_tel_no")), side = cmd.equals("A000060") ? "send_mbr_tel_no" : "rcv_mbr_tel_no";
			for (JsonElement e : setups) {
				JsonObject r = e.getAsJsonObject();
				if (cmd.matches("A0000[34]0") && str(r, "simp_stup_seq").equals(str(d, "simp_stup_seq"))) {
					r.addProperty("simp_stup_sta_cd", str(d, "simp_stup_sta_cd"));
				} else if (cmd.matches("A0000[67]0") && str(r, side).equals(str(d, side)) && ("," + str(d, "simp_stup_sta_cd") + ",").contains("," + str(r, "simp_stup_sta_cd") + ",")) {
					list.add(r);
				}
			}
			return "{\"RESULT_CODE\":\"0000\",\"RESULT_MESSAGE\":\"\",\"RESULT_LIST_CNT\":" + list.size() + ",\"RESULT_LIST\":" + list + ",\"RESULT_DATA\":{\"send_rcv_sta_cd\":\"" + code + "\"}}";
		}
		if (path.endsWith("/aflt/readUrcvGiftForAflt") || path.endsWith("/aflt/readGiftHistoryForAflt")) {
			// the gifts a partner sent to the phone (items "afltGifts", by rcvrMbphNo): those not yet received (staCd 01), with none
			// no success; or all of them (history), a page of searchCnt
			boolean history = path.endsWith("/aflt/readGiftHistoryForAflt");
			JsonArray gifts = new JsonArray();
			for (JsonElement g : items.getOrDefault("afltGifts", new JsonArray())) {
				if (str(g.getAsJsonObject(), "rcvrMbphNo").equals(p.getOrDefault("rcvrMbphNo", "")) && (history || str(g.getAsJsonObject(), "staCd").equals("01"))) {
					gifts.add(g);
				}
			}
			JsonArray page = history ? pageOf(gifts, p.getOrDefault("page", ""), p.getOrDefault("searchCnt", "")) : gifts;
			return gifts.isEmpty() && !history ? "{\"rspCd\":\"1001\",\"rspMsg\":\"받지 않은 선물이 없습니다.\"}"
					: "{\"rspCd\":\"0000\",\"rspMsg\":\"\",\"totCnt\":\"" + gifts.size() + "\",\"giftList\":" + page + "}";
		}
		if (path.endsWith("/point.api") && p.getOrDefault("data", "").startsWith("{")) {
			// point server: the request is JSON in "data"; a gift's member is its sender (giftMbrMngNo)
			p.putAll(params(null, p.get("data")));
			p.put("mbrMngNo", p.getOrDefault("giftMbrMngNo", p.getOrDefault("memberManageNo", "")));
		}
		String cmd = p.containsKey("CMD") ? p.get("CMD") : p.getOrDefault("cmd", "");
		String key = cmd.isEmpty() ? path : cmd;
		requests.add(key);
		String page = page(path, p);
		if (page != null || path.startsWith("/pay/")) {
			return page;
		}
		if (path.matches(".*/(registerPushToken|searchNtfcList|searchNotReadNtfcCnt|confirmReceiveNtfc|deleteNtfc)")) {
			return push(path.substring(path.lastIndexOf('/') + 1), p);
		}
		if (path.endsWith("/point.api") && cmd.matches("P400010|P410000|P430000|P450000")) {
			return pointGift(cmd, p);
		}
		if (path.endsWith("/attendPoint.api") && p.getOrDefault("data", "").startsWith("{")) {
			return attendance(JsonParser.parseString(p.get("data")).getAsJsonObject());
		}
		if (path.endsWith("/refundFee.json")) {
			int free = freeRefunds.getOrDefault(p.getOrDefault("card_id", ""), 0);
			int fee = free > 0 ? 0 : Math.min(500, Integer.parseInt(p.getOrDefault("bal_amt", "0")));
			return "{\"Comm\":" + fee + ",\"fcnt\":" + free + "}";
		}
		if (path.endsWith("/antennaInfo.json")) {
			JsonObject item = antennas.get(p.getOrDefault("mdlNm", ""));
			return "{\"status\":\"" + (item == null ? 403 : 200) + "\",\"item\":" + item + "}";
		}
		if (path.endsWith("/memberInfo.api") && p.getOrDefault("data", "").startsWith("{")) {
			String reply = member(JsonParser.parseString(p.get("data")).getAsJsonObject());
			if (reply != null) {
				return reply;
			}
		}
		JsonArray list = path.endsWith("/affiliateCardInfo.api") ? accountsOf(JsonParser.parseString(p.getOrDefault("data", "{}")).getAsJsonObject(), "card_no")
				: cmd.matches("I600000|I122000|I220000") ? pointHistory(cmd, p.getOrDefault("mbrMngNo", "")) : items.getOrDefault(key, new JsonArray());
		if (path.endsWith("/totalBanner.json")) {
			list = banners(items.getOrDefault(key, new JsonArray()), p.getOrDefault("bnrKndMngNo", ""));
		}
		JsonObject out = new JsonObject();
		out.addProperty("status", "200");
		out.addProperty("msg", "");
		out.addProperty("count", list.size());
		out.add("itemList", list);
		out.addProperty("RESULT_CODE", "0000");
		out.addProperty("RESULT_MESSAGE", "");
		out.addProperty("RESULT_LIST_CNT", list.size());
		out.add("RESULT_LIST", list);
		out.addProperty("rspCd", "0000");
		JsonObject data = new JsonObject();
		String mbr = p.getOrDefault("mbrMngNo", p.getOrDefault("memberManageNo", ""));
		data.addProperty("point", Integer.toString(points.getOrDefault(mbr, 0)));
		for (String k : new String[]{"ptu_sum", "rmn_sum", "cum_sum", "use_sum", "expi_sum", "schd_sum", "expi_schd_sum"}) {
			data.addProperty(k, k.matches("ptu_sum|rmn_sum|cum_sum") ? Integer.toString(points.getOrDefault(mbr, 0)) : "0");
		}
		data.addProperty("mbr_mng_no", mbr);
		data.addProperty("chk_use_time_yn", "N");
		data.addProperty("chk_use_time_start", mileageHours[0]);
		data.addProperty("chk_use_time_end", mileageHours[1]);
		out.add("RESULT_DATA", data);
		out.addProperty("resultCode", "0000");
		out.addProperty("returnCode", "0000");
		return out.toString();
	}

	/**
	 * Attendance server (attendPoint.api), each member's check-ins kept by date (items "attend:" mbr_mng_no): AP00001 keeps
	 * the member's check-in of check_dt and earns one point, a second one that day is refused; AP00002 lists the member's
	 * check-ins of the month bas_ym (yyyyMM).
	 */
	private String attendance(JsonObject ask) {
		JsonArray kept = items.computeIfAbsent("attend:" + str(ask, "mbr_mng_no"), k -> new JsonArray()), list = new JsonArray();
		boolean checkIn = str(ask, "CMD").equals("AP00001");
		String day = str(ask, "check_dt"), month = str(ask, "bas_ym");
		JsonObject out = new JsonObject();
		synchronized (kept) {
			for (JsonElement e : kept) {
				String dt = str(e.getAsJsonObject(), "check_dt");
				if (checkIn ? dt.equals(day) : month.length() == 6 && dt.startsWith(month)) {
					list.add(e);
				}
			}
			if (checkIn && !list.isEmpty()) {
				out.addProperty("RESULT_CODE", "1001");
				out.addProperty("RESULT_MESSAGE", "오늘은 이미 출석했습니다.");
				return out.toString();
			}
			out.addProperty("RESULT_CODE", "0000");
			out.addProperty("RESULT_MESSAGE", "");
			if (checkIn) {
				JsonObject stamp = new JsonObject();
				stamp.addProperty("check_dt", day);
				stamp.addProperty("check_pnt", "1");
				kept.add(stamp);
				points.merge(str(ask, "mbr_mng_no"), 1, Integer::sum);
				out.add("RESULT_DATA", stamp);
				return out.toString();
			}
		}
		out.addProperty("RESULT_LIST_CNT", list.size());
		out.add("RESULT_LIST", list);
		out.add("RESULT_DATA", new JsonObject());	// no calendar images of its own: the app shows its default ones
		return out.toString();
	}

	/** The banner server's groups of banners (items of its path: bnrKndMngNo, resultList) of the kind asked for, each banner naming its kind. */
	private static JsonArray banners(JsonArray kept, String kind) {
		JsonArray list = new JsonArray();
		for (JsonElement e : kept) {
			if (str(e.getAsJsonObject(), "bnrKndMngNo").equals(kind)) {
				JsonObject group = e.getAsJsonObject().deepCopy();
				for (JsonElement b : group.getAsJsonArray("resultList")) {
					b.getAsJsonObject().addProperty("bnrKndMngNo", kind);
				}
				list.add(group);
			}
		}
		return list;
	}

	/**
	 * Push server (ServerConstants.TMONEY_PUSH), for the phone of a card (appCusId): registerPushToken keeps its FCM token
	 * (items "pushTokens"); searchNtfcList lists the notices sent to it (items "notices:" card, newest first) and
	 * searchNotReadNtfcCnt counts those not read (userCfmYn N); confirmReceiveNtfc records that the phone got those of
	 * ntfcSno ("a|b", ntfcRcvCfmCd 1) or marks them read (2), or all of them (3); deleteNtfc drops those of ntfcSno, or all
	 * (deleteAllNtfcYn Y). A request without the card, or a token registered empty, answers an error.
	 */
	private String push(String cmd, Map<String, String> p) {
		String card = p.getOrDefault("appCusId", ""), code = p.getOrDefault("ntfcRcvCfmCd", "");
		JsonObject out = new JsonObject();
		if (card.isEmpty() || cmd.equals("registerPushToken") && p.getOrDefault("pushTkn", "").isEmpty()) {
			out.addProperty("rspCd", "9001");
			out.addProperty("rspMsg", "요청 정보가 올바르지 않습니다.");
			return out.toString();
		}
		List<String> named = java.util.Arrays.asList(p.getOrDefault("ntfcSno", "").split("[|]"));
		JsonArray tokens = items.computeIfAbsent("pushTokens", k -> new JsonArray()), notices = items.computeIfAbsent("notices:" + card, k -> new JsonArray()), list = new JsonArray();
		int unread = 0;
		if (cmd.equals("registerPushToken")) {	// the phone's token replaces the one it had
			tokens.asList().removeIf(t -> str(t.getAsJsonObject(), "appCusId").equals(card));
			JsonObject t = new JsonObject();
			t.addProperty("appCusId", card);
			t.addProperty("pushTkn", p.get("pushTkn"));
			t.addProperty("pushSvcDvsCd", p.getOrDefault("pushSvcDvsCd", ""));
			tokens.add(t);
		}
		synchronized (notices) {
			for (int i = notices.size() - 1; i >= 0; i--) {
				JsonObject n = notices.get(i).getAsJsonObject();
				boolean listed = named.contains(str(n, "ntfcSno"));
				if (cmd.equals("deleteNtfc") && ("Y".equals(p.get("deleteAllNtfcYn")) || listed)) {
					notices.remove(i);
					continue;
				} else if (cmd.equals("confirmReceiveNtfc") && (code.equals("3") || code.equals("2") && listed)) {
					n.addProperty("userCfmYn", "Y");
				} else if (cmd.equals("confirmReceiveNtfc") && code.equals("1") && listed) {
					n.addProperty("dvcRcvCfmYn", "Y");
				}
				unread += "Y".equals(str(n, "userCfmYn")) ? 0 : 1;
				list.add(n.deepCopy());
			}
		}
		out.addProperty("rspCd", "0000");
		out.addProperty("rspMsg", "");
		if (cmd.equals("searchNotReadNtfcCnt")) {
			out.addProperty("noReadNtfcCnt", Integer.toString(unread));
		} else if (cmd.equals("searchNtfcList")) {
			out.add("ntfcList", list);
		}
		return out.toString();
	}

	/**
	 * The push server sends the phone of card a notice (appNtfcDvsCd, mndtNtcMttrYn, ntfcTtlNm, ntfcBody, lckMvmnVal,
	 * appTrmDtaCtt as its sender wrote them): it keeps it, unread, under a new ntfcSno with the time sent (dsptDtm), and
	 * answers the FCM message for the token the phone registered ({"to": token, "data": the notice}), or null when the
	 * phone registered none.
	 */
	public JsonObject pushNotice(String card, JsonObject notice) {
		String token = null;
		for (JsonElement t : items.computeIfAbsent("pushTokens", k -> new JsonArray())) {
			token = str(t.getAsJsonObject(), "appCusId").equals(card) ? str(t.getAsJsonObject(), "pushTkn") : token;
		}
		if (token == null) {
			return null;
		}
		JsonObject data = notice.deepCopy(), message = new JsonObject();
		data.addProperty("ntfcSno", Integer.toString(seq.incrementAndGet()));
		data.addProperty("dsptDtm", now());
		JsonObject kept = data.deepCopy();
		kept.addProperty("userCfmYn", "N");
		JsonArray notices = items.computeIfAbsent("notices:" + card, k -> new JsonArray());
		synchronized (notices) {
			notices.add(kept);
		}
		message.addProperty("to", token);
		message.add("data", data);
		return message;
	}

	/**
	 * Point gifts (items "pointGifts"): P400010 takes giftPoint off the sender (giftMbrMngNo) and keeps the gift, waiting (RGT),
	 * with its receiver (targetMbrMngNo), message and both members' phone numbers from their accounts; P410000 settles a waiting
	 * gift (pointGiftId) once: RCV gives its points to the receiver, CANC back to the sender; P430000 lists a page of the gifts
	 * the member sent (inqrDivision gift) or received (tgt), newest first; P450000 counts those waiting for the member.
	 */
	private String pointGift(String cmd, Map<String, String> p) {
		JsonArray gifts = items.computeIfAbsent("pointGifts", k -> new JsonArray()), list = new JsonArray();
		String mbr = p.getOrDefault("mbrMngNo", ""), to = p.getOrDefault("giftStatus", ""), refused = cmd.equals("P410000") ? "처리할 수 없는 선물입니다." : null;
		String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		int waiting = 0;
		synchronized (gifts) {
			if (cmd.equals("P400010")) {
				int amt = Integer.parseInt("0" + p.getOrDefault("giftPoint", ""));
				if (amt <= 0 || points.getOrDefault(mbr, 0) < amt) {
					refused = "포인트가 부족합니다.";
				} else {
					points.merge(mbr, -amt, Integer::sum);
					pointRow(mbr, Integer.toString(amt), "포인트 선물", "사용");
					JsonObject g = new JsonObject();
					for (String[] k : new String[][]{{"pnt_gift_id", Integer.toString(seq.incrementAndGet())}, {"gift_mbr_mng_no", mbr}, {"tgt_mbr_mng_no", p.getOrDefault("targetMbrMngNo", "")},
							{"gift_pnt", Integer.toString(amt)}, {"message", p.getOrDefault("message", "")}, {"gift_sta", "RGT"}, {"sndr_gift_dtm", time}, {"rcv_gift_dtm", ""}}) {
						g.addProperty(k[0], k[1]);
					}
					for (JsonObject a : accounts.values()) {
						for (String side : new String[]{"gift", "tgt"}) {
							if (str(a, "mbr_mng_no").equals(str(g, side + "_mbr_mng_no"))) {
								g.addProperty(side + "_tel_no", str(a, "tel_no"));
							}
						}
					}
					gifts.add(g);
				}
			}
			for (int i = gifts.size() - 1; i >= 0; i--) {	// newest first
				JsonObject g = gifts.get(i).getAsJsonObject();
				if (cmd.equals("P410000") && str(g, "pnt_gift_id").equals(p.getOrDefault("pointGiftId", "")) && str(g, "gift_sta").equals("RGT") && to.matches("RCV|CANC")) {
					String owner = str(g, to.equals("RCV") ? "tgt_mbr_mng_no" : "gift_mbr_mng_no");
					points.merge(owner, Integer.parseInt(str(g, "gift_pnt")), Integer::sum);
					pointRow(owner, str(g, "gift_pnt"), to.equals("RCV") ? "포인트 선물 받기" : "포인트 선물 취소", "적립");
					g.addProperty("gift_sta", to);
					g.addProperty("rcv_gift_dtm", time);
					refused = null;
				}
				waiting += str(g, "tgt_mbr_mng_no").equals(mbr) && str(g, "gift_sta").equals("RGT") ? 1 : 0;
				if (str(g, ("gift".equals(p.get("inqrDivision")) ? "gift" : "tgt") + "_mbr_mng_no").equals(mbr)) {
					list.add(g.deepCopy());
				}
			}
		}
		JsonObject out = new JsonObject(), data = new JsonObject();
		out.addProperty("RESULT_CODE", refused == null ? "0000" : "1001");
		out.addProperty("RESULT_MESSAGE", refused == null ? "" : refused);
		if (cmd.equals("P430000")) {
			out.addProperty("RESULT_LIST_CNT", list.size());
			out.add("RESULT_LIST", pageOf(list, p.getOrDefault("currentPage", ""), p.getOrDefault("pageSize", "")));
		}
		data.addProperty("mbr_mng_no", mbr);
		data.addProperty("gift_cnt", Integer.toString(waiting));
		out.add("RESULT_DATA", data);
		return out.toString();
	}

	/** The point server's earned-and-used lists: all of the member's point history (I600000), its savings (I122000) or its uses (I220000). */
	private JsonArray pointHistory(String cmd, String mbr) {
		JsonArray list = items.getOrDefault(cmd, new JsonArray()).deepCopy();
		JsonArray rows = items.getOrDefault("points:" + mbr, new JsonArray());
		for (int i = rows.size() - 1; i >= 0; i--) {	// newest first
			if (cmd.equals("I600000") || str(rows.get(i).getAsJsonObject(), "gbn_nm").equals(cmd.equals("I122000") ? "적립" : "사용")) {
				list.add(rows.get(i));
			}
		}
		return list;
	}

	/**
	 * The web pages the app opens, built from what the servers keep: the carrier's phone-bill page (PayServerStandIn),
	 * the member site's integrated-member join and password pages (the member's account; HybridApp.setMessage "00" when
	 * done, "99" to cancel), the event detail (items "events": evtSeq, evtTtl, evtCtt and giftAmt, the gift the page asks
	 * for through GiftEventInterface), the FAQ list, answer and search (items "faqs": faqSeq, qstn, answ) and the terms
	 * list and text (items "terms": blthSno, blthTtl, ctt); the lists link their rows as toapp: links. Else null.
	 */
	private String page(String path, Map<String, String> p) {
		if (path.endsWith("/tabInfo.json") || path.contains("/pointzone/")) {
			return pointMall.answer(path, p);
		}
		String id = p.getOrDefault("mktpMblId", "");
		JsonObject a = accounts.get(id);
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>");
		if (path.startsWith("/pay/phonebill")) {
			return payServer.phoneBill(path.endsWith("/pay"), p.getOrDefault("ORDER_ID", ""), payApproved);
		} else if (path.endsWith("/ReadIntgMbrsJoinGd.dev") || path.endsWith("/ReadIdPwdSrch.dev")) {
			boolean join = path.endsWith("/ReadIntgMbrsJoinGd.dev");
			html.append("<h1>").append(join ? "통합회원 전환" : "비밀번호 재설정").append("</h1>");
			if (a == null) {
				html.append("<p>회원 정보가 없습니다.</p>");
			} else {
				html.append("<form method=\"post\" action=\"").append(join ? "/ncs/pct/mbrsintg/CreateIntgMbrsJoin.dev" : "/ncs/pct/lgncent/UpdatePwd.dev")
						.append("\"><input type=\"hidden\" name=\"mktpMblId\" value=\"").append(esc(id)).append("\">")
						.append(join ? "<p>" + esc(id) + " 님을 통합회원으로 전환합니다.</p>" : "<input type=\"password\" name=\"lgn_pwd\" placeholder=\"새 비밀번호\">")
						.append("<button type=\"submit\">").append(join ? "가입" : "변경").append("</button></form>");
			}
			html.append("<button onclick=\"HybridApp.setMessage('99', '')\">취소</button>");
		} else if (path.endsWith("/CreateIntgMbrsJoin.dev") || path.endsWith("/UpdatePwd.dev")) {
			if (a != null && path.endsWith("/CreateIntgMbrsJoin.dev")) {
				a.addProperty("mbr_intg_cd", "Y");
			} else if (a != null && p.getOrDefault("lgn_pwd", "").length() >= 4) {
				a.addProperty("lgn_pwd", p.get("lgn_pwd"));
				a.addProperty("pwd_err_fcnt", "0");
				a.addProperty("pwd_lock_yn", "N");
			} else {
				return html.append("<p>요청을 처리할 수 없습니다.</p><button onclick=\"HybridApp.setMessage('99', '')\">확인</button></body></html>").toString();
			}
			html.append("<script>HybridApp.setMessage('00', '").append(path.endsWith("/UpdatePwd.dev") ? "비밀번호가 변경되었습니다." : "통합회원 가입이 완료되었습니다.").append("');</script>");
		} else if (path.endsWith("/event/view.do")) {
			for (JsonElement e : items.computeIfAbsent("events", k -> new JsonArray())) {
				JsonObject ev = e.getAsJsonObject();
				if (str(ev, "evtSeq").equals(p.getOrDefault("evtSeq", ""))) {
					html.append("<h1>").append(esc(str(ev, "evtTtl"))).append("</h1><p>").append(esc(str(ev, "evtCtt"))).append("</p>");
					if (!str(ev, "giftAmt").isEmpty()) {
						html.append("<button onclick=\"GiftEventInterface.setMessage('gift:").append(Integer.parseInt(str(ev, "giftAmt"))).append("')\">선물 받기</button>");
					}
				}
			}
			html.append("<button onclick=\"GiftEventInterface.setMessage('end')\">닫기</button>");
		} else if (path.endsWith("/faq/main.do") || path.endsWith("/faq/view.do") || path.endsWith("/agree/main.do") || path.endsWith("/agree/view.do")) {
			boolean faq = path.contains("/faq/"), list = path.endsWith("/main.do");
			String word = p.getOrDefault("search", ""), seq = p.getOrDefault(faq ? "faq" : "blthSno", "");
			for (JsonElement e : items.computeIfAbsent(faq ? "faqs" : "terms", k -> new JsonArray())) {
				JsonObject r = e.getAsJsonObject();
				String no = str(r, faq ? "faqSeq" : "blthSno"), title = str(r, faq ? "qstn" : "blthTtl"), text = str(r, faq ? "answ" : "ctt");
				if (list) {
					html.append("<p><a href=\"toapp:appViewMove:").append(faq ? "faqListToView:faq%3D" : "agreementListToView:blthSno%3D").append(esc(no))
							.append(faq ? "" : ":" + esc(java.net.URLEncoder.encode(title, StandardCharsets.UTF_8))).append("\">").append(esc(title)).append("</a></p>");
				} else if (no.equals(seq) || !word.isEmpty() && (title + text).contains(word)) {
					html.append("<h2>").append(esc(title)).append("</h2><p>").append(esc(text)).append("</p>");
				}
			}
			if (faq && !word.isEmpty() && !html.toString().contains("<h2>")) {
				html.append("<p>'").append(esc(word)).append("'에 대한 검색 결과가 없습니다.</p>");
			}
		} else if (path.endsWith("/notice/main.do") || path.endsWith("/notice/view.do")) {
			notice(path.endsWith("/main.do"), p.getOrDefault("blthSno", ""), html);
		} else if (path.contains("/customer/")) {
			return inquiry(path.substring(path.lastIndexOf('/') + 1), p, html);
		} else {
			return null;
		}
		return html.append("</body></html>").toString();
	}

	/**
	 * The notices of the customer site (items "notices": blthSno, blthTtl, rgtDt, ctt): the list (main.do) links each to its
	 * detail as the notice list follows (toapp:appViewMove:noticeListToView:blthSno); the detail (view.do) shows the one
	 * of blthSno, or says there is none.
	 */
	private void notice(boolean list, String no, StringBuilder html) {
		for (JsonElement e : items.computeIfAbsent("notices", k -> new JsonArray())) {
			JsonObject n = e.getAsJsonObject();
			if (list) {
				html.append("<p><a href=\"toapp:appViewMove:noticeListToView:").append(esc(str(n, "blthSno"))).append("\">").append(esc(str(n, "blthTtl")))
						.append("</a> ").append(esc(str(n, "rgtDt"))).append("</p>");
			} else if (str(n, "blthSno").equals(no)) {
				html.append("<h2>").append(esc(str(n, "blthTtl"))).append("</h2><p>").append(esc(str(n, "rgtDt"))).append("</p><p>").append(esc(str(n, "ctt"))).append("</p>");
			}
		}
		if (!html.toString().contains(list ? "<a " : "<h2>")) {
			html.append(list ? "<p>등록된 공지사항이 없습니다.</p>" : "<p>공지사항을 찾을 수 없습니다.</p>");
		}
	}

	/**
	 * The customer site's 1:1 inquiries of the member (items "inquiries": cnslQstnSno, mbrsMgrNo, qstnTtl, qstnCtt, rgtDt):
	 * the list (main.do) links each to its detail and offers the write page and the FAQ; the detail (view.do) offers the
	 * edit; the write and edit forms (insertForm.do, updateForm.do) post to insert.do and update.do, whose answer hands
	 * the inquiry's number to the app (toapp:appViewMove:inquireSEQ). Pages for another member's inquiry say there is none.
	 */
	private String inquiry(String page, Map<String, String> p, StringBuilder html) {
		String mbr = p.getOrDefault("mbrsMgrNo", ""), no = p.getOrDefault("cnslQstnSno", "");
		JsonArray all = items.computeIfAbsent("inquiries", k -> new JsonArray());
		JsonObject q = null;
		for (JsonElement e : all) {
			q = q == null && !mbr.isEmpty() && str(e.getAsJsonObject(), "mbrsMgrNo").equals(mbr) && str(e.getAsJsonObject(), "cnslQstnSno").equals(no) ? e.getAsJsonObject() : q;
		}
		String title = p.getOrDefault("qstnTtl", "").trim(), text = p.getOrDefault("qstnCtt", "").trim();
		if (page.matches("insert\\.do|update\\.do") && (mbr.isEmpty() || title.isEmpty() || text.isEmpty() || page.startsWith("update") && q == null)) {
			html.append("<p>제목과 내용을 입력해주세요.</p><a href=\"toapp:appViewMove:inquireViewToBack\">돌아가기</a>");
		} else if (page.matches("insert\\.do|update\\.do")) {
			if (q == null) {
				q = new JsonObject();
				q.addProperty("cnslQstnSno", Integer.toString(seq.incrementAndGet()));
				q.addProperty("mbrsMgrNo", mbr);
				q.addProperty("rgtDt", now().replaceAll("(\\d{4})(\\d\\d)(\\d\\d).*", "$1.$2.$3"));
				all.add(q);
			}
			q.addProperty("qstnTtl", title);
			q.addProperty("qstnCtt", text);
			html.append(page.startsWith("update") ? "<p>문의가 수정되었습니다.</p>" : "<p>문의가 등록되었습니다.</p>").append("<script>location.href='toapp:appViewMove:inquireSEQ:").append(str(q, "cnslQstnSno")).append("';</script>");
		} else if (page.equals("main.do")) {
			html.append("<h1>1:1 문의</h1>");
			for (JsonElement e : all) {
				JsonObject r = e.getAsJsonObject();
				if (!mbr.isEmpty() && str(r, "mbrsMgrNo").equals(mbr)) {
					html.append("<p><a href=\"toapp:appViewMove:inquireListToView:").append(str(r, "cnslQstnSno")).append("\">").append(esc(str(r, "qstnTtl")))
							.append("</a> ").append(str(r, "rgtDt")).append(" 답변대기</p>");
				}
			}
			if (!html.toString().contains("inquireListToView")) {
				html.append("<p>문의 내역이 없습니다.</p>");
			}
			html.append("<a href=\"toapp:appViewMove:inquireListToWrite\">1:1 문의하기</a> <a href=\"toapp:appViewMove:inquireFAQList\">자주 찾는 질문</a>");
		} else if (page.equals("view.do") && q != null) {
			html.append("<h2>").append(esc(str(q, "qstnTtl"))).append("</h2><p>").append(str(q, "rgtDt")).append(" 답변대기</p><p>").append(esc(str(q, "qstnCtt")))
					.append("</p><a href=\"toapp:appViewMove:inquireViewToEdit:").append(no).append("\">수정</a> <a href=\"toapp:appViewMove:inquireViewToBack\">목록</a>");
		} else if (page.equals("insertForm.do") || page.equals("updateForm.do") && q != null) {
			html.append("<form method=\"post\" action=\"/customer/").append(q == null ? "insert.do" : "update.do").append("\"><input type=\"hidden\" name=\"mbrsMgrNo\" value=\"")
					.append(esc(mbr)).append("\"><input type=\"hidden\" name=\"cnslQstnSno\" value=\"").append(esc(q == null ? "" : no))
					.append("\"><input type=\"text\" name=\"qstnTtl\" placeholder=\"제목\" value=\"").append(esc(q == null ? "" : str(q, "qstnTtl")))
					.append("\"><textarea name=\"qstnCtt\" placeholder=\"내용\">").append(esc(q == null ? "" : str(q, "qstnCtt")))
					.append("</textarea><button type=\"submit\">").append(q == null ? "등록" : "수정").append("</button></form><a href=\"toapp:appViewMove:inquireViewToBack\">취소</a>");
		} else if (page.matches("view\\.do|updateForm\\.do")) {
			html.append("<p>문의 내역이 없습니다.</p><a href=\"toapp:appViewMove:inquireViewToBack\">목록</a>");
		} else {
			return null;
		}
		return html.append("</body></html>").toString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * Member server: M000040 joins an account (a mileage member, mbr_intg_cd Y), M000020 and M000041 check its id and
	 * password (wrong: 0103 with the error count), M000050 updates it, M100091 answers it by manage number (with the
	 * phone's allowance status), M000133 and M000131 keep its lock PIN, M000132 drops it, and M000135 drops it when the
	 * member's birth year and gender match (else 0105); M000100 lists the accounts joined with a phone number. M000010 says
	 * whether an id is taken and if so whether it is a mileage member's (mbr_intg_cd), M000011 answers the account of an id
	 * and M000252 reissues its password (reissue). M000060 changes the password (lgn_pwd to new_lgn_pwd) and M000490 lifts
	 * a dormant account (slp_yn; found by the phone number when no id is sent), each only with the account's password
	 * (else 0103); M000030 mails the reset page to the account's address (mails; the id sent may be that address).
	 * M000430 keeps a consent of the member's by kind (agree_dvs, use_agree_yn), which M000432 and M100091 list.
	 * Commands for an account it lacks answer 0101.
	 */
	private String member(JsonObject d) {
		String cmd = str(d, "CMD");
		requests.add(cmd);
		JsonObject a = accounts.get(str(d, "mbr_id"));
		for (JsonObject x : accounts.values()) {
			a = a == null && !str(d, "mbr_mng_no").isEmpty() && str(d, "mbr_mng_no").equals(str(x, "mbr_mng_no")) ? x : a;
			a = a == null && (cmd.equals("M000030") && !str(d, "mbr_id").isEmpty() && str(d, "mbr_id").equals(str(x, "mail_addr"))
					|| cmd.equals("M000490") && "Y".equals(str(x, "slp_yn")) && !str(d, "tel_no").isEmpty() && str(d, "tel_no").equals(str(x, "tel_no"))) ? x : a;
		}
		JsonObject data = new JsonObject();
		String code = "0000", msg = "";
		if (cmd.equals("M000040")) {
			a = d.deepCopy();
			a.addProperty("mbr_mng_no", "M" + seq.incrementAndGet());
			a.addProperty("mbr_intg_cd", "Y");
			a.addProperty("join_dtm", now());
			accounts.put(str(d, "mbr_id"), a);
		} else if (cmd.equals("M000010")) {	// is the id taken
			data.addProperty("exsn_yn", a == null ? "N" : "Y");
			data.addProperty("mbr_intg_cd", a == null ? "" : str(a, "mbr_intg_cd"));
			a = new JsonObject();
		} else if (cmd.matches("M100091|M000050|M00013[1235]|M000011|M000252|M0000[36]0|M000490|M000430") && a == null) {
			code = "0101";
			msg = "회원 정보가 없습니다.";
		} else if (cmd.matches("M000060|M000490") && !str(a, "lgn_pwd").equals(str(d, "lgn_pwd"))) {
			code = "0103";
			msg = "비밀번호가 일치하지 않습니다.";
		} else if (cmd.equals("M000060")) {
			a.addProperty("lgn_pwd", str(d, "new_lgn_pwd"));
		} else if (cmd.equals("M000490")) {
			a.addProperty("slp_yn", "N");
			a.remove("slp_dt");
		} else if (cmd.equals("M000030")) {	// the reset page's link, mailed to the account's address
			String to = str(a, "mail_addr").isEmpty() ? str(a, "mbr_id") : str(a, "mail_addr");
			JsonObject mail = new JsonObject();
			mail.addProperty("mbr_id", str(a, "mbr_id"));
			mail.addProperty("link", "/ncs/pct/lgncent/ReadIdPwdSrch.dev?mktpMblId=" + str(a, "mbr_id"));
			mails.put(to, mail);
			data.addProperty("mail_addr", to);
			a = new JsonObject();
		} else if (cmd.equals("M000430")) {	// the member's consent of that kind
			JsonObject agrees = a.has("agrees") ? a.getAsJsonObject("agrees") : new JsonObject();
			for (String k : new String[]{"agree_dvs", "use_agree_yn"}) {
				data.addProperty(k, str(d, k));
			}
			data.addProperty("lst_upd_dtm", now());
			agrees.add(str(d, "agree_dvs"), data.deepCopy());
			a.add("agrees", agrees);
			a = new JsonObject();
		} else if (cmd.equals("M000432")) {	// none without a member
			JsonArray list = agreements(a);
			return "{\"RESULT_CODE\":\"0000\",\"RESULT_MESSAGE\":\"\",\"RESULT_LIST_CNT\":" + list.size() + ",\"RESULT_LIST\":" + list + "}";
		} else if (cmd.equals("M000050")) {
			for (Map.Entry<String, JsonElement> e : d.entrySet()) {
				if (!e.getKey().matches("CMD|mbr_mng_no") && !str(d, e.getKey()).isEmpty()) {
					a.add(e.getKey(), e.getValue().deepCopy());
				}
			}
		} else if (cmd.matches("M00013[13]")) {
			a.addProperty("lock_pwd", str(d, cmd.equals("M000133") ? "lock_pwd" : "new_lock_pwd"));
		} else if (cmd.equals("M000132") || cmd.equals("M000135") && str(a, "brdt").length() >= 4
				&& str(d, "bryear").equals(str(a, "brdt").substring(0, 4)) && str(d, "gndr_cd").equals(str(a, "gndr_cd"))) {
			a.addProperty("lock_pwd", "");
		} else if (cmd.equals("M000135")) {
			code = "0105";
			msg = "회원 정보가 일치하지 않습니다.";
		} else if (cmd.equals("M000100")) {	// the accounts of a phone number
			JsonArray list = accountsOf(d, "tel_no");
			return "{\"RESULT_CODE\":\"0000\",\"RESULT_MESSAGE\":\"\",\"RESULT_LIST_CNT\":" + list.size() + ",\"RESULT_LIST\":" + list + "}";
		} else if (cmd.equals("M000252")) {
			return reissue(a, str(d, "tel_no"));
		} else if (!cmd.matches("M000020|M000041|M100091|M000011")) {
			return null;
		} else if (cmd.matches("M100091|M000011")) {
			// the profile as kept
		} else if (a != null && str(a, "lgn_pwd").equals(str(d, "lgn_pwd"))) {
			a.addProperty("pwd_err_fcnt", "0");
		} else {
			code = "0103";
			msg = "아이디 또는 비밀번호가 일치하지 않습니다.";
			int errors = a == null ? 1 : Integer.parseInt("0" + str(a, "pwd_err_fcnt")) + 1;
			data.addProperty("pwd_err_fcnt", Integer.toString(errors));
			data.addProperty("pwd_lock_yn", "N");
			if (a != null) {
				a.addProperty("pwd_err_fcnt", Integer.toString(errors));
			}
		}
		if (code.equals("0000")) {
			copy(a, data);
			data.remove("lgn_pwd");
			data.remove("pnt_use_pwd");
			data.remove("CMD");
			data.remove("agrees");
		}
		JsonObject out = new JsonObject();
		if (cmd.equals("M100091")) {
			data.addProperty("send_rcv_sta_cd", setupStatus(str(d, "tel_no")));
			JsonArray list = code.equals("0000") ? agreements(a) : new JsonArray();	// the member's consents
			out.addProperty("RESULT_LIST_CNT", list.size());
			out.add("RESULT_LIST", list);
		}
		data.addProperty("lgn_scs_yn", code.equals("0000") ? "Y" : "N");
		out.addProperty("RESULT_CODE", code);
		out.addProperty("RESULT_MESSAGE", msg);
		out.add("RESULT_DATA", data);
		return out.toString();
	}

	/** The consents account a (or null) keeps (M000430), one row a kind: agree_dvs, use_agree_yn, lst_upd_dtm. */
	private static JsonArray agreements(JsonObject a) {
		JsonArray list = new JsonArray();
		for (Map.Entry<String, JsonElement> e : (a != null && a.has("agrees") ? a.getAsJsonObject("agrees") : new JsonObject()).entrySet()) {
			list.add(e.getValue().deepCopy());
		}
		return list;
	}

	/**
	 * M000252: a new login password for account a, texted to the phone number the account holds (texts); asked from
	 * another number, it is refused (scs_yn N) and the password stays.
	 */
	private String reissue(JsonObject a, String telNo) {
		boolean own = !telNo.isEmpty() && telNo.equals(str(a, "tel_no"));
		if (own) {
			String pwd = java.util.UUID.randomUUID().toString().substring(0, 8);
			a.addProperty("lgn_pwd", pwd);
			a.addProperty("pwd_err_fcnt", "0");
			a.addProperty("pwd_lock_yn", "N");
			JsonObject text = new JsonObject();
			text.addProperty("mbr_id", str(a, "mbr_id"));
			text.addProperty("lgn_pwd", pwd);
			texts.put(telNo, text);
		}
		JsonObject data = new JsonObject(), out = new JsonObject();
		data.addProperty("scs_yn", own ? "Y" : "N");
		out.addProperty("RESULT_CODE", "0000");
		out.addProperty("RESULT_MESSAGE", own ? "" : "회원 정보의 휴대폰 번호와 일치하지 않습니다.");
		out.add("RESULT_DATA", data);
		return out.toString();
	}

	/**
	 * The member accounts whose field key holds the value the request d sends under it (M001010: the card's, card_no;
	 * M000100: the phone's, tel_no), with the fields the app reads.
	 */
	private JsonArray accountsOf(JsonObject d, String key) {
		JsonArray list = new JsonArray();
		for (JsonObject a : accounts.values()) {
			if (!str(d, key).isEmpty() && str(a, key).equals(str(d, key))) {
				JsonObject listed = new JsonObject();
				for (String k : new String[]{"mbr_id", "mbr_mng_no", "join_dtm", "join_app_id", "mbr_intg_cd"}) {
					listed.addProperty(k, str(a, k));
				}
				list.add(listed);
			}
		}
		return list;
	}

	/**
	 * Allowance runs (simple-setup server): A000080 registers the receiver's request to be paid under a setup (progress 1010,
	 * the setup's amount, month limit and approval method), unless one is still waiting (1010/1015); A000090 moves a run
	 * to the progress asked; A000100 (payer) and A000110 (receiver) list a setup's runs in the progresses asked, a page's worth.
	 */
	private String executions(String cmd, JsonObject d, JsonArray setups) {
		JsonArray runs = items.computeIfAbsent("simpleSetupRuns", k -> new JsonArray()), list = new JsonArray();
		String wanted = "," + (cmd.equals("A000080") ? "1010,1015" : str(d, "prgs_sta_cd")) + ",";
		int size = Integer.parseInt("0" + str(d, "page_size"));
		synchronized (runs) {
			for (JsonElement e : runs) {
				JsonObject r = e.getAsJsonObject();
				if (cmd.equals("A000090") && str(r, "simp_stup_act_seq").equals(str(d, "simp_stup_act_seq"))) {
					r.addProperty("prgs_sta_cd", str(d, "prgs_sta_cd"));
					r.addProperty("upd_dtm", now());
					list.add(r);
				} else if (!cmd.equals("A000090") && str(r, "simp_stup_seq").equals(str(d, "simp_stup_seq")) && wanted.contains("," + str(r, "prgs_sta_cd") + ",")
						&& (size == 0 || list.size() < size)) {
					list.add(r);
				}
			}
			for (JsonElement e : setups) {
				if (cmd.equals("A000080") && list.size() == 0 && str(e.getAsJsonObject(), "simp_stup_seq").equals(str(d, "simp_stup_seq"))) {
					JsonObject r = e.getAsJsonObject().deepCopy();
					r.addProperty("simp_stup_act_seq", Integer.toString(seq.incrementAndGet()));
					r.addProperty("prgs_sta_cd", "1010");
					r.addProperty("act_amt", str(r, "stup_amt"));
					r.addProperty("rgt_dtm", now());
					runs.add(r);
					list.add(r);
				}
			}
		}
		return "{\"RESULT_CODE\":\"0000\",\"RESULT_MESSAGE\":\"\",\"RESULT_LIST_CNT\":" + list.size() + ",\"RESULT_LIST\":" + list + "}";
	}

	/** A number's allowance status: 10 (pays one), 20 (receives one) or 30 (none). */
	private String setupStatus(String tel) {
		String code = "30";
		for (JsonElement e : items.computeIfAbsent("simpleSetups", k -> new JsonArray())) {
			code = tel.equals(str(e.getAsJsonObject(), "send_mbr_tel_no")) ? "10" : tel.equals(str(e.getAsJsonObject(), "rcv_mbr_tel_no")) ? "20" : code;
		}
		return code;
	}

	private static Map<String, String> params(String query, String body) {
		Map<String, String> p = new ConcurrentHashMap<>();
		String t = body.trim();
		if (t.startsWith("{")) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(t).getAsJsonObject().entrySet()) {
				if (e.getValue().isJsonPrimitive()) {
					p.put(e.getKey(), e.getValue().getAsString());
				}
			}
			t = "";
		}
		for (String s : ((query == null ? "" : query) + "&" + t).split("&")) {
			int i = s.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(s.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(s.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private static void copy(JsonObject from, JsonObject to) {
		for (Map.Entry<String, JsonElement> e : from.entrySet()) {
			to.add(e.getKey(), e.getValue().deepCopy());
		}
	}

	private String keypadKey;

	private synchronized String keypadKey() {
		if (keypadKey == null) {
			try {
				keypadKey = java.util.Base64.getEncoder().encodeToString(java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
			} catch (java.security.GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}
		return keypadKey;
	}

	static String hmac(String data) {
		try {
			javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
			mac.init(new javax.crypto.spec.SecretKeySpec("tmoney-pay-hmac".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			return java.util.Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return "";
		}
	}

	static String str(JsonObject o, String k) {
		return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
	}

	/** Runs the servers in the foreground (used by the start command). */
	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stand-in servers on 127.0.0.1:" + PORT);
		Thread.currentThread().join();
	}
}
