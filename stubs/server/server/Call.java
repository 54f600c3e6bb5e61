// Part of the backend server stand-in: one decoded request (ReqBody) and what the handlers need of it.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Call {
    final State state;
    final JSONObject data;
    final String session;
    final String device;
    final String versionCode;
    String message = "成功";

    Call(State state, JSONObject body) {
        this.state = state;
        JSONObject d = body.getJSONObject("data");
        this.data = d == null ? new JSONObject() : d;
        this.session = body.getString("session") == null ? "" : body.getString("session");
        this.device = state.sessions.get(session);
        this.versionCode = body.getString("versionCode");
    }

    String str(String key) {
        String value = data.getString(key);
        return value == null ? "" : value;
    }

    /** The app user whose phone is logged in on the caller's device, else 109. */
    JSONObject user() {
        String phone = device == null ? null : state.logins.get(device);
        if (phone == null) {
            throw new Fail(109, "请先验证手机号");
        }
        return state.users.get(phone);
    }

    static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    static JSONArray page(JSONArray all, int index, int size) {
        JSONArray page = new JSONArray();
        for (int i = index * size; i < all.size() && i < (index + 1) * size; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    static final class Fail extends RuntimeException {
        final int state;

        Fail(int state, String message) {
            super(message);
            this.state = state;
        }

        Fail(String message) {
            this(102, message);
        }
    }
}
