// Stand-in for the pay server's member-data services (garsato/sslio, JSON at PayAPIConstants.MAINAPIURL),
// used by StandInServers.pay: sign-up terms (MPZC1403/1404), keypad token (1003), PIN register (1023), charge methods and fees (1029),
// mileage (1031), charges (1030, 3032), wallet list (3303), card companies (1105), card add/remove/primary
// (3053/3054/3055), account and phone removal (3052/3605), balance (1432) and refund (1097/1059/1060),
// PIN check and lock (1042/1124), login (1434/1431) and main info (4017), phone bill (3604/3600 and the carrier page
// the order is paid on), banks (1044), open-banking accounts (3050) and account add by deposit code and ARS call (3045-3048),
// the identity check's texted code (1401; StandInServers takes it back at 1411), mobile-card registration (3088),
// add-on terms (1136/1137), a term's text (1027 by its code, 1090 the identity check's carrier terms), the methods a
// member may still add (3202), QR pay (3038-3041), the history page (PayServerConstants.PAY_HISTORY_URL), the zero-fee
// notice pages (PAY_ZERO_SERVICE_TARGET_URL / _NOTARGET_URL) and the merchant's cancel of a payment (cancelPayment).
// Replies are computed from each pay member's state (balance, mileage, payment methods, agreed terms,
// PIN and its failures, login token, phone, history) and from the catalogues below, which tests may change.
// Charges and payments stay behind StandInServers.payApproved. PINs come from the server-synced keypad (token of
// MPZC1003): the server rebuilds key and layout from token and counter, as the keypad's server would.
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import static servers.StandInServers.now;

public class PayServerStandIn {
	/** Terms offered at sign-up: list (tmpay, intg or cmn; tlcm: the identity check's carrier terms by stplDvsCd), stplCd,
	 * stplTtlNm, stplVer, stplDvsCd, mndtYn and the text (stplCtt, HTML). */
	public final JsonArray terms = new JsonArray();
	/** Card companies: crcrCd, crcrNm, check ("Y": also issues check cards). */
	public final JsonArray cardCompanies = new JsonArray();
	/** Banks for accounts: bnkCd, bnkNm. */
	public final JsonArray banks = new JsonArray();
	/** Rate (percent) of a phone-bill charge, and the pay product that logins accept. */
	public volatile int phoneBillRate = 5;
	public volatile String product = "TMPAY01";
	/** Charge fees by method type (01 account, 02 card, 04 phone bill; MPZC1029, MPZC1030): fxrtFamtDvsCd 01 a rate (cmrt,
	 * percent) or 02 a fixed amount (cmmAmt), minChg the least charge, and zero "Y" where the zero-fee service applies. */
	public final java.util.Map<String, JsonObject> chargeFees = new java.util.concurrent.ConcurrentHashMap<>();
	/** Rate (percent of a charge) up to which the zero-fee service pays the fee from the member's mileage (mlgCmrt). */
	public volatile double mileageRate = 1.0;
	/** Fee of an account refund once the free refunds are used. */
	public volatile int refundFee = 500;
	/** The mobile-card system's wallet id and app key that logins hand to the app. */
	public volatile String walletSystemId = "TMPAYWS01", appKey = "tmpay-vcms-app-key";
	/** Merchant QRs: qrData, qrStaDiv (ZP_MPM, ZP_DMPM or TAXI, the last two with trdAmt), frcNm, tel, addr, carNo. */
	public final JsonArray merchants = new JsonArray();
	/** Codes the carrier texted at MPZC1401, by phone number: the identity sent there and its "code". */
	public final java.util.Map<String, JsonObject> texts = new java.util.concurrent.ConcurrentHashMap<>();
	/** Member serial number by session (JSESSIONID of a pay reply), as the history page reads its cookie. */
	public final java.util.Map<String, String> sessions = new java.util.concurrent.ConcurrentHashMap<>();
	/** Phone-bill orders (MPZC3600) not paid yet on the carrier page, by ORDER_ID: the member and the amount. */
	public final java.util.Map<String, JsonObject> phoneBills = new java.util.concurrent.ConcurrentHashMap<>();
	private final AtomicInteger seq = new AtomicInteger(5000);
	/** The term lists sign-up offers (MPZC1403) and logins check. */
	private static final java.util.List<String> SIGN_UP_LISTS = java.util.Arrays.asList("tmpay", "intg", "cmn");

	PayServerStandIn() {
		term("tmpay", "T01", "페이 서비스 이용약관", "06", "Y");
		term("tmpay", "T02", "전자금융거래 이용약관", "06", "Y");
		term("intg", "I01", "개인정보 수집 및 이용 동의", "02", "Y");
		term("intg", "I02", "마케팅 정보 수신 동의", "01", "N");
		term("cmn", "E01", "선불전자지급수단 이용자 보호방안", "08", "Y");
		term("08", "S01", "삼성페이 충전 서비스 이용약관", "09", "Y");
		String[] carrier = {"개인정보 이용 동의", "고유식별정보 처리 동의", "통신사 이용약관 동의", "본인확인 서비스 이용약관 동의", "알뜰폰 개인정보 제공 동의"};
		for (int i = 0; i < carrier.length; i++) {
			term("tlcm", "C0" + (i + 1), carrier[i], Integer.toString(i + 1), "Y");
		}
		chargeFee("01", "02", "0", "Y");
		chargeFee("02", "01", "2.0", "Y");
		chargeFee("04", "01", Integer.toString(phoneBillRate), "N");
		merchant("ZP-MERCHANT-1", "ZP_MPM", "역앞카페", 0, "");
		merchant("TX-TAXI-1", "TAXI", "서울개인택시", 4800, "서울33바1234");
		company("01", "신한카드");
		company("02", "KB국민카드");
		company("03", "삼성카드");
		for (String[] b : new String[][]{{"004", "KB국민은행"}, {"088", "신한은행"}, {"020", "우리은행"}}) {
			JsonObject o = new JsonObject();
			o.addProperty("bnkCd", b[0]);
			o.addProperty("bnkNm", b[1]);
			o.addProperty("bnkImgUrl", "/resources/images/bank/" + b[0] + ".png");
			banks.add(o);
		}
	}

	private void term(String list, String cd, String title, String dvs, String mndt) {
		JsonObject t = new JsonObject();
		t.addProperty("list", list);
		t.addProperty("stplCd", cd);
		t.addProperty("stplTtlNm", title);
		t.addProperty("stplVer", "1");
		t.addProperty("stplDvsCd", dvs);
		t.addProperty("stplGrpCd", list);
		t.addProperty("mndtYn", mndt);
		t.addProperty("stplCtt", "<h3>" + title + "</h3><p>제1조(목적) 이 약관은 " + title + "에 관하여 회원과 회사의 권리와 의무를 정합니다.</p>"
				+ "<p>제2조(동의) 회원은 이 약관에 동의하지 않을 수 있으며, 필수 약관에 동의하지 않으면 서비스를 이용할 수 없습니다.</p>");
		terms.add(t);
	}

