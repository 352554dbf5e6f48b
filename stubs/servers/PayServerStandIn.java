// Stand-in for the pay server's member-data services (garsato/sslio, JSON at PayAPIConstants.MAINAPIURL),
// used by StandInServers.pay: sign-up terms (MPZC1403/1404), keypad token (1003), PIN register (1023), charge methods (1029),
// mileage (1031), charges (1030, 3032), wallet list (3303), card companies (1105), card add/remove/primary
// (3053/3054/3055), account and phone removal (3052/3605), balance (1432) and refund (1097/1059/1060).
// Replies are computed from each pay member's state (balance, mileage, payment methods, agreed terms)
// and from the catalogues below, which tests may change. Charges stay behind StandInServers.payApproved.
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class PayServerStandIn {
	/** Terms offered at sign-up: list (tmpay, intg or cmn), stplCd, stplTtlNm, stplVer, stplDvsCd, mndtYn. */
	public final JsonArray terms = new JsonArray();
	/** Card companies: crcrCd, crcrNm, check ("Y": also issues check cards). */
	public final JsonArray cardCompanies = new JsonArray();
	/** Fee of an account refund once the free refunds are used. */
	public volatile int refundFee = 500;
	private final AtomicInteger seq = new AtomicInteger(5000);

	PayServerStandIn() {
		term("tmpay", "T01", "티머니페이 서비스 이용약관", "06", "Y");
		term("tmpay", "T02", "전자금융거래 이용약관", "06", "Y");
		term("intg", "I01", "개인정보 수집 및 이용 동의", "02", "Y");
		term("intg", "I02", "마케팅 정보 수신 동의", "01", "N");
		term("cmn", "E01", "선불전자지급수단 이용자 보호방안", "08", "Y");
		company("01", "신한카드");
		company("02", "KB국민카드");
		company("03", "삼성카드");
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
		terms.add(t);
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
			case "MPZC1023":
				// C checks a typed PIN (any keypad blob is well formed here); N registers and R changes it
				if (str(body, "data").isEmpty() || str(body, "token").isEmpty()) {
					return "비밀번호를 다시 입력해 주세요.";
				}
				if (!str(body, "reqDvsCd").equals("C")) {
					m.addProperty("pin", str(body, "data"));
				}
				res.addProperty("scsYn", "Y");
				return "";
			case "MPZC1403": {
				JsonArray agreed = arr(m, "agreed");
				for (String l : new String[]{"tmpay", "intg", "cmn"}) {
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
			case "MPZC1029": {
				res.addProperty("mlgCmrt", "0");
				res.addProperty("mlgLmt", "0");
				res.addProperty("subYn", "N");
				res.addProperty("budamZeroYn", "N");
				res.addProperty("budamZeroMonLmt", "0");
				JsonArray cards = new JsonArray(), accounts = new JsonArray(), phones = new JsonArray();
				for (JsonElement e : methods) {
					JsonObject x = e.getAsJsonObject(), o = new JsonObject();
					String type = str(x, "type");
					o.addProperty("maskAcntNo", str(x, "mask"));
					o.addProperty("acntNm", str(x, "nm"));
					o.addProperty("fxrtFamtDvsCd", "02");
					o.addProperty("cmmAmt", "0");
					o.addProperty("cmrt", "0");
					o.addProperty("svrDvsCd", "2");
					if (type.equals("02")) {
						o.addProperty("crcmCd", str(x, "cd"));
						o.addProperty("crcmNm", str(x, "nm"));
						o.addProperty("virtCardNo", str(x, "sno"));
						o.addProperty("crdtChecDvsCd", str(x, "crdtChecDvsCd"));
						o.addProperty("prmrCardYn", str(x, "prmr"));
						cards.add(o);
					} else if (type.equals("01")) {
						o.addProperty("bnkCd", str(x, "cd"));
						o.addProperty("bnkNm", str(x, "nm"));
						o.addProperty("acntSno", str(x, "sno"));
						o.addProperty("prmrAcntYn", str(x, "prmr"));
						accounts.add(o);
					} else {
						phones.add(o);
					}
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
				int amount;
				try {
					javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
					String key = str(body, "pinPwdToken") + str(body, "pinPwd");
					c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
					amount = Integer.parseInt(new String(c.doFinal(java.util.Base64.getMimeDecoder().decode(str(body, "amount"))), StandardCharsets.UTF_8).trim());
				} catch (Exception e) {
					return "충전 금액을 확인할 수 없습니다.";
				}
				if (svc.equals("MPZC3032")) {
					if (num(m, "mileage") < amount) {
						return "마일리지가 부족합니다.";
					}
					m.addProperty("mileage", num(m, "mileage") - amount);
				} else if (find(methods, str(body, "chargeDiv").equals("01") ? str(body, "acntSno") : str(body, "virtCardNo")) == null
						&& !str(body, "chargeDiv").equals("04")) {
					return "등록되지 않은 충전수단입니다.";
				}
				m.addProperty("balance", num(m, "balance") + amount);
				res.addProperty("chgAmt", Integer.toString(amount));
				res.addProperty("chgRmnAmt", Integer.toString(num(m, "balance")));
				res.addProperty("chgTrdNo", Integer.toString(seq.incrementAndGet()));
				res.addProperty("rmnMlg", Integer.toString(num(m, "mileage")));
				return "";
			}
			case "MPZC3303": {
				JsonArray subs = new JsonArray();
				for (JsonElement e : methods) {
					JsonObject x = e.getAsJsonObject(), o = new JsonObject();
					String type = str(x, "type");
					o.addProperty("orgType", type.equals("01") ? "1" : type.equals("02") ? "2" : "3");
					o.addProperty("orgSno", str(x, "sno"));
					o.addProperty("orgCd", str(x, "cd"));
					o.addProperty("orgNm", str(x, "nm"));
					o.addProperty("orgMaskNo", str(x, "mask"));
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
				for (String k : new String[]{"zpayYn", "chkCrdYn", "acntYn", "crdCrdYn", "phoneYn"}) {
					res.addProperty(k, "Y");
				}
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
				if (nm == null || str(body, "cardNo").isEmpty()) {
					return "카드 정보를 확인해 주세요.";
				}
				if (count(methods, "02") >= 3) {
					return "등록 가능한 카드 수를 초과했습니다.";
				}
				boolean first = count(methods, "02") == 0;
				String sno = "9" + seq.incrementAndGet();
				JsonObject x = new JsonObject();
				x.addProperty("type", "02");
				x.addProperty("sno", sno);
				x.addProperty("cd", cd);
				x.addProperty("nm", nm);
				x.addProperty("mask", "****-****-****-" + sno.substring(sno.length() - 4));
				x.addProperty("crdtChecDvsCd", str(body, "crdtCd"));
				x.addProperty("prmr", first ? "Y" : "N");
				methods.add(x);
				res.addProperty("cardRgtYn", "Y");
				res.addProperty("prmrCardYn", first ? "Y" : "N");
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
				String sno = str(body, "acntSno").isEmpty() ? str(body, "virtCardNo") : str(body, "acntSno");
				JsonObject x = find(methods, sno);
				if (x == null) {
					return "등록되지 않은 결제수단입니다.";
				}
				for (JsonElement e : methods) {
					if (str(e.getAsJsonObject(), "type").equals(str(x, "type"))) {
						e.getAsJsonObject().addProperty("prmr", e == x ? "Y" : "N");
					}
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
					JsonObject x = e.getAsJsonObject(), o = new JsonObject();
					if (str(x, "type").equals("01")) {
						o.addProperty("bnkCd", str(x, "cd"));
						o.addProperty("bnkNm", str(x, "nm"));
						o.addProperty("acntSno", str(x, "sno"));
						o.addProperty("acntNo", str(x, "mask"));
						o.addProperty("prmrAcntYn", str(x, "prmr"));
						accounts.add(o);
					} else if (str(x, "type").equals("02")) {
						o.addProperty("crcmCd", str(x, "cd"));
						o.addProperty("crcmNm", str(x, "nm"));
						o.addProperty("virtCardNo", str(x, "sno"));
						o.addProperty("prmrCardYn", str(x, "prmr"));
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
				res.addProperty("amount", Integer.toString(amount));
				res.addProperty("chargeDiv", str(body, "chargeDiv"));
				return "";
			}
			default:
				return null;
		}
	}

	private String tmcrNo(JsonObject m) {
		if (!m.has("tmcrNo")) {
			m.addProperty("tmcrNo", "1010" + (100000000000L + seq.incrementAndGet()));
		}
		return str(m, "tmcrNo");
	}

	private static JsonObject find(JsonArray methods, String sno) {
		for (JsonElement e : methods) {
			if (!sno.isEmpty() && sno.equals(str(e.getAsJsonObject(), "sno"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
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
