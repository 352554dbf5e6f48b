// Stand-in for the MagicNet socket server behind com.soldarix.io (ServerConstants.SOLDARIX_IP, ports
// 35715/35615/35815), which can't be had here. It plugs in at the seam IOConfig.setIoInterface in place
// of MagicNetSSLIO: read() takes the plain request packet (2-byte type, 2-byte body length, body) and
// answers with the packet the matching Parser* reads (4-byte header, then body), from state it keeps:
// T-coin coupons, gift-card accounts, online orders (paid through X4 / Y7), auto-load settings, and the card
// balances of StandInServers (changed by confirmed loads). Only 127.0.0.1 is served. A load is approved for a T-coin
// or gift-card method (paid from that coupon or account, the voucher paying the amount and the fee sent) or when
// StandInServers.payApproved is set, the payment then being the amount and the fee sent.
// The load / unload APDUs are those the USIM stand-in takes after an INIT: 90 42 / 90 44, 16 data bytes.
package servers;

import com.soldarix.io.content.IOInterface;

import java.net.ConnectException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocketStandIn implements IOInterface {
	private static final Charset KSC = Charset.forName("EUC-KR");

	/** Unused T-coin coupons: number -> amount. */
	public final Map<String, Integer> coupons = new ConcurrentHashMap<>();
	/** Gift-card accounts: id -> {password, cash}. */
	public final Map<String, String[]> giftAccounts = new ConcurrentHashMap<>();
	/** Online payment orders: trade number -> {shop, product, amount}. */
	public final Map<String, String[]> orders = new ConcurrentHashMap<>();
	/** Paid orders: order (trade) number -> the card that paid it. */
	public final Map<String, String> paid = new ConcurrentHashMap<>();
	/** Auto-load settings by card: {pay method, join card, base amount}. */
	public final Map<String, String[]> autoLoad = new ConcurrentHashMap<>();
	/** Open loads: trade number -> {card, amount, load type (X1 / T5), pay method, amount paid (the amount and the fee sent)}. */
	private final Map<String, String[]> loads = new ConcurrentHashMap<>();
	/** Approved purchases: trade number -> order number. */
	private final Map<String, String> purchases = new ConcurrentHashMap<>();
	/** When set, the next reply is "ER" followed by this message. */
	public volatile String failNext = null;
	private final StandInServers http;

	SocketStandIn(StandInServers http) {
		this.http = http;
	}

	@Override
	public synchronized byte[] read(String ip, int port, int timeout, byte[] plain) throws Exception {
		if (!"127.0.0.1".equals(ip)) {
			throw new ConnectException("refused: " + ip + ":" + port);
		}
		String type = new String(plain, 0, 2, KSC);
		http.requests.add("io:" + type);
		if (failNext != null) {
			String m = failNext;
			failNext = null;
			return ("ER" + m).getBytes(KSC);
		}
		byte[] b = Arrays.copyOfRange(plain, 4, plain.length);
		String card = f(b, 19, 16);
		switch (type) {
			case "T1": {
				Integer amt = coupons.get(f(b, 120, 20));
				return head("1T", 146, amt == null ? "01" : "00", amt == null ? "사용할 수 없는 T코인입니다." : "")
						.n(amt == null ? 0 : amt, 7).n(0, 7).s("991231", 6).b;
			}
			case "A9": {
				Out o = new Out("9A", 150 + 66 * coupons.size()).s("00", 2).s("", 100).s("", 12)
						.n(coupons.size(), 4).n(1, 3).n(coupons.size(), 4).s("", 25);
				int seq = 1;
				for (Map.Entry<String, Integer> e : coupons.entrySet()) {
					o.n(seq++, 7).s("TC", 2).s(e.getKey(), 20).n(e.getValue(), 10).n(e.getValue(), 10).s("1", 1).s("20240101", 8).s("20991231", 8);
				}
				return o.b;
			}
			case "GC": {
				String[] acct = giftAccounts.get(f(b, 133, 20));
				boolean ok = acct != null && acct[0].equals(f(b, 153, 50));
				return new Out("CG", 196).s(ok ? "00" : "01", 2).s(ok ? "" : "아이디 또는 비밀번호가 맞지 않습니다.", 100)
						.s("C" + f(b, 132, 1), 12).s(f(b, 133, 20), 20).n(ok ? Integer.parseInt(acct[1]) : 0, 9).b;
			}
			case "E5": {
				String trNo = f(b, 1, 20);
				String[] o = orders.getOrDefault(trNo, new String[]{"", "", "0"});
				return new Out("5E", 296).s(trNo, 20).s(o[0], 50).s(o[1], 50).n(Integer.parseInt(o[2]), 10)
						.s(orders.containsKey(trNo) ? "00" : "01", 2).s(orders.containsKey(trNo) ? "" : "거래 정보가 없습니다.", 100).b;
			}
			case "J2": {
				String[] s = {f(b, 133, 2), f(b, 135, 2), f(b, 949, 6).isEmpty() ? "0" : f(b, 949, 6)};
				autoLoad.put(card, s);
				return head("2U", 196, "00", "").s("01", 2).s(s[0], 2).s(s[1], 2).n(Integer.parseInt(s[2]), 6).n(Integer.parseInt(s[2]), 6).b;
			}
			case "X1":
			case "T5":	// payment load (phone bill, account transfer): same fields and reply layout as X1
				return load(type, card, f(b, 135, 2), f(b, 139, 35), Integer.parseInt(f(b, 174, 6)), Integer.parseInt("0" + f(b, 180, 6)));
			case "T6":	// T5's confirmation (6T: code, 30-byte message)
			case "X2": {
				String[] l = loads.remove(f(b, 121, 20));
				if (l != null) {	// the confirmed load, dated, joins the card's trades (its history) as the gateway's loads do
					http.balances.merge(l[0], Integer.parseInt(l[1]), Integer::sum);
					com.google.gson.JsonObject t = new com.google.gson.JsonObject();
					t.addProperty("card", l[0]);
					t.addProperty("amt", Integer.parseInt(l[1]));
					t.addProperty("bsn", l[2]);
					t.addProperty("pymMnsTypCd", l[3]);
					t.addProperty("pymAmt", Integer.parseInt(l[4]));
					t.addProperty("stn", l[3].matches("12|07") ? "T코인" : l[3].matches("28|30|08") ? "상품권" : l[3].matches("34|AA") ? "계좌이체" : "휴대폰 결제");	// its history row's place
					t.addProperty("done", true);
					t.addProperty("dtm", StandInServers.now());
					http.trades.put(f(b, 121, 20), t);
				}
				String code = l == null ? "01" : "00", msg = l == null ? "거래 정보가 없습니다." : "";
				return type.equals("T6") ? new Out("6T", 46).s(code, 2).s(msg, 30).b : head("2X", 196, code, msg).s(f(b, 121, 20), 20).b;
			}
			case "X4": {	// purchase for an order (online order gubun 5, merchant payment gubun 1): an unpaid order of that amount gets the purchase APDU
				String order = f(b, 351, 50);
				String[] o = orders.get(order);
				String err = o == null ? "거래 정보가 없습니다." : paid.containsKey(order) ? "이미 결제된 주문입니다."
						: !o[2].equals(Integer.toString(Integer.parseInt("0" + f(b, 209, 6)))) ? "주문 금액이 맞지 않습니다." : null;
				String no = err == null ? trNo() : "";
				if (err == null) {
					purchases.put(no, order);
				}
				return head("4X", 296, err == null ? "00" : "01", err == null ? "" : err).s(no, 20).raw(err == null ? apdu(0x46) : new byte[24]).b;
			}
			case "Y7": {	// the card's purchase result: the order is paid
				String order = purchases.remove(f(b, 120, 20));
				if (order != null) {
					paid.put(order, card);
				}
				return new Out("7Y", 196).s(order == null ? "01" : "00", 2).s(order == null ? "거래 정보가 없습니다." : "", 100).b;
			}
			case "R0":
				return new Out("0R", 146).s("00", 2).s("", 100).s(trNo(), 20).b;
			case "U5":
				return head("5U", 196, "00", "").s(trNo(), 20).n(0, 6).n(0, 6).raw(apdu(0x44)).b;
			case "U6":
				return head("6U", 146, "00", "").b;
			default:
				return ("ER지원하지 않는 전문입니다.(" + type + ")").getBytes(KSC);
		}
	}

	@Override
	public void close() {
	}

	/** X1 / T5: pays the load from the T-coin or gift-card account named (a voucher pays amt and fee), else needs payApproved; then 1X / 5T with the load APDU. */
	private byte[] load(String type, String card, String method, String val, int amt, int fee) {
		String err = null;
		if (method.equals("12") || method.equals("07")) {	// T-coin, by code or payment group (LoadActivity sends the group)
			Integer c = coupons.get(val);
			if (c == null || c < amt) {
				err = "사용할 수 없는 T코인입니다.";
			} else {
				coupons.remove(val);
			}
		} else if (method.equals("28") || method.equals("30") || method.equals("08")) {	// gift voucher, by code or group
			String[] acct = giftAccounts.get(val.split(":")[0]);
			if (acct == null || Integer.parseInt(acct[1]) < amt + fee) {
				err = "상품권 잔액이 부족합니다.";
			} else {
				acct[1] = Integer.toString(Integer.parseInt(acct[1]) - amt - fee);
			}
		} else if (!http.payApproved) {
			err = "결제가 승인되지 않았습니다.";
		}
		String no = err == null ? trNo() : "";
		if (err == null) {
			loads.put(no, new String[]{card, Integer.toString(amt), type, method, Integer.toString(amt + fee)});
		}
		return head(type.equals("X1") ? "1X" : "5T", 296, err == null ? "00" : "01", err == null ? "" : err).s(no, 20)
				.raw(err == null ? apdu(0x42) : new byte[22]).s("", 100).b;
	}

	private String trNo() {
		return "S" + System.nanoTime() % 1000000000000L;
	}

	/** Load (0x42) or unload (0x44) APDU: CLA INS P1 P2 Lc=16, IDsam(8) NTsam(4) Sign2(4), Le; a purchase (0x46) has 2 more data bytes (24, as 4X holds it). */
	private static byte[] apdu(int ins) {
		byte[] a = new byte[ins == 0x46 ? 24 : 22];
		a[0] = (byte) 0x90;
		a[1] = (byte) ins;
		a[4] = (byte) (a.length - 6);
		return a;
	}

	static String hex(int ins) {
		StringBuilder sb = new StringBuilder();
		for (byte x : apdu(ins)) {
			sb.append(String.format("%02X", x));
		}
		return sb.toString();
	}

	private static String f(byte[] b, int off, int len) {
		return off + len > b.length ? "" : new String(b, off, len, KSC).trim();
	}

	/** Reply starting with code, message (100) and user number (12). */
	private static Out head(String type, int len, String code, String msg) {
		return new Out(type, len).s(code, 2).s(msg, 100).s("", 12);
	}

	/** Reply packet: type, 2-byte body length, body filled field by field (space padded). */
	private static final class Out {
		final byte[] b;
		int off = 4;

		Out(String type, int len) {
			b = new byte[4 + len];
			Arrays.fill(b, (byte) ' ');
			System.arraycopy(type.getBytes(KSC), 0, b, 0, 2);
			b[2] = (byte) (len >> 8);
			b[3] = (byte) len;
		}

		Out s(String v, int n) {
			byte[] x = v.getBytes(KSC);
			System.arraycopy(x, 0, b, off, Math.min(n, x.length));
			off += n;
			return this;
		}

		Out n(long v, int n) {
			return s(String.format("%0" + n + "d", v), n);
		}

		Out raw(byte[] x) {
			System.arraycopy(x, 0, b, off, x.length);
			off += x.length;
			return this;
		}
	}
}
