// Part of the backend server stand-in: the catalogue (read once) and the in-memory state that reset() clears.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class State {
    static final long PAY_WINDOW = 30 * 60 * 1000L;
    static JSONObject catalogue;
    static File files;                                           // files served by GET under /download/ and /file/
    private static int seq;

    final Map<String, String> sessions = new HashMap<>();      // session -> device
    final Map<String, String> logins = new HashMap<>();        // device -> phone
    final Map<String, JSONObject> users = new HashMap<>();     // phone -> user
    final Map<String, String> smsCodes = new HashMap<>();      // phone -> code
    final Map<String, String> snsCodes = new HashMap<>();      // city|account -> code
    final Map<String, JSONObject> queryLogins = new HashMap<>(); // ss/hf login id -> account
    final Map<JSONObject, String> analysis = new IdentityHashMap<>(); // ss account -> last analysis
    final Map<String, String> images = new HashMap<>();        // image id -> file name
    final Map<String, String> imTokens = new HashMap<>();      // IM user id -> token
    final Set<String> offSale = new HashSet<>();
    final List<String> events = new ArrayList<>();
    final List<String> pages = new ArrayList<>();
    final List<String> feedback = new ArrayList<>();
    final Random random = new Random();
    String version = catalogue.getJSONObject("version").getString("currentVersion");
    String minVersion = catalogue.getJSONObject("version").getString("minVersion");
    final Set<String> emptySlots = new HashSet<>();     // banner slots taken away by a test
    final Set<String> failing = ConcurrentHashMap.newKeySet(); // paths answered 500 by a test's call, as a broken network
    String lastOrderId;
    String lastPolicyCode;
    String lastInsuredId;

    static void loadCatalogue() throws Exception {
        String path = System.getProperty("ss.catalogue", "stubs/server/catalogue.json");
        files = new File(new File(path).getAbsoluteFile().getParentFile(), "files");
        catalogue = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Feature.OrderedField);
    }

    static synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    String code() {
        return String.format(Locale.US, "%06d", random.nextInt(1000000));
    }

    JSONObject newUser(String phone) {
        return Call.obj("id", nextId("U"), "phone", phone, "coupons", new JSONArray(), "orders", new JSONArray(),
                "persons", new JSONArray(), "policies", new JSONArray(), "redeemed", new JSONArray());
    }

    JSONObject order(String id) {
        for (JSONObject user : users.values()) {
            JSONObject order = find(user.getJSONArray("orders"), "id", id);
            if (order != null) {
                return order;
            }
        }
        throw new Call.Fail("订单不存在");
    }

    JSONObject policy(String orderCode) {
        for (JSONObject user : users.values()) {
            JSONObject policy = find(user.getJSONArray("policies"), "orderCode", orderCode);
            if (policy != null) {
                return policy;
            }
        }
        throw new Call.Fail("订单不存在");
    }

    void setOrderState(JSONObject order, int orderState, String description, String attachments) {
        order.put("orderState", orderState);
        order.getJSONArray("schedules").add(Call.obj("description", description, "finishDt", System.currentTimeMillis(),
                "attachments", attachments));
    }

    static JSONObject find(JSONArray list, String key, Object value) {
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (String.valueOf(value).equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    static JSONObject section(String name) {
        return catalogue.getJSONObject(name);
    }

    static JSONObject banners(String replyKey, String slot) {
        return Call.obj(replyKey, BackendServer.state.emptySlots.contains(slot) ? new JSONArray()
                : catalogue.getJSONObject("banners").getJSONArray(slot));
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(System.currentTimeMillis());
    }
}
