// Stands in for the app's backend server: one in-process HTTP server for the tests, speaking the app's protocol.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {
    static final String[] ENC_PATHS = {"/api/mc/login", "/api/ss/login", "/api/ss/userInfo", "/api/ss/home", "/api/hf/login",
            "/api/hf/hfUser", "/api/hf/home", "/api/coupon/couponList", "/api/coupon/achieveCoupon", "/api/coupon/getUseCoupons"};
    static final String SESSION_PATH = "/api/mc/sessionGenerate";
    static final String UPLOAD_IMAGE_PATH = "/api/mall/uploadImage";

    private static final Map<String, Function<Call, JSONObject>> ROUTES = new HashMap<>();
    private static HttpServer server;
    private static String url;
    static State state;

    private BackendServer() {
    }

    /** Starts the server once per JVM and returns its base URL, e.g. http://127.0.0.1:34567. */
    public static synchronized String start() throws Exception {
        if (url != null) {
            return url;
        }
        State.loadCatalogue();
        state = new State();
        ShellApi.register(ROUTES);
        HomeApi.register(ROUTES);
        UserApi.register(ROUTES);
        SsApi.register(ROUTES);
        HfApi.register(ROUTES);
        InsApi.register(ROUTES);
        MallApi.register(ROUTES);
        CouponApi.register(ROUTES);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", BackendServer::handle);
        // started from a daemon thread so that the dispatcher thread is a daemon too
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        return url;
    }

    static String url() {
        return url;
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Function<Call, JSONObject> route = ROUTES.get(path);
            if ("GET".equals(ex.getRequestMethod()) && (path.startsWith("/download/") || path.startsWith("/file/"))) {
                download(ex, new File(State.files, path));
                return;
            }
            if (state.failing.contains(path)) {
                send(ex, 500, "");
                return;
            }
            if (!"POST".equals(ex.getRequestMethod()) || route == null) {
                send(ex, 404, "");
                return;
            }
            JSONObject body;
            try {
                String text = read(ex.getRequestBody()).trim();
                body = Objects.requireNonNull(JSON.parseObject(path.equals(UPLOAD_IMAGE_PATH) ? text : decrypt(text)));
            } catch (Exception e) {
                send(ex, 400, "");
                return;
            }
            JSONObject reply = new JSONObject(true);
            String text;
            synchronized (BackendServer.class) {
                Call call = new Call(state, body);
                try {
                    if (!path.equals(SESSION_PATH) && call.device == null) {
                        throw new Call.Fail(111, "会话已失效");
                    }
                    JSONObject data = route.apply(call);
                    reply.put("state", 200);
                    reply.put("message", call.message);
                    reply.put("data", data == null ? new JSONObject() : data);
                } catch (Call.Fail f) {
                    reply.put("state", f.state);
                    reply.put("message", f.getMessage());
                    reply.put("data", new JSONObject());
                }
                text = reply.toJSONString();
            }
            for (String enc : ENC_PATHS) {
                if (path.contains(enc)) {
                    JSONObject wrapped = new JSONObject();
                    wrapped.put("data", encrypt(text));
                    text = wrapped.toJSONString();
                    break;
                }
            }
            send(ex, 200, text);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "");
            } catch (Exception ignored) {
            }
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange ex, int code, String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The update packages, hot-fix patches and pictures (/file/) the answers name, as stored files. */
    private static void download(HttpExchange ex, File file) throws Exception {
        if (!file.isFile()) {
            send(ex, 404, "");
            return;
        }
        ex.sendResponseHeaders(200, file.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec("ssView08".getBytes(StandardCharsets.UTF_8), "DES"));
        return cipher;
    }

    static String encrypt(String text) throws Exception {
        byte[] plain = URLEncoder.encode(text, "UTF-8").getBytes(StandardCharsets.UTF_8);
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain));
    }

    static String decrypt(String text) throws Exception {
        byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text));
        return URLDecoder.decode(new String(plain, StandardCharsets.UTF_8), "UTF-8");
    }

    // ---- test side ----

    /** Clears every session, login, order, code and log; the catalogue stays. */
    public static synchronized void reset() {
        state = new State();
    }

    public static synchronized String lastVerifyCode(String phone) {
        return state.smsCodes.get(phone);
    }

    /** account = the value of the city's first form row (e.g. the id-card number). */
    public static synchronized String lastSnsCode(String cityId, String account) {
        return state.snsCodes.get(cityId + "|" + account);
    }

    public static synchronized String lastOrderId() {
        return state.lastOrderId;
    }

    public static synchronized String lastPolicyCode() {
        return state.lastPolicyCode;
    }

    public static synchronized String lastInsuredId() {
        return state.lastInsuredId;
    }

    /** Moves a service order from 1 (unpaid) to 2 (paid). */
    public static synchronized void markOrderPaid(String orderId) {
        JSONObject order = state.order(orderId);
        if (MallApi.state(state, order) == 1) {
            order.put("payDate", System.currentTimeMillis());
            state.setOrderState(order, 2, "支付成功，请选择被保人", null);
        }
    }

    /** Sets a provider state 4 (in service), 5 (done) or 6 (closed), with an optional attachment path. */
    public static synchronized void setOrderState(String orderId, int orderState, String attachments) {
        String[] texts = {"服务商已受理，服务中", "服务已完成", "订单已关闭"};
        state.setOrderState(state.order(orderId), orderState, texts[orderState - 4], attachments);
    }

    /** Lets the pay window of an unpaid order pass. */
    public static synchronized void expireOrder(String orderId) {
        state.order(orderId).put("payBy", System.currentTimeMillis() - 1);
    }

    public static synchronized void markPolicyPaid(String orderCode) {
        JSONObject policy = state.policy(orderCode);
        policy.put("dealState", "2");
        policy.put("policyNo", "P" + orderCode);
        policy.put("epolicyUrl", url + "/file/epolicy/P" + orderCode + ".pdf");
    }

    public static synchronized void setServiceOnSale(String serviceId, boolean onSale) {
        if (onSale) {
            state.offSale.remove(serviceId);
        } else {
            state.offSale.add(serviceId);
        }
    }

    public static synchronized void setVersion(String version) {
        state.version = version;
    }

    /** Clients older than this get the update as forced. */
    public static synchronized void setMinVersion(String version) {
        state.minVersion = version;
    }

    /** Answers a banner slot of the catalogue (e.g. "advertise", "activities") empty until reset(). */
    public static synchronized void clearBanners(String slot) {
        state.emptySlots.add(slot);
    }

    /** Answers every request to this path (e.g. "/api/hf/cityList") with HTTP 500 until reset(). */
    public static synchronized void fail(String path) {
        state.failing.add(path);
    }

    /** Entries "type|objId", oldest first. */
    public static synchronized List<String> eventLog() {
        return new ArrayList<>(state.events);
    }

    public static synchronized List<String> pageLog() {
        return new ArrayList<>(state.pages);
    }

    public static synchronized List<String> feedback() {
        return new ArrayList<>(state.feedback);
    }

    /** The phones logged in on some device. */
    public static synchronized List<String> loggedInPhones() {
        return new ArrayList<>(state.logins.values());
    }
}
