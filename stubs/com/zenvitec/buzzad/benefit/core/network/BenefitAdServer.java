// Stand-in for the BuzzAd Benefit ad server (the vendor's ad/reward server, not reachable here; ads
// are not rebuilt). It keeps an ad inventory per unit id, filled by whoever runs the app (tests),
// and the rewards it has paid per user, so each ad rewards a user once. start() also serves, over
// HTTP on 127.0.0.1, the REST calls of the SDK's point, lottery, remote-config, push (NotiPlus) and pop clients,
// answered from the same state (the bearer token names the user).
package com.zenvitec.buzzad.benefit.core.network;

import com.zenvitec.buzzad.benefit.core.models.Ad;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BenefitAdServer {
    private static final Map<String, List<Ad>> inventory = new HashMap<>();
    private static final Set<String> rewarded = new HashSet<>();
    private static final Set<String> served = new HashSet<>();
    private static final Map<String, Integer> balances = new HashMap<>();
    private static final Map<String, List<Integer>> tickets = new HashMap<>();
    private static final Map<String, Object> configs = new HashMap<>();
    private static final Map<String, Object> previewMessages = new HashMap<>();
    private static final Map<String, Object> appConfig = new HashMap<>();
    private static final List<Map<String, Object>> pushConfigs = new ArrayList<>();
    private static final Gson GSON = new Gson();
    private static final java.util.Random RANDOM = new java.util.Random();
    private static long lotteryId = 1;
    private static int lotteryDay = 1;
    private static boolean lotteryActive = true;
    private static List<Integer> winningNumbers = new ArrayList<>();
    private static HttpServer http;

    private BenefitAdServer() {}

    public static synchronized void addAd(String unitId, Ad ad) {
        List<Ad> ads = inventory.get(unitId);
        if (ads == null) {
            ads = new ArrayList<>();
            inventory.put(unitId, ads);
        }
        ads.add(ad);
    }

    public static synchronized void reset() {
        inventory.clear();
        rewarded.clear();
        served.clear();
        balances.clear();
        tickets.clear();
        configs.clear();
        previewMessages.clear();
        appConfig.clear();
        pushConfigs.clear();
        appConfig.put("min_redeem_amount", 1);
        appConfig.put("auto_redeem", true);
        appConfig.put("point_rate", 1);
        setLottery(1, 1, true, new ArrayList<Integer>());
    }

    static {
        reset();
    }

    /** Starts the HTTP face once; returns its base URL (ends with a slash). */
    public static synchronized String start() {
        if (http == null) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            http.createContext("/", BenefitAdServer::handle);
            http.start();
            // The SDK's server address setting (BuzzAdBenefitCore.getServerUrl) points here.
            System.setProperty("zenvitec.server", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        }
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static synchronized void setBalance(String token, int amount) {
        balances.put(token, amount);
    }

    public static synchronized int getBalance(String token) {
        return balances.getOrDefault(token, 0);
    }

    public static synchronized void setAppConfig(int minRedeemAmount, boolean autoRedeem, int pointRate) {
        appConfig.put("min_redeem_amount", minRedeemAmount);
        appConfig.put("auto_redeem", autoRedeem);
        appConfig.put("point_rate", pointRate);
    }

    public static synchronized void setLottery(long id, int day, boolean active, List<Integer> winning) {
        lotteryId = id;
        lotteryDay = day;
        lotteryActive = active;
        winningNumbers = new ArrayList<>(winning);
    }

    public static synchronized void setConfig(String key, Object value) {
        configs.put(key, value);
    }

    /** Adds a push notification of the NotiPlus config: its title, description, icon URL and hour ("HH:mm"). */
    public static synchronized void addPushConfig(String title, String description, String icon, String scheduleHourMinute) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("title", title);
        entry.put("description", description);
        entry.put("icon", icon);
        entry.put("schedule_hour_minute", scheduleHourMinute);
        pushConfigs.add(entry);
    }

    /** Config of the pop's custom preview message for a unit (a JSON-ready map). */
    public static synchronized void setPreviewMessage(String unitId, Map<String, Object> config) {
        previewMessages.put(unitId, config);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        Object body;
        int code = 200;
        synchronized (BenefitAdServer.class) {
            if (path.equals("/v1/app_config")) {
                body = appConfig;
            } else if (path.equals("/v1/balance") && token != null) {
                body = java.util.Collections.singletonMap("amount", String.valueOf(balances.getOrDefault(token, 0)));
            } else if (path.equals("/v1/lottery_tickets/active") && token != null) {
                body = ticketJson(token);
            } else if (path.equals("/v1/lottery_tickets/draw") && token != null) {
                List<Integer> numbers = tickets.computeIfAbsent(token, k -> new ArrayList<>());
                if (lotteryActive && numbers.size() < 6 && (lotteryDay == numbers.size() || lotteryDay == numbers.size() + 1)) {
                    numbers.add(1 + RANDOM.nextInt(45));
                    body = ticketJson(token);
                } else {
                    code = 400;
                    body = java.util.Collections.singletonMap("error", "not drawable");
                }
            } else if (path.startsWith("/v1/units/") && path.endsWith("/settings")) {
                body = java.util.Collections.singletonMap("unit_id", path.split("/")[3]);
            } else if (path.equals("/v1/push/configs")) {
                body = java.util.Collections.singletonMap("configs", pushConfigs);
            } else if (path.equals("/v1/configs")) {
                body = java.util.Collections.singletonMap("configs", configs);
            } else if (path.equals("/pop/custom_preview_message") && query != null
                    && previewMessages.containsKey(query.replace("unit_id=", ""))) {
                body = previewMessages.get(query.replace("unit_id=", ""));
            } else {
                code = token == null && !path.startsWith("/pop/") ? 401 : 404;
                body = java.util.Collections.singletonMap("error", path);
            }
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> ticketJson(String token) {
        Map<String, Object> lottery = new HashMap<>();
        lottery.put("id", String.valueOf(lotteryId));
        lottery.put("is_drawable", lotteryActive);
        lottery.put("day", lotteryDay);
        List<String> winning = new ArrayList<>();
        for (Integer n : winningNumbers) {
            winning.add(String.valueOf(n));
        }
        lottery.put("winning_numbers", winning);
        List<String> numbers = new ArrayList<>();
        for (Integer n : tickets.getOrDefault(token, new ArrayList<>())) {
            numbers.add(String.valueOf(n));
        }
        Map<String, Object> ticket = new HashMap<>();
        ticket.put("numbers", numbers);
        ticket.put("lottery", lottery);
        return ticket;
    }

    /** Up to max ads of the unit; an ad this user was already rewarded for comes with reward 0. */
    public static synchronized List<Ad> loadAds(String appId, String unitId, String userId, int max) {
        List<Ad> result = new ArrayList<>();
        List<Ad> ads = inventory.get(unitId);
        if (ads == null) {
            return result;
        }
        for (Ad ad : ads) {
            if (result.size() >= max) {
                break;
            }
            served.add(userId + "/" + ad.getId());
            result.add(rewarded.contains(userId + "/" + ad.getId())
                    ? new Ad(ad.getId(), ad.getTitle(), ad.getDescription(), ad.getIconUrl(), ad.getCallToAction(), 0, ad.getCreative(),
                            ad.getRevenueType(), ad.getProduct())
                    : ad);
        }
        return result;
    }

    /** Pays the reward of an ad served to the user: true the first time, false when already paid or never served to them. */
    public static synchronized boolean reward(String userId, String adId) {
        for (List<Ad> ads : inventory.values()) {
            for (Ad ad : ads) {
                if (ad.getId().equals(adId) && served.contains(userId + "/" + adId) && rewarded.add(userId + "/" + adId)) {
                    balances.merge(userId, ad.getReward(), Integer::sum);
                    return true;
                }
            }
        }
        return false;
    }
}
