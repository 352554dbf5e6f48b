// Stand-in for the point mall of the point zone server (ServerConstants.TMONEY_DP_URL), which can't be had here: the
// tabs the admin server gives the shopping and point screens (/api/tabInfo.json, those of the kind tabTyp asks:
// AP2001 쇼핑, AP2002 포인트 적립) and the pages those screens open under /front/pointzone/: a tab's product list
// (main.do, of the category prdCtgCd, else all), a product's detail (view.do?prdId), the product search (searchMain.do,
// search.do?schPrdNm: the products whose name holds the word, or a page that says none did), the member's purchases
// (mypage.do, by mbrsMgrNo) and a purchase's coupon (coupon.do?oderId). It answers from what StandInServers keeps in
// items: "/api/tabInfo.json" (tabTyp, tabNm, tabUrl, tabDvs), "products" (prdId, prdNm, prdCtgCd, prdPnt, prdCtt) and
// "purchases" (oderId, mbrsMgrNo, prdId, rgtDtm). The pages link as the app's web views expect: a tab's product to its
// detail in the same web view, the search's products by toapp:appViewMove:shoppingToView:prdId:param (the detail
// screen), the purchase list by buyListToView, a purchase's coupon by buyToWebView and, with no purchase, toapp:none.
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static servers.StandInServers.esc;

class PointMallStandIn {
	private final StandInServers servers;

	PointMallStandIn(StandInServers servers) {
		this.servers = servers;
	}

	/** The admin server's tabs of the kind asked, or the point mall's page at path; null for any other path. */
	String answer(String path, Map<String, String> p) {
		if (path.endsWith("/tabInfo.json")) {
			JsonArray tabs = new JsonArray();
			for (JsonElement e : items("/api/tabInfo.json")) {
				if (str(e, "tabTyp").equals(p.getOrDefault("tabTyp", ""))) {
					tabs.add(e);
				}
			}
			JsonObject out = new JsonObject();
			out.addProperty("status", "200");
			out.addProperty("msg", "");
			out.addProperty("count", tabs.size());
			out.add("itemList", tabs);
			return out.toString();
		}
		String page = path.substring(path.lastIndexOf('/') + 1), word = p.getOrDefault("schPrdNm", "").trim();
		String category = p.getOrDefault("prdCtgCd", ""), mbr = p.getOrDefault("mbrsMgrNo", "");
		JsonElement product = find("products", "prdId", p.getOrDefault("prdId", ""));
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>");
		if (page.equals("main.do")) {
			html.append("<p><a href=\"toapp:appViewMove:buyListToView\">구매 내역</a></p>");
			rows(html, e -> category.isEmpty() || str(e, "prdCtgCd").equals(category), false);
		} else if (page.equals("view.do") && product != null) {
			html.append("<h1>").append(esc(str(product, "prdNm"))).append("</h1><p>").append(price(product)).append("</p><p>")
					.append(esc(str(product, "prdCtt"))).append("</p>");
		} else if (page.equals("searchMain.do") || page.equals("search.do") && word.isEmpty()) {
			html.append("<h1>상품 검색</h1><p>찾으시는 상품명을 입력해 주세요.</p>");
		} else if (page.equals("search.do")) {
			if (rows(html, e -> str(e, "prdNm").toLowerCase().contains(word.toLowerCase()), true) == 0) {
				html.append("<p>'").append(esc(word)).append("'에 대한 검색 결과가 없습니다.</p>");
			}
		} else if (page.equals("mypage.do")) {
			html.append("<h1>구매 내역</h1>");
			for (JsonElement e : items("purchases")) {
				JsonElement bought = find("products", "prdId", str(e, "prdId"));
				if (!mbr.isEmpty() && str(e, "mbrsMgrNo").equals(mbr) && bought != null) {
					String coupon = System.getProperty("standin.server") + "/front/pointzone/coupon.do?oderId=" + str(e, "oderId") + "&frcOderId=" + str(e, "oderId")
							+ "&rgtDtm=" + str(e, "rgtDtm") + "&mbrsId=" + p.getOrDefault("mbrsId", "") + "&mbrsMbph=&mbrsTypCd=SP0901&cnnDvsCd=SP1001";
					html.append("<p>").append(esc(str(bought, "prdNm"))).append(" ").append(price(bought)).append(" ").append(esc(str(e, "rgtDtm")))
							.append(" <a href=\"toapp:appViewMove:buyToWebView:").append(URLEncoder.encode(coupon, StandardCharsets.UTF_8)).append("\">쿠폰 보기</a></p>");
				}
			}
			if (!html.toString().contains("buyToWebView")) {
				html.append("<p>구매 내역이 없습니다.</p><script>location.href='toapp:none';</script>");
			}
		} else if (page.equals("coupon.do") && find("purchases", "oderId", p.getOrDefault("oderId", "")) != null) {
			JsonElement order = find("purchases", "oderId", p.get("oderId")), bought = find("products", "prdId", str(order, "prdId"));
			html.append("<h1>").append(esc(bought == null ? "" : str(bought, "prdNm"))).append("</h1><p>주문번호 ").append(esc(str(order, "oderId")))
					.append("</p><p>구매일 ").append(esc(str(order, "rgtDtm"))).append("</p>");
		} else if (page.matches("view\\.do|coupon\\.do")) {
			html.append(page.equals("view.do") ? "<p>상품 정보가 없습니다.</p>" : "<p>구매 내역이 없습니다.</p>");
		} else {
			return null;
		}
		return html.append("</body></html>").toString();
	}

	/**
	 * Lists the products that pass: each links its detail, in the web view that shows the list (a tab's page) or, by
	 * shoppingToView, on the detail screen (the search's). A tab's page says so when none passes; answers how many did.
	 */
	private int rows(StringBuilder html, java.util.function.Predicate<JsonElement> pass, boolean detailScreen) {
		int n = 0;
		for (JsonElement e : items("products")) {
			if (pass.test(e)) {
				n++;
				html.append("<p><a href=\"").append(detailScreen ? "toapp:appViewMove:shoppingToView:" + esc(str(e, "prdId")) + ":prdCtgCd%3D" + esc(str(e, "prdCtgCd"))
						: "view.do?prdId=" + esc(str(e, "prdId"))).append("\">").append(esc(str(e, "prdNm"))).append("</a> ").append(price(e)).append("</p>");
			}
		}
		if (n == 0 && !detailScreen) {
			html.append("<p>상품이 없습니다.</p>");
		}
		return n;
	}

	private JsonArray items(String key) {
		return servers.items.computeIfAbsent(key, k -> new JsonArray());
	}

	private JsonElement find(String key, String field, String value) {
		for (JsonElement e : items(key)) {
			if (!value.isEmpty() && str(e, field).equals(value)) {
				return e;
			}
		}
		return null;
	}

	private static String price(JsonElement product) {
		return String.format("%,dP", Integer.parseInt(str(product, "prdPnt").isEmpty() ? "0" : str(product, "prdPnt")));
	}

	private static String str(JsonElement e, String k) {
		return StandInServers.str(e.getAsJsonObject(), k);
	}
}
