// Part of the backend server stand-in: network and start-up endpoints (session, hot fix, update check, start-up ads, logs).
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import static server.Call.obj;

final class ShellApi {
    private ShellApi() {
    }

    static void register(Map<String, Function<Call, JSONObject>> m) {
        m.put("/api/mc/sessionGenerate", ShellApi::session);
        m.put("/api/mc/hotfix", ShellApi::hotFix);
        m.put("/api/mc/checkVersion", ShellApi::checkVersion);
        m.put("/api/banner/advertise", c -> State.banners("adviertise", "advertise"));
        m.put("/api/banner/dialog", c -> State.banners("dialogAd", "dialogAd"));
        m.put("/api/log/event", c -> {
            c.state.events.add(c.str("type") + "|" + c.str("objId"));
            return null;
        });
        m.put("/api/log/pv", c -> {
            c.state.pages.add(c.str("currentPage"));
            return null;
        });
    }

    /** A device is the sent IMEI, or the session itself when none is sent; it keeps its phone login. */
    private static JSONObject session(Call c) {
        String session = UUID.randomUUID().toString().replace("-", "");
        c.state.sessions.put(session, c.str("code").isEmpty() ? session : c.str("code"));
        return obj("session", session);
    }

    /** The catalogue's patch for the sent app version when it is newer than the sent one, else none. */
    private static JSONObject hotFix(Call c) {
        JSONObject fix = State.section("hotfix");
        int bugVersion = c.data.getIntValue("bugVersion");
        boolean newer = fix.getString("appVersion").equals(c.str("appVersion")) && fix.getIntValue("bugVersion") > bugVersion;
        return newer ? obj("bugVersion", fix.getIntValue("bugVersion"), "patchUrl", BackendServer.url() + fix.getString("patchUrl"))
                : obj("bugVersion", bugVersion, "patchUrl", "");
    }

    private static JSONObject checkVersion(Call c) {
        JSONObject version = State.section("version");
        return obj("update", compare(c.state.version, c.versionCode) > 0, "currentVersion", c.state.version,
                "desc", version.getString("desc"), "force", compare(c.state.minVersion, c.versionCode) > 0 ? "1" : "0",
                "url", BackendServer.url() + String.format(version.getString("url"), c.state.version));
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = (b == null || b.isEmpty() ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(i < x.length ? x[i] : "") - number(i < y.length ? y[i] : "");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
