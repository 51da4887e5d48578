package com.sp.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the SDK's game server (sign-in, real-name, anti-addiction reports, notices and
 * billing), which is not rebuilt: it answers each path MainModel, SPLogin and AccSecurityDialog post
 * to, on 127.0.0.1, in the shape they parse, from what was posted and a little state in memory.
 * Orders stay unpaid. Point the SDK at it with the system property sp.server.url.
 */
public class SpServer {
    /** What the game's operator has set: the SDK config and the switches, pay system, notice, version. */
    public static final Map<String, Object> CONFIG = new ConcurrentHashMap<>();
    /** The forms posted to each path, in order. */
    private static final Map<String, List<Map<String, String>>> POSTS = new ConcurrentHashMap<>();

    private static final Map<String, String> passwords = new ConcurrentHashMap<>();
    private static final Map<String, LocalDate> births = new ConcurrentHashMap<>();
    private static final Map<String, Object> lastOrders = new ConcurrentHashMap<>();
    private static final AtomicInteger orderNo = new AtomicInteger();
    private static final Gson gson = new Gson();

    static {
        CONFIG.put("anti_addiction_report_mock", false);
        CONFIG.put("adult_verify_skip", 0);
        CONFIG.put("anti_addiction", 0);
        CONFIG.put("native_status", 1);
        CONFIG.put("obtained_status", 0);
        CONFIG.put("is_holiday", 0);
        CONFIG.put("login_sys", 0);
        CONFIG.put("pay_sys", 0);
        CONFIG.put("version_code", 1);
        CONFIG.put("has_voucher", false);
        CONFIG.put("reward_status", 0);
    }

    /** Starts on the port (0 = any free one) and gives the base URL. */
    public static String start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> handle(exchange, base));
        server.start();
        return base;
    }

    /** The forms posted to the path so far. */
    public static List<Map<String, String>> posts(String path) {
        return POSTS.computeIfAbsent(path, key -> new CopyOnWriteArrayList<>());
    }

    private static void handle(HttpExchange exchange, String base) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        posts(path).add(form);
        Object answer = answer(path, form, base);
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
        if (answer != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static Object answer(String path, Map<String, String> form, String base) {
        String user = form.getOrDefault("username", "");
        switch (path) {
            case "/user/login": {
                if (user.isEmpty()) return map("status", 1, "msg", "请输入您的账号");
                String password = passwords.putIfAbsent(user, form.getOrDefault("password", ""));
                if (password != null && !password.equals(form.get("password"))) return map("status", 1, "msg", "密码错误");
                return login(user);
            }
            case "/user/verification":
            case "/user/platform":
                return passwords.containsKey(user) ? login(user) : map("status", 1, "msg", "用户未登录");
            case "/user/certification": {
                LocalDate birth = birth(form.getOrDefault("id_card", ""));
                if (birth == null || form.getOrDefault("real_name", "").isEmpty()) return map("status", 1, "msg", "姓名或身份证号码有误");
                births.put(user, birth);
                return map("status", 0, "msg", "认证成功");
            }
            case "/user/certification_info": {
                if (user.isEmpty()) return map("status", 0, "code", 12, "age", 0, "msg", "会话过期");
                LocalDate birth = births.get(user);
                if (birth == null) return map("status", 0, "code", 9, "age", 0, "msg", "根据国家相关规定,未实名用户不可付费");
                int age = Period.between(birth, LocalDate.now()).getYears();
                return map("status", 0, "code", age < 18 ? 10 : 11, "age", age, "msg", age < 18 ? "未成年" : "已成年");
            }
            case "/sdk/config": {
                Map<String, Object> data = new LinkedHashMap<>(CONFIG);
                data.put("current_date", LocalDate.now().toString());
                return map("status", 0, "data", data);
            }
            case "/sdk/ad_config":
                return map("status", 0, "data", CONFIG.getOrDefault("ad_config", Collections.emptyMap()));
            case "/sdk/version":
                return map("status", 0, "version_code", CONFIG.get("version_code"), "msg", "发现新版本");
            case "/reward/config": {
                List<Object> levelConfig = new ArrayList<>();
                for (Object level : (List<?>) CONFIG.getOrDefault("reward_levels", Collections.emptyList())) {
                    levelConfig.add(map("level", String.valueOf(level)));
                }
                return map("status", 0, "reward_status", CONFIG.get("reward_status"), "data", map("level_config", levelConfig));
            }
            case "/notice":
                return map("data", CONFIG.getOrDefault("notice", map("status", 0)));
            case "/pay/sys":
                return map("status", 0, "pay_sys", CONFIG.get("pay_sys"));
            case "/pay/voucher":
                return map("status", 0, "has_voucher", CONFIG.get("has_voucher"));
            case "/pay/push_orders":
                return map("status", 0, "data", lastOrders.getOrDefault(user, Collections.emptyMap()));
            case "/pay/order":
            case "/pay/channel":
            case "/pay/channel_order": {
                String orderId = "SP" + orderNo.incrementAndGet();
                Map<String, Object> order = map("order_id", orderId, "username", user, "money", form.get("money"),
                        "product_id", form.get("product_id"), "game_order_id", form.get("game_order_id"),
                        "pay_status", 0, "pay_url", base + "/pay/page?order_id=" + orderId);
                lastOrders.put(user, order);
                return map("status", 0, "msg", "未支付", "data", order);
            }
            case "/user/valid":
            case "/role/enter":
            case "/role/data":
            case "/role/level":
            case "/online/up":
            case "/online/down":
            case "/pay/notify":
                return map("status", 0, "msg", "ok");
            default:
                return null;
        }
    }

    private static Map<String, Object> login(String user) {
        long now = System.currentTimeMillis();
        return map("status", 0, "username", user, "session_id", Long.toHexString(now) + user.hashCode(),
                "token", Integer.toHexString((user + now).hashCode()), "msg", "登录成功", "timestamp", now / 1000);
    }

    /** Birth date from an 18-digit ID card: digits 7-14 are yyyyMMdd; null if it is not one. */
    private static LocalDate birth(String idCard) {
        if (!idCard.matches("\\d{17}[\\dXx]")) return null;
        try {
            return LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