	private void chargeFee(String type, String dvs, String fee, String zero) {
		JsonObject f = new JsonObject();
		f.addProperty("fxrtFamtDvsCd", dvs);
		f.addProperty(dvs.equals("01") ? "cmrt" : "cmmAmt", fee);
		f.addProperty("minChg", "5000");
		f.addProperty("zero", zero);
		chargeFees.put(type, f);
	}

	private void merchant(String qr, String div, String nm, int amount, String carNo) {
		JsonObject q = new JsonObject();
		q.addProperty("qrData", qr);
		q.addProperty("qrStaDiv", div);
		q.addProperty("frcNm", nm);
		q.addProperty("trdAmt", Integer.toString(amount));
		q.addProperty("tel", "0215441188");
		q.addProperty("addr", "서울특별시 중구 세종대로 110");
		q.addProperty("carNo", carNo);
		merchants.add(q);
	}

	/** The identity whose texted code MPZC1411 sends back (a code is taken once), or null. */
	JsonObject checked(JsonObject body) {
		for (java.util.Map.Entry<String, JsonObject> e : texts.entrySet()) {
			if (!str(body, "prsnAuthVrfcNo").isEmpty() && str(body, "prsnAuthVrfcNo").equals(str(e.getValue(), "code"))) {
				texts.remove(e.getKey());
				return e.getValue();
			}
		}
		return null;
	}

	/** Keeps the checked name and phone on the member, unless it was a legal representative's check (rprsYn). */
	void identified(JsonObject m, JsonObject who, JsonObject body) {
		if (!"Y".equals(str(body, "rprsYn"))) {
			m.addProperty("name", str(who, "mbrsNm"));
			m.addProperty("mbrsMbphNo", str(who, "mbrsMbphNo"));
			m.addProperty("tlcmCd", str(who, "tlcmDvsCd"));
		}
	}

	private void company(String cd, String nm) {
		JsonObject c = new JsonObject();
		c.addProperty("crcrCd", cd);
		c.addProperty("crcrNm", nm);
		c.addProperty("check", "Y");
		cardCompanies.add(c);
	}

