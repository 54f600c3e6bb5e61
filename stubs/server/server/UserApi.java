// Part of the backend server stand-in: phone verification and logout, feedback, share texts, IM and rights endpoints.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import static server.Call.obj;

final class UserApi {
    private UserApi() {
    }

    static void register(Map<String, Function<Call, JSONObject>> m) {
        m.put("/api/mc/verifyCode", c -> sendCode(c, "验证码已发送"));
        m.put("/api/mc/voiceCode", c -> sendCode(c, "语音验证码已发送，请注意接听"));
        m.put("/api/mc/login", UserApi::login);
        m.put("/api/mc/logout", c -> {
            c.state.logins.remove(c.device);
            c.message = "已退出登录";
            return null;
        });
        m.put("/api/mc/feedback", c -> {
            c.state.feedback.add(c.str("content"));
            c.message = "感谢您的反馈";
            return null;
        });
        m.put("/api/mc/share", c -> {
            JSONObject share = State.section("share").getJSONObject(c.str("type"));
            if (share == null) {
                throw new Call.Fail("分享内容不存在");
            }
            return obj("shareDetail", share);
        });
        m.put("/api/im/login", UserApi::imLogin);
        m.put("/api/im/token", c -> {
            if (State.find(State.catalogue.getJSONArray("imAccounts"), "userId", c.str("userId")) == null) {
                throw new Call.Fail("用户不存在");
            }
            return obj("token", c.state.imTokens.computeIfAbsent(c.str("userId"), k -> UUID.randomUUID().toString()));
        });
        m.put("/api/im/customerToken", c -> {
            if (State.find(State.catalogue.getJSONArray("imAccounts"), "userId", c.str("csId")) == null) {
                throw new Call.Fail("客服不存在");
            }
            return obj("token", UUID.nameUUIDFromBytes((c.str("userId") + "|" + c.str("csId")).getBytes(StandardCharsets.UTF_8)).toString());
        });
        m.put("/api/rights/citys", c -> {
            JSONArray list = State.section("rights").getJSONArray(c.str("rightsCode"));
            JSONArray cities = new JSONArray();
            for (int i = 0; list != null && i < list.size(); i++) {
                cities.add(obj("id", list.getJSONObject(i).getIntValue("id"), "cityName", list.getJSONObject(i).getString("cityName")));
            }
            return obj("cityList", cities);
        });
        m.put("/api/rights/detail", c -> {
            JSONObject city = State.find(State.section("rights").getJSONArray(c.str("rightsCode")), "id", c.str("cityId"));
            if (city == null) {
                throw new Call.Fail("该城市暂无权益信息");
            }
            return obj("rights", obj("imageId", city.getString("imageId")));
        });
    }

    private static JSONObject sendCode(Call c, String text) {
        if (c.str("mdn").isEmpty()) {
            throw new Call.Fail("请输入手机号");
        }
        c.state.smsCodes.put(c.str("mdn"), c.state.code());
        c.message = text;
        return obj("nextTime", 60000);
    }

    private static JSONObject login(Call c) {
        String mdn = c.str("mdn");
        String code = c.state.smsCodes.get(mdn);
        if (code == null || !code.equals(c.str("verifyCode"))) {
            throw new Call.Fail("验证码错误");
        }
        c.state.smsCodes.remove(mdn);
        JSONObject user = c.state.users.computeIfAbsent(mdn, c.state::newUser);
        c.state.logins.put(c.device, mdn);
        c.message = "验证成功";
        return obj("canLogin", "true", "id", user.getString("id"), "userId", user.getString("id"));
    }

    private static JSONObject imLogin(Call c) {
        for (Object o : State.catalogue.getJSONArray("imAccounts")) {
            JSONObject account = (JSONObject) o;
            if (account.getString("userName").equals(c.str("userName")) && account.getString("password").equals(c.str("password"))) {
                String token = UUID.randomUUID().toString();
                c.state.imTokens.put(account.getString("userId"), token);
                return obj("userId", account.getString("userId"), "token", token);
            }
        }
        throw new Call.Fail("用户名或密码错误");
    }
}