	/**
	 * Answers svc for the member m into res. Returns null when svc is not one of these services,
	 * "" on success, else an error message.
	 */
	String answer(String svc, JsonObject m, JsonObject body, JsonObject res) {
		JsonArray methods = arr(m, "methods");
		switch (svc) {
			case "MPZC1003":
				res.addProperty("secureToken", "tk" + seq.incrementAndGet() + "000000000000000");
				return "";
			case "MPZC1023": {
				// C checks a typed PIN can be read; N registers and R changes it
				String pin = pin(str(body, "token"), str(body, "data"));
				if (pin.isEmpty()) {
					return "비밀번호를 다시 입력해 주세요.";
				}
				if (!str(body, "reqDvsCd").equals("C")) {
					m.addProperty("pin", pin);
					m.addProperty("pinFails", 0);
				}
				res.addProperty("scsYn", "Y");
				return "";
			}
			case "MPZC1042": {
				// five failures lock the PIN until it is reset
				boolean ok = num(m, "pinFails") < 5 && m.has("pin") && pin(str(body, "token"), str(body, "data")).equals(str(m, "pin"));
				m.addProperty("pinFails", ok ? 0 : Math.min(5, num(m, "pinFails") + 1));
				res.addProperty("scsYn", ok ? "Y" : "N");
				res.addProperty("pymPwdFailCnt", num(m, "pinFails"));
				return "";
			}
			case "MPZC1124":
				res.addProperty("pymPwdFailFcnt", num(m, "pinFails"));
				return "";
			case "MPZC1434":
			case "MPZC1431": {
				if (!m.has("pin")) {
					return "가입되지 않은 회원입니다.";
				}
				// 1434 logs the device in and hands out a login token; 1431 logs in again with it
				boolean manual = svc.equals("MPZC1434");
				boolean ok = manual || (!str(m, "lgnToken").isEmpty() && str(m, "lgnToken").equals(str(body, "lgnToken")));
				if (manual) {
					// the app instance is recorded when it registers its mobile card (MPZC3088)
					res.addProperty("deviceModYn", m.has("instsAid") && !str(m, "instsAid").equals(str(body, "instsAid")) ? "Y" : "N");
					m.addProperty("lgnToken", "lg" + seq.incrementAndGet());
				}
				res.addProperty("lgnScsYn", ok ? "Y" : "N");
				if (ok) {
					m.addProperty("tknVal", "tv" + seq.incrementAndGet());
					res.addProperty("lgnToken", str(m, "lgnToken"));
					res.addProperty("tknVal", str(m, "tknVal"));
				}
				boolean pending = false;
				for (JsonElement e : terms) {
					pending |= SIGN_UP_LISTS.contains(str(e.getAsJsonObject(), "list")) && "Y".equals(str(e.getAsJsonObject(), "mndtYn")) && !arr(m, "agreed").contains(e.getAsJsonObject().get("stplCd"));
				}
				res.addProperty("stplAgrmYn", pending ? "Y" : "N");
				// new: the device's virtual card is not registered yet (MPZC3088)
				res.addProperty("newYn", m.has("MPZC3088") ? "N" : "Y");
				res.addProperty("tmpyMbrsSno", str(body, "tmpyMbrsSno"));
				res.addProperty("tmcrNo", tmcrNo(m));
				res.addProperty("mbrsMbphNo", str(m, "mbrsMbphNo"));
				res.addProperty("mbrsNm", str(m, "name"));
				res.addProperty("mlgBal", Integer.toString(num(m, "mileage")));
				res.addProperty("pymPwdFailCnt", num(m, "pinFails"));
				res.addProperty("pymPwdRgtYn", "Y");
				JsonArray products = new JsonArray();
				products.add(product);
				res.add("VCMS_PRODUCT_ID", products);
				res.addProperty("VCMS_WALLET_SYSTEM_ID", walletSystemId);
				res.addProperty("VCMS_APP_KEY", appKey);
				res.addProperty("elwlprdCd", m.has("elwlPrdCd") ? str(m, "elwlPrdCd") : product);
				return "";
			}
			case "MPZC1401": {
				// the carrier texts a 6-digit code to the phone; MPZC1411 takes it back
				if (str(body, "mbrsMbphNo").length() < 10 || str(body, "mbrsNm").isEmpty() || str(body, "mbrsBrdt").length() < 6) {
					return "본인확인 정보를 확인해 주세요.";
				}
				JsonObject t = body.deepCopy();
				t.addProperty("code", String.format("%06d", java.util.concurrent.ThreadLocalRandom.current().nextInt(1000000)));
				texts.put(str(body, "mbrsMbphNo"), t);
				res.addProperty("rslCode", "0000");
				return "";
			}
			case "MPZC3088":
				// the device's mobile card is registered: this app instance is the member's device from now on
				m.addProperty("instsAid", str(body, "instsAid"));
				res.addProperty("scsYn", "Y");
				return "";
			case "MPZC1136": {
				// the add-on terms of the asked groups that the member has not agreed to yet
				JsonArray mndt = new JsonArray(), chc = new JsonArray();
				for (JsonElement g : arr(body, "stplGrpCdList")) {
					for (JsonElement e : terms) {
						JsonObject t = e.getAsJsonObject();
						if (str(g.getAsJsonObject(), "stplGrpCd").equals(str(t, "stplGrpCd")) && !arr(m, "agreed").contains(t.get("stplCd"))) {
							("Y".equals(str(t, "mndtYn")) ? mndt : chc).add(t.deepCopy());
						}
					}
				}
				res.add("mndtStplList", mndt);
				res.add("chcStplList", chc);
				return "";
			}
			case "MPZC3038":
				// the member's own pay QR and barcode, for a merchant to scan
				m.addProperty("qrData", "TMPAY" + tmcrNo(m) + seq.incrementAndGet());
				res.addProperty("qrData", str(m, "qrData"));
				res.addProperty("barcodeData", str(m, "qrData").substring(5));
				res.addProperty("scsYn", "Y");
				res.addProperty("pymPwdFailCnt", Integer.toString(num(m, "pinFails")));
				return "";
			case "MPZC3039": {
				JsonObject q = merchant(str(body, "qrData"));
				if (q == null) {
					return "결제할 수 없는 QR입니다.";
				}
				res.addProperty("frcNm", str(q, "frcNm"));
				res.addProperty("qrStaDiv", str(q, "qrStaDiv"));
				res.addProperty("trdAmt", str(q, "trdAmt"));
				res.addProperty("scsYn", "Y");
				// the wallet and the accounts and cards that charge it
				JsonArray list = new JsonArray(), wallets = new JsonArray();
				for (JsonElement e : methods) {
					JsonObject x = e.getAsJsonObject(), o = org(x);
					if (!str(x, "type").equals("04")) {
						o.addProperty("svrDvsCd", "2");
						o.addProperty("orgDvsCd", str(x, "type").equals("02") ? "1" : "2");
						o.addProperty(str(x, "type").equals("02") ? "virtCardNo" : "acntSno", str(x, "sno"));
						o.addProperty("prmrYn", str(x, "prmr"));
						// the primary method first, as the amount screen offers the first
						if ("Y".equals(str(x, "prmr"))) {
							JsonArray first = new JsonArray();
							first.add(o);
							first.addAll(list);
							list = first;
						} else {
							list.add(o);
						}
					}
				}
				JsonObject wallet = new JsonObject();
				wallet.addProperty("tmcrNo", tmcrNo(m));
				wallet.addProperty("virtCardRfrnId", tmcrNo(m));
				wallet.addProperty("rprnElwlYn", "Y");
				wallet.add("loopList", list);
				wallets.add(wallet);
				res.add("loopLst1", wallets);
				return "";
			}
			case "MPZC3040":
			case "MPZC3041": {
				// a taxi QR carries its fare; other merchants are paid the amount typed (sent as the charges send theirs)
				JsonObject q = merchant(str(body, "qrData"));
				if (q == null) {
					return "결제할 수 없는 QR입니다.";
				}
				int amount = svc.equals("MPZC3040") ? num(q, "trdAmt") : amount(body, "payAmt");
				if (amount <= 0) {
					return "결제 금액을 확인할 수 없습니다.";
				}
				if (amount > num(m, "balance")) {
					return "잔액이 부족합니다.";
				}
				m.addProperty("balance", num(m, "balance") - amount);
				JsonObject p = new JsonObject();
				p.addProperty("pymDvsCd", "01");
				p.addProperty("pymDvsTypCd", "TAXI".equals(str(q, "qrStaDiv")) ? "300" : "100");
				p.addProperty("pymFrcNm", str(q, "frcNm"));
				p.addProperty("pymFrcTel", str(q, "tel"));
				p.addProperty("pymFrcAddr", str(q, "addr"));
				p.addProperty("pymCarNo", str(q, "carNo"));
				p.addProperty("pymAmt", Integer.toString(amount));
				p.addProperty("pymVat", Integer.toString(amount / 11));
				p.addProperty("pymPrvnPrc", Integer.toString(amount - amount / 11));
				p.addProperty("pymRmnAmt", Integer.toString(num(m, "balance")));
				p.addProperty("pymDtm", now());
				p.addProperty("pymZpayAprvNo", "ZP" + seq.incrementAndGet());
				copy(p, res);
				res.addProperty("scsYn", "Y");
				history(m, "ACT2001", p);
				return "";
			}
			case "MPZC4017": {
				res.addProperty("mbrsNm", str(m, "name"));
				res.addProperty("mlgAmt", Integer.toString(num(m, "mileage")));
				res.addProperty("walletMaxCnt", "1");
				JsonArray list = new JsonArray();
				for (JsonElement e : methods) {
					JsonObject x = e.getAsJsonObject(), o = org(x);
					// "1": the method the wallet charges from first
					o.addProperty("svrDvsCd", "Y".equals(str(x, "prmr")) ? "1" : "2");
					o.addProperty("tmcrNo", tmcrNo(m));
					o.addProperty("virtCardRfrnId", tmcrNo(m));
					list.add(o);
				}
				res.add("loopLstInfo", list);
				return "";
			}
			case "MPZC3604":
				if (str(m, "mbrsMbphNo").isEmpty() || str(m, "tlcmCd").isEmpty()) {
					return "휴대폰 정보를 확인할 수 없습니다.";
				}
				res.addProperty("mbrsMbphNo", str(m, "mbrsMbphNo"));
				res.addProperty("tlcmCd", str(m, "tlcmCd"));
				res.addProperty("tlcmImgUrl", "/resources/images/tlcm/" + str(m, "tlcmCd") + ".png");
				res.addProperty("phonebillCmrt", Integer.toString(phoneBillRate));
				return "";
			case "MPZC3600": {
				// an order billed to the member's phone once it is paid on the carrier page (REQUEST_URL, phoneBill): the amount
				// plus the fee at the rate MPZC3604 sent (phonebillCmrt), as the charge screen shows them
				int amount = amount(body, "pymAmt");
				if (amount <= 0) {
					return "충전 금액을 확인할 수 없습니다.";
				}
				if (str(m, "mbrsMbphNo").isEmpty() || !str(m, "tlcmCd").equals(str(body, "tlcmCd"))) {
					return "휴대폰 정보를 확인할 수 없습니다.";
				}
				String phone = str(m, "mbrsMbphNo");
				String order = "PB" + seq.incrementAndGet();
				JsonObject o = new JsonObject();
				o.add("member", m);
				o.addProperty("amount", amount);
				o.addProperty("fee", (int) Math.round(amount * phoneBillRate / 100.0));
				phoneBills.put(order, o);
				int total = amount + num(o, "fee");
				String base = "http://127.0.0.1:" + StandInServers.PORT + "/pay/phonebill";
				String[][] f = {{"SERVICE_ID", "TMPAY"}, {"RETURN_URL", base + "/return"}, {"ITEM_CODE", "PAYMONEY"},
						{"ITEM_NAME", "페이머니 충전"}, {"FLAG_CODE", ""}, {"ORDER_ID", order},
						{"ORDER_DATE", now()},
						{"AMOUNT", Integer.toString(total)}, {"CP_PUSHKEY", ""}, {"USER_ID", str(body, "tmpyMbrsSno")},
						{"USER_NAME", str(m, "name")}, {"USER_EMAIL", ""}, {"MOBILE_NUMBER", phone}, {"READONLY_HP", "Y"},
						{"CHECK_SUM", StandInServers.hmac(order + "|" + total + "|" + phone)}, {"REQUEST_URL", base}};
				for (String[] kv : f) {
					res.addProperty(kv[0], kv[1]);
				}
				return "";
			}
			case "MPZC3050": {
				// the member's open-banking accounts not linked yet, and how many more may be linked
				JsonArray list = new JsonArray();
				for (JsonElement e : arr(m, "openAccounts")) {
					if (find(methods, str(e.getAsJsonObject(), "acntSno")) == null) {
						list.add(e.deepCopy());
					}
				}
				res.add("acntInfoList", list);
				res.addProperty("acntCreateCnt", Integer.toString(Math.max(0, 3 - count(methods, "01"))));
				return "";
			}
			case "MPZC1044":
				res.add("bnkLst", banks.deepCopy());
				res.add("stockLst", new JsonArray());
				return "";
			case "MPZC3045": {
				JsonArray list = arr(body, "acntList");
				JsonObject a = list.size() > 0 ? list.get(0).getAsJsonObject() : new JsonObject();
				String cd = str(a, "bnkCd"), no = str(a, "acntNo"), nm = null;
				for (JsonElement e : banks) {
					nm = cd.equals(str(e.getAsJsonObject(), "bnkCd")) ? str(e.getAsJsonObject(), "bnkNm") : nm;
				}
				if (nm == null || no.length() < 6) {
					return "계좌 정보를 확인해 주세요.";
				}
				res.addProperty("bnkCd", cd);
				res.addProperty("encAcntNo", java.util.Base64.getEncoder().encodeToString(no.getBytes(StandardCharsets.UTF_8)));
				for (JsonElement e : methods) {
					if ("01".equals(str(e.getAsJsonObject(), "type")) && (cd + no).equals(str(e.getAsJsonObject(), "cd") + str(e.getAsJsonObject(), "no"))) {
						res.addProperty("acntRegYn", "Y");
						return "";
					}
				}
				if (count(methods, "01") >= 3) {
					return "등록 가능한 계좌 수를 초과했습니다.";
				}
				// 1 won is sent to the account with a 3-digit code in its memo, which the member types back
				JsonObject p = new JsonObject();
				p.addProperty("sno", "8" + seq.incrementAndGet());
				p.addProperty("cd", cd);
				p.addProperty("nm", nm);
				p.addProperty("no", no);
				p.addProperty("code", String.format("%03d", java.util.concurrent.ThreadLocalRandom.current().nextInt(1000)));
				p.addProperty("step", 1);
				m.add("pendingAccount", p);
				res.addProperty("acntRegYn", "N");
				res.addProperty("tpayAcntSno", str(p, "sno"));
				res.addProperty("pymAmt", "1");
				res.addProperty("acntVrfcDtm", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(System.currentTimeMillis() + 600000)));
				res.addProperty("realProcCd", str(body, "realProcCd"));
				return "";
			}
			case "MPZC3046":
			case "MPZC3047":
			case "MPZC3048": {
				JsonObject p = m.has("pendingAccount") ? m.getAsJsonObject("pendingAccount") : new JsonObject();
				if (!str(p, "sno").equals(str(body, "tpayAcntSno")) || str(p, "sno").isEmpty()) {
					return "계좌 인증 정보가 없습니다.";
				}
				int step = num(p, "step");
				res.addProperty("tpayAcntSno", str(p, "sno"));
				res.addProperty("bnkCd", str(p, "cd"));
				res.addProperty("encAcntNo", str(body, "encAcntNo"));
				if (svc.equals("MPZC3046")) {
					// the deposit code; then an ARS call to the member's phone asks for arsVrfcNo
					boolean ok = step >= 1 && str(p, "code").equals(str(body, "acntVrfcNo"));
					p.addProperty("step", ok ? 2 : step);
					res.addProperty("acntVrfcYn", ok ? "Y" : "N");
					res.addProperty("arsVrfcNo", ok ? String.format("%02d", java.util.concurrent.ThreadLocalRandom.current().nextInt(100)) : "");
					res.addProperty("mbrsMbphNo", str(m, "mbrsMbphNo"));
					return "";
				} else if (svc.equals("MPZC3047")) {
					if (step < 2) {
						return "ARS 인증에 실패했습니다.";
					}
					p.addProperty("step", 3);
					res.addProperty("acntSno", str(p, "sno"));
					res.addProperty("scsYn", "Y");
					return "";
				}
				res.addProperty("arsVrfcYn", step >= 3 ? "Y" : "N");
				if (step >= 3) {
					JsonObject x = method(methods, "01", str(p, "sno"), str(p, "cd"), str(p, "nm"),
							"******" + str(p, "no").substring(str(p, "no").length() - 4), !hasPrimary(methods));
					x.addProperty("no", str(p, "no"));
					m.remove("pendingAccount");
					res.addProperty("chkYn", "Y");
					res.addProperty("acntSno", str(p, "sno"));
					res.addProperty("acntNo", str(x, "mask"));
					res.addProperty("mainAcntYn", str(x, "prmr"));
					res.addProperty("prmrAcntYn", str(x, "prmr"));
				}
				return "";
			}
			case "MPZC1403": {
				JsonArray agreed = arr(m, "agreed");
				for (String l : SIGN_UP_LISTS) {
					JsonArray out = new JsonArray();
					for (JsonElement e : terms) {
						JsonObject t = e.getAsJsonObject();
						if (l.equals(str(t, "list")) && !agreed.contains(t.get("stplCd"))) {
							out.add(t.deepCopy());
						}
					}
					res.add(l + "StplList", out);
				}
				return "";
			}
			case "MPZC1404":
			case "MPZC1137":
				for (JsonElement e : arr(body, "stplAgrmList")) {
					if ("Y".equals(str(e.getAsJsonObject(), "mndtYn")) && !"Y".equals(str(e.getAsJsonObject(), "stplAgrmYn"))) {
						return "필수 약관에 동의해 주세요.";
					}
				}
				for (JsonElement e : arr(body, "stplAgrmList")) {
					if ("Y".equals(str(e.getAsJsonObject(), "stplAgrmYn"))) {
						arr(m, "agreed").add(e.getAsJsonObject().get("stplCd"));
					}
				}
				return "";
			case "MPZC1027":
			case "MPZC1090": {
				// a sign-up term by its code and version, or the identity check's carrier term by its kind, as base64 HTML
				boolean carrierTerm = svc.equals("MPZC1090");
				for (JsonElement e : terms) {
					JsonObject t = e.getAsJsonObject();
					if (carrierTerm ? "tlcm".equals(str(t, "list")) && str(t, "stplDvsCd").equals(str(body, "stplDvsCd"))
							: str(t, "stplCd").equals(str(body, "stplId")) && (str(body, "stplVer").isEmpty() || str(t, "stplVer").equals(str(body, "stplVer")))) {
						String carrier = "SK".equals(str(body, "tlcmDvsCd")) ? "SK텔레콤" : "LG".equals(str(body, "tlcmDvsCd")) ? "LG유플러스" : str(body, "tlcmDvsCd");
						String html = (carrierTerm ? "<p>" + ("2".equals(str(body, "feeKndCd")) ? "알뜰폰(" + carrier + ")" : carrier) + "</p>" : "") + str(t, "stplCtt");
						res.addProperty("stplCtt", java.util.Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8)));
						res.addProperty("rslCode", "0000");
						return "";
					}
				}
				return "약관을 찾을 수 없습니다.";
			}
			case "MPZC3202":
				mayAdd(m, res);
				return "";
			case "MPZC1029": {
				// the zero-fee service: a member given a monthly limit (budamZeroMonLmt) is eligible; it pays up to mlgCmrt
				// percent of a charge off the fee from the member's mileage, while this month's limit lasts (zeroLeft)
				res.addProperty("mlgCmrt", Double.toString(mileageRate));
				res.addProperty("mlgLmt", Integer.toString(num(m, "mileage")));
				res.addProperty("subYn", zeroLeft(m) > 0 ? "Y" : "N");
				res.addProperty("budamZeroYn", num(m, "budamZeroMonLmt") > 0 ? "Y" : "N");
				res.addProperty("budamZeroMonLmt", Integer.toString(zeroLeft(m)));
				res.addProperty("budamZero_adptYn_paymoney_account", str(chargeFees.getOrDefault("01", new JsonObject()), "zero"));
				res.addProperty("budamZero_adptYn_paymoney_card", str(chargeFees.getOrDefault("02", new JsonObject()), "zero"));
				res.addProperty("budamZero_adptYn_paymoney_cellPhone", str(chargeFees.getOrDefault("04", new JsonObject()), "zero"));
				JsonArray cards = new JsonArray(), accounts = new JsonArray(), phones = new JsonArray();
				for (JsonElement e : methods) {
					JsonObject x = e.getAsJsonObject();
					String type = str(x, "type");
					JsonObject o = listed(x);	// a phone, as an account: its number (acntSno) and primary flag
					o.addProperty("maskAcntNo", str(x, "mask"));
					o.addProperty("acntNm", str(x, "nm"));
					JsonObject f = chargeFees.getOrDefault(type, new JsonObject());
					o.addProperty("fxrtFamtDvsCd", str(f, "fxrtFamtDvsCd"));
					o.addProperty("cmmAmt", str(f, "cmmAmt").isEmpty() ? "0" : str(f, "cmmAmt"));
					o.addProperty("cmrt", str(f, "cmrt").isEmpty() ? "0" : str(f, "cmrt"));
					o.addProperty("svrDvsCd", "2");
					if (type.equals("02")) {
						o.addProperty("crdtChecDvsCd", str(x, "crdtChecDvsCd"));
					}
					(type.equals("02") ? cards : type.equals("01") ? accounts : phones).add(o);
				}
				res.add("loopLst", cards);
				res.add("loopLst1", accounts);
				res.add("loopLst2", phones);
				return "";
			}
			case "MPZC1031":
				res.addProperty("mlgBal", Integer.toString(num(m, "mileage")));
				res.addProperty("useMlgBal", Integer.toString(num(m, "mileage")));
				return "";
			case "MPZC1030":
			case "MPZC3032": {
				int amount = amount(body, "amount");
				if (amount < 0) {
					return "충전 금액을 확인할 수 없습니다.";
				}
				// a charge from a method: its fee from the table, part of it paid from the mileage as the screen showed it
				int[] fee = svc.equals("MPZC3032") ? new int[2] : fee(m, str(body, "chargeDiv"), amount);
				if (svc.equals("MPZC1030") && amount < num(chargeFees.getOrDefault(str(body, "chargeDiv"), new JsonObject()), "minChg")) {
					return "최소 충전 금액보다 적습니다.";
				}
				if (svc.equals("MPZC3032")) {
					if (num(m, "mileage") < amount) {
						return "마일리지가 부족합니다.";
					}
					m.addProperty("mileage", num(m, "mileage") - amount);
				} else if (find(methods, chargedBy(body)) == null) {
					return "등록되지 않은 충전수단입니다.";
				}
				m.addProperty("balance", num(m, "balance") + amount);
				if (fee[1] > 0) {
					m.addProperty("mileage", num(m, "mileage") - fee[1]);
					m.addProperty("zeroUsed", (month().equals(str(m, "zeroMonth")) ? num(m, "zeroUsed") : 0) + fee[1]);
					m.addProperty("zeroMonth", month());
				}
				JsonObject x = svc.equals("MPZC3032") ? null : find(methods, chargedBy(body));
				boolean phone = x != null && str(x, "type").equals("04");	// named as a carrier-page charge (phoneBill)
				charged(m, svc.equals("MPZC3032") ? "06" : str(body, "chargeDiv"), x == null ? "T마일리지" : phone ? "휴대폰" : str(x, "nm"),
						x == null ? "" : phone ? str(x, "sno").substring(str(x, "sno").length() - 4) : str(x, "mask"), amount);
				res.addProperty("chgAmt", Integer.toString(amount));
				res.addProperty("chgRmnAmt", Integer.toString(num(m, "balance")));
				res.addProperty("chgTrdNo", Integer.toString(seq.incrementAndGet()));
				res.addProperty("chgSvcUatm", Integer.toString(fee[0] - fee[1]));
				res.addProperty("chgPymAmt", Integer.toString(amount + fee[0] - fee[1]));
				res.addProperty("rmnMlg", Integer.toString(num(m, "mileage")));
				return "";
			}
			case "MPZC3303": {
				JsonArray subs = new JsonArray();
				for (JsonElement e : methods) {
					JsonObject x = e.getAsJsonObject(), o = org(x);
					o.addProperty("crdtChecDvsCd", str(x, "crdtChecDvsCd"));
					o.addProperty("prmrYn", str(x, "prmr"));
					subs.add(o);
				}
				JsonObject wallet = new JsonObject();
				wallet.addProperty("tmcrNo", tmcrNo(m));
				wallet.addProperty("balance", Integer.toString(num(m, "balance")));
				wallet.addProperty("ppyDpyDvsCd", "1");
				wallet.addProperty("svrDvsCd", "2");
				wallet.addProperty("useYn", "Y");
				wallet.addProperty("elwlUseYn", "Y");
				wallet.addProperty("delPossYn", "N");
				wallet.add("loopList", subs);
				JsonArray wallets = new JsonArray();
				wallets.add(wallet);
				res.add("loopLst1", wallets);
				mayAdd(m, res);
				// at most 3 accounts, 3 cards and 1 phone bill per member
				res.addProperty("acntWalletInCnt", "3");
				res.addProperty("chkCrdWalletInCnt", "3");
				res.addProperty("phoneWalletInCnt", "1");
				return "";
			}
			case "MPZC1105": {
				JsonArray credit = new JsonArray(), check = new JsonArray();
				for (JsonElement e : cardCompanies) {
					JsonObject c = e.getAsJsonObject(), cr = new JsonObject(), ch = new JsonObject();
					cr.addProperty("crcrCd", str(c, "crcrCd"));
					cr.addProperty("crcrNm", str(c, "crcrNm"));
					cr.addProperty("crcrImgUrl", "/resources/images/card/" + str(c, "crcrCd") + ".png");
					credit.add(cr);
					if ("Y".equals(str(c, "check"))) {
						ch.addProperty("chcrCd", str(c, "crcrCd"));
						ch.addProperty("chcrNm", str(c, "crcrNm"));
						ch.addProperty("chcrImgUrl", "/resources/images/card/" + str(c, "crcrCd") + ".png");
						ch.addProperty("checCardUseYn", "Y");
						check.add(ch);
					}
				}
				res.add("crcrList", credit);
				res.add("chcrList", check);
				return "";
			}
			case "MPZC3053": {
				String cd = str(body, "crcmCd");
				String nm = null;
				for (JsonElement e : cardCompanies) {
					if (cd.equals(str(e.getAsJsonObject(), "crcrCd"))) {
						nm = str(e.getAsJsonObject(), "crcrNm");
					}
				}
				String number = pin(str(body, "token"), str(body, "cardNo"));
				if (nm == null || !number.matches("\\d{14,16}")) {
					return "카드 정보를 확인해 주세요.";
				}
				if (!str(body, "validityM").matches("0[1-9]|1[0-2]") || !str(body, "validityY").matches("\\d{2}")) {
					return "유효기간을 확인해 주세요.";
				}
				if (count(methods, "02") >= 3) {
					return "등록 가능한 카드 수를 초과했습니다.";
				}
				String sno = "9" + seq.incrementAndGet();
				JsonObject x = method(methods, "02", sno, cd, nm, "****-****-****-" + number.substring(number.length() - 4), !hasPrimary(methods));
				x.addProperty("crdtChecDvsCd", str(body, "crdtCd"));
				res.addProperty("cardRgtYn", "Y");
				res.addProperty("prmrCardYn", str(x, "prmr"));
				res.addProperty("virtCardNo", sno);
				res.addProperty("virtCardRfrnId", sno);
				res.addProperty("tmcrNo", tmcrNo(m));
				return "";
			}
			case "MPZC3052":
			case "MPZC3054":
			case "MPZC3605": {
				String type = svc.equals("MPZC3052") ? "01" : svc.equals("MPZC3054") ? "02" : "04";
				String sno = svc.equals("MPZC3052") ? str(body, "acntSno") : str(body, "virtCardNo");
				for (int i = 0; i < methods.size(); i++) {
					JsonObject x = methods.get(i).getAsJsonObject();
					if (type.equals(str(x, "type")) && (type.equals("04") || sno.equals(str(x, "sno")))) {
						methods.remove(i);
						res.addProperty("resCode", "0000");
						return "";
					}
				}
				return "등록되지 않은 결제수단입니다.";
			}
			case "MPZC3055": {
				// the member's one primary method: an account, a card or the phone bill (sent by its masked number, phNo)
				String sno = str(body, "acntSno").isEmpty() ? str(body, "virtCardNo") : str(body, "acntSno");
				JsonObject x = find(methods, sno);
				for (JsonElement e : methods) {
					if (x == null && str(e.getAsJsonObject(), "type").equals("04") && str(body, "phNo").equals(str(e.getAsJsonObject(), "mask"))) {
						x = e.getAsJsonObject();
					}
				}
				if (x == null) {
					return "등록되지 않은 결제수단입니다.";
				}
				for (JsonElement e : methods) {
					e.getAsJsonObject().addProperty("prmr", e == x ? "Y" : "N");
				}
				res.addProperty("scsYn", "Y");
				return "";
			}
			case "MPZC1432":
				res.addProperty("tmcrNo", tmcrNo(m));
				res.addProperty("balance", Integer.toString(num(m, "balance")));
				res.addProperty("virtCardRfrnId", tmcrNo(m));
				return "";
			case "MPZC1097": {
				JsonArray accounts = new JsonArray(), cards = new JsonArray();
				for (JsonElement e : methods) {
					JsonObject x = e.getAsJsonObject(), o = listed(x);
					if (str(x, "type").equals("01")) {
						o.addProperty("acntNo", str(x, "mask"));
						accounts.add(o);
					} else if (str(x, "type").equals("02")) {
						cards.add(o);
					}
				}
				res.add("loopLst", cards);
				res.add("loopLst1", accounts);
				res.add("loopLst2", new JsonArray());
				res.add("walletList", new JsonArray());
				res.addProperty("balance", Integer.toString(num(m, "balance")));
				res.addProperty("walntCnt", "1");
				res.addProperty("ciMbrsYn", "Y");
				return "";
			}
			case "MPZC1059":
				res.addProperty("cmrtAmt", Integer.toString(Math.min(refundFee, num(m, "balance"))));
				res.addProperty("metaAcntRyLimitCnt", Integer.toString(num(m, "freeRefunds")));
				res.addProperty("acntRyLimitCnt", Integer.toString(num(m, "freeRefunds")));
				return "";
			case "MPZC1060": {
				int amount;
				try {
					amount = Integer.parseInt(str(body, "amount").replace(",", ""));
				} catch (NumberFormatException e) {
					return "환불 금액을 확인해 주세요.";
				}
				boolean toAccount = str(body, "chargeDiv").equals("01");
				int fee = toAccount && num(m, "freeRefunds") == 0 ? Math.min(refundFee, num(m, "balance")) : 0;
				if (amount <= 0 || amount + fee > num(m, "balance")) {
					return "환불 가능 금액을 초과했습니다.";
				}
				if (toAccount && str(body, "acntSno").isEmpty() && (str(body, "bnkCd").isEmpty() || str(body, "acntNo").isEmpty())) {
					return "환불 계좌를 확인해 주세요.";
				}
				if (toAccount && num(m, "freeRefunds") > 0) {
					m.addProperty("freeRefunds", num(m, "freeRefunds") - 1);
				}
				m.addProperty("balance", num(m, "balance") - amount - fee);
				if (!toAccount) {
					m.addProperty("mileage", num(m, "mileage") + amount);
				}
				JsonObject r = new JsonObject();
				r.addProperty("rfdTypDvsCd", toAccount ? "12" : "22");
				r.addProperty("rfdDtm", now());
				r.addProperty("rfdsvcUatm", Integer.toString(fee));	// the refund fee
				r.addProperty("rfdAmt", Integer.toString(amount));
				r.addProperty("rfdTmpAmt", Integer.toString(amount));
				r.addProperty("rfdRmnAmt", Integer.toString(num(m, "balance")));
				// the account refunded to: the member's registered one (acntSno) or the one typed
				JsonObject acnt = str(body, "acntSno").isEmpty() ? null : find(methods, str(body, "acntSno"));
				r.addProperty("rfdBnkNm", !toAccount ? "" : acnt != null ? str(acnt, "nm") : str(body, "bnkCd"));
				r.addProperty("rfdAcntNo", !toAccount ? "" : acnt != null ? str(acnt, "mask") : str(body, "acntNo"));
				history(m, "ACT2004", r);
				res.addProperty("amount", Integer.toString(amount));
				res.addProperty("chargeDiv", str(body, "chargeDiv"));
				return "";
			}
			default:
				return null;
		}
	}

	/**
	 * The carrier's billing page, to which the app posts the MPZC3600 order (REQUEST_URL): the order and its pay button.
	 * Paying (pay) bills the phone the amount plus the order's fee and adds the amount to the pay money; the phone also
	 * becomes a payment method. It pays only when payments are approved; the answer
	 * hands the result to the app's bridge (ACT5001 paid, ACT5002 with the reason), as the phone-bill screen reads it.
	 */
	String phoneBill(boolean pay, String order, boolean approved) {
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>휴대폰 결제</title></head><body>");
		JsonObject o = phoneBills.get(order);
		if (o == null || pay && !approved) {
			return html.append(bridge("ACT5002", o == null ? "주문 정보를 확인할 수 없습니다." : "결제가 승인되지 않았습니다.")).append("</body></html>").toString();
		}
		JsonObject m = o.getAsJsonObject("member");
		String phone = str(m, "mbrsMbphNo");
		int amount = num(o, "amount");
		if (!pay) {
			return html.append("<p>").append(phone).append(" 휴대폰 결제 ").append(String.format("%,d", amount + num(o, "fee")))
					.append("원 (페이머니 충전 ").append(String.format("%,d", amount)).append("원, 수수료 ").append(String.format("%,d", num(o, "fee")))
					.append("원)</p><form method=\"post\" action=\"/pay/phonebill/pay\">")
					.append("<input type=\"hidden\" name=\"ORDER_ID\" value=\"").append(order).append("\"><button type=\"submit\">결제하기</button></form></body></html>").toString();
		}
		phoneBills.remove(order);
		JsonArray methods = arr(m, "methods");
		if (count(methods, "04") == 0) {
			method(methods, "04", phone, str(m, "tlcmCd"), str(m, "tlcmCd"), phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4), false);
		}
		m.addProperty("balance", num(m, "balance") + amount);
		charged(m, "04", "휴대폰", phone.substring(phone.length() - 4), amount);
		return html.append(bridge("ACT5001", null)).append("</body></html>").toString();
	}

	/** The methods the member may still add (MPZC3202, MPZC3303): 3 accounts, 3 cards and, on a phone the check knows, 1 phone bill. */
	private static void mayAdd(JsonObject m, JsonObject res) {
		JsonArray methods = arr(m, "methods");
		res.addProperty("acntYn", count(methods, "01") < 3 ? "Y" : "N");
		res.addProperty("chkCrdYn", count(methods, "02") < 3 ? "Y" : "N");
		res.addProperty("crdCrdYn", count(methods, "02") < 3 ? "Y" : "N");
		res.addProperty("phoneYn", count(methods, "04") == 0 && !str(m, "tlcmCd").isEmpty() ? "Y" : "N");
	}

	/** The fee of charging amount by a method of the type, and the part of it the zero-fee service pays from the mileage. */
	private int[] fee(JsonObject m, String type, int amount) {
		JsonObject f = chargeFees.getOrDefault(type, new JsonObject());
		int fee = str(f, "fxrtFamtDvsCd").equals("01") ? (int) Math.round(amount * Double.parseDouble(str(f, "cmrt")) / 100) : num(f, "cmmAmt");
		int off = "Y".equals(str(f, "zero")) ? (int) Math.min(Math.min(Math.round(amount * mileageRate / 100), fee), zeroLeft(m)) : 0;
		return new int[]{fee, off};
	}

	/** What the zero-fee service may still pay this month: the rest of the member's monthly limit, as far as the mileage goes. */
	private static int zeroLeft(JsonObject m) {
		int used = month().equals(str(m, "zeroMonth")) ? num(m, "zeroUsed") : 0;
		return Math.max(0, Math.min(num(m, "budamZeroMonLmt") - used, num(m, "mileage")));
	}

	private static String month() {
		return new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date());
	}

	/** A script line that posts an action (and its message) to the app's bridge. */
	private static String bridge(String act, String msg) {
		JsonObject out = new JsonObject(), param = new JsonObject();
		if (msg != null) {
			param.addProperty("msg", msg);
		}
		out.addProperty("actionCode", act);
		out.add("param", param);
		return "<script>appInterface.postMessage('" + out + "');</script>";
	}

	/** The member's payments, charges and refunds as the history page (PayServerConstants.PAY_HISTORY_URL) lists them,
	 * newest first; a tapped row hands its detail to the app's bridge, as the detail screens read it. */
	String historyPage(JsonObject m) {
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>이용내역</title></head><body><ul>");
		JsonArray rows = m == null ? new JsonArray() : arr(m, "history");
		for (int i = rows.size() - 1; i >= 0; i--) {
			JsonObject msg = rows.get(i).getAsJsonObject(), p = msg.getAsJsonObject("param");
			String act = msg.get("actionCode").getAsString();
			String label = act.equals("ACT2001") ? "결제 " + str(p, "pymFrcNm") + " -" + str(p, "pymAmt")
					: act.equals("ACT2002") ? "결제취소 " + str(p, "pymFrcNm") + " +" + str(p, "pymCncnAmt")
					: act.equals("ACT2003") ? "충전 " + str(p, "chgNm") + " +" + str(p, "chgAmt") : "환불 -" + str(p, "rfdAmt");
			html.append("<li data-msg=\"").append(msg.toString().replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"))
					.append("\">").append(label.replace("<", "&lt;")).append("원</li>");
		}
		return html.append("</ul><script>document.querySelectorAll('li').forEach(function (li) {")
				.append(" li.onclick = function () { appInterface.postMessage(li.dataset.msg); }; });</script></body></html>").toString();
	}

	/** The zero-fee notice the charge screen opens (PAY_ZERO_SERVICE_TARGET_URL or _NOTARGET_URL), with the limit of the member asking. */
	String zeroServicePage(boolean target, JsonObject m) {
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>수수료 0원</title></head><body><h3>수수료 0원 서비스</h3>");
		if (!target) {
			return html.append("<p>이번 달 수수료 무료 혜택 대상이 아닙니다.</p><p>대상 회원은 매월 한도 안에서 충전 수수료를 내지 않습니다.</p></body></html>").toString();
		}
		return html.append("<p>이번 달 수수료 무료 혜택 대상입니다.</p><p>이번 달 ").append(String.format("%,d", m == null ? 0 : num(m, "budamZeroMonLmt")))
				.append("원까지 충전 수수료를 내지 않습니다.</p></body></html>").toString();
	}

	/**
	 * The merchant's side cancels the member's payment by its approval number (pymZpayAprvNo): the amount goes back to
	 * the balance and the cancel (ACT2002, with pymCncnDtm and pymCncnAmt) joins the history. Returns the cancel, or null
	 * when the member has no such payment left to cancel.
	 */
	public JsonObject cancelPayment(JsonObject m, String aprvNo) {
		JsonObject paid = null;
		for (JsonElement e : arr(m, "history")) {
			JsonObject msg = e.getAsJsonObject();
			if (aprvNo.equals(str(msg.getAsJsonObject("param"), "pymZpayAprvNo"))) {
				paid = "ACT2001".equals(str(msg, "actionCode")) ? msg.getAsJsonObject("param") : null;
			}
		}
		if (paid == null) {
			return null;
		}
		m.addProperty("balance", num(m, "balance") + num(paid, "pymAmt"));
		JsonObject c = paid.deepCopy();
		c.addProperty("pymCncnDtm", now());
		c.addProperty("pymCncnAmt", str(paid, "pymAmt"));
		c.addProperty("pymRmnAmt", Integer.toString(num(m, "balance")));
		history(m, "ACT2002", c);
		return c;
	}

	private static void history(JsonObject m, String act, JsonObject param) {
		JsonObject msg = new JsonObject();
		msg.addProperty("actionCode", act);
		msg.add("param", param.deepCopy());
		arr(m, "history").add(msg);
	}

	private static void charged(JsonObject m, String div, String nm, String no, int amount) {
		JsonObject c = new JsonObject();
		c.addProperty("chgTrdDvsCd", div);
		c.addProperty("chgNm", nm);
		c.addProperty("chgTypNo", no);
		c.addProperty("chgDtm", now());
		c.addProperty("chgAmt", Integer.toString(amount));
		c.addProperty("chgRmnAmt", Integer.toString(num(m, "balance")));
		history(m, "ACT2003", c);
	}

	private JsonObject merchant(String qr) {
		for (JsonElement e : merchants) {
			if (qr.trim().equals(str(e.getAsJsonObject(), "qrData"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static void copy(JsonObject from, JsonObject to) {
		for (java.util.Map.Entry<String, JsonElement> e : from.entrySet()) {
			to.add(e.getKey(), e.getValue().deepCopy());
		}
	}

	/** A payment method as the pay screens list it. */
	private static JsonObject org(JsonObject x) {
		JsonObject o = new JsonObject();
		o.addProperty("orgType", orgType(x));
		o.addProperty("orgSno", str(x, "sno"));
		o.addProperty("orgCd", str(x, "cd"));
		o.addProperty("orgNm", str(x, "nm"));
		o.addProperty("orgMaskNo", str(x, "mask"));
		return o;
	}

	/** A card (type 02), or an account (01) or the phone bill (04) as an account, as the charge-method and refund lists show it. */
	private static JsonObject listed(JsonObject x) {
		boolean card = str(x, "type").equals("02");
		JsonObject o = new JsonObject();
		o.addProperty(card ? "crcmCd" : "bnkCd", str(x, "cd"));
		o.addProperty(card ? "crcmNm" : "bnkNm", str(x, "nm"));
		o.addProperty(card ? "virtCardNo" : "acntSno", str(x, "sno"));
		o.addProperty(card ? "prmrCardYn" : "prmrAcntYn", str(x, "prmr"));
		return o;
	}

	/** Adds a payment method (type 01 account, 02 card, 04 phone bill) to the member's list. */
	private static JsonObject method(JsonArray methods, String type, String sno, String cd, String nm, String mask, boolean primary) {
		JsonObject x = new JsonObject();
		x.addProperty("type", type);
		x.addProperty("sno", sno);
		x.addProperty("cd", cd);
		x.addProperty("nm", nm);
		x.addProperty("mask", mask);
		x.addProperty("prmr", primary ? "Y" : "N");
		methods.add(x);
		return x;
	}

	private static String orgType(JsonObject x) {
		return str(x, "type").equals("01") ? "1" : str(x, "type").equals("02") ? "2" : "3";
	}

	/** An amount sent as PayUICommonUtil.encrypt does (AES under PIN token + PIN), or -1. */
	private static int amount(JsonObject body, String field) {
		try {
			javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
			String key = str(body, "pinPwdToken") + str(body, "pinPwd");
			c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
			return Integer.parseInt(new String(c.doFinal(java.util.Base64.getMimeDecoder().decode(str(body, field))), StandardCharsets.UTF_8).trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/** The digits typed on the keypad (data): frame "KP1", counter, coordinates, under the key of token and counter (1..20). */
	static String pin(String token, String data) {
		for (int c = 1; c <= 20; c++) {
			String counter = Integer.toString(c);
			java.util.HashMap<String, String> p = new java.util.HashMap<>();
			p.put("token", token);
			p.put("counter", counter);
			com.cyvinix.product.keypadsuit.encryption.DefaultServerEncryption e = new com.cyvinix.product.keypadsuit.encryption.DefaultServerEncryption();
			e.init(p);
			try {
				byte[] f = e.decrypt(java.util.Base64.getDecoder().decode(data));
				if (!new String(f, 0, 3, StandardCharsets.US_ASCII).equals("KP1") || !new String(f, 4, f[3], StandardCharsets.UTF_8).equals(counter)) {
					continue;
				}
				long[] layout = com.cyvinix.product.keypadsuit.generator.ServerSyncPinGenerator.layout(token, counter);
				StringBuilder out = new StringBuilder();
				for (int i = 0, at = 4 + f[3]; i < f[at]; i++) {
					out.append((char) layout[f[at + 1 + i]]);
				}
				return out.toString();
			} catch (RuntimeException ignored) {
				// another counter's key
			}
		}
		return "";
	}

	private String tmcrNo(JsonObject m) {
		if (!m.has("tmcrNo")) {
			m.addProperty("tmcrNo", "1010" + (100000000000L + seq.incrementAndGet()));
		}
		return str(m, "tmcrNo");
	}

	/** The method an MPZC1030 charge names: an account by acntSno (01), the phone by mbrsMbphNo (04), a card by virtCardNo. */
	private static String chargedBy(JsonObject body) {
		String div = str(body, "chargeDiv");
		return str(body, div.equals("01") ? "acntSno" : div.equals("04") ? "mbrsMbphNo" : "virtCardNo");
	}

	private static JsonObject find(JsonArray methods, String sno) {
		for (JsonElement e : methods) {
			if (!sno.isEmpty() && sno.equals(str(e.getAsJsonObject(), "sno"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Whether the member has a primary method (a method added while there is none becomes it; another only when the member sets it, MPZC3055). */
	private static boolean hasPrimary(JsonArray methods) {
		for (JsonElement e : methods) {
			if ("Y".equals(str(e.getAsJsonObject(), "prmr"))) {
				return true;
			}
		}
		return false;
	}

	private static int count(JsonArray methods, String type) {
		int n = 0;
		for (JsonElement e : methods) {
			n += type.equals(str(e.getAsJsonObject(), "type")) ? 1 : 0;
		}
		return n;
	}

	private static JsonArray arr(JsonObject o, String k) {
		if (!o.has(k) || !o.get(k).isJsonArray()) {
			o.add(k, new JsonArray());
		}
		return o.getAsJsonArray(k);
	}

	private static int num(JsonObject o, String k) {
		return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsInt() : 0;
	}

	private static String str(JsonObject o, String k) {
		return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
	}
}
