// Part of the backend server stand-in: coupon endpoints (the user's coupons, redeem codes).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

import static server.Call.obj;

final class CouponApi {
    private CouponApi() {
    }

    static void register(Map<String, Function<Call, JSONObject>> m) {
        m.put("/api/coupon/couponList", c -> list(c.user(), null));
        m.put("/api/coupon/getUseCoupons", c -> list(c.user(), MallApi.service(c.str("serviceId"))));
        m.put("/api/coupon/achieveCoupon", CouponApi::redeem);
    }

    /** "0" usable, "1" used, "2" expired. */
    static String status(JSONObject coupon) {
        return coupon.getBooleanValue("used") ? "1" : coupon.getLongValue("expiredTime") < System.currentTimeMillis() ? "2" : "0";
    }

    private static JSONObject list(JSONObject user, JSONObject service) {
        JSONArray list = new JSONArray();
        for (Object o : user.getJSONArray("coupons")) {
            JSONObject coupon = (JSONObject) o;
            if (service == null || MallApi.usable(coupon, service)) {
                JSONObject row = coupon.clone();
                row.put("status", status(coupon));
                list.add(row);
            }
        }
        return obj("couponList", list);
    }

    private static JSONObject redeem(Call c) {
        JSONObject user = c.user();
        String code = c.str("redeemCode");
        JSONObject template = State.section("redeemCodes").getJSONObject(code);
        if (template == null) {
            throw new Call.Fail("兑换码无效");
        }
        if (user.getJSONArray("redeemed").contains(code)) {
            throw new Call.Fail("该兑换码已兑换过");
        }
        user.getJSONArray("redeemed").add(code);
        JSONObject coupon = obj("id", State.nextId("C"), "money", template.getString("money"), "couponName", template.getString("couponName"),
                "couponDesc", template.getString("couponDesc"), "expiredTime", System.currentTimeMillis() + template.getLongValue("days") * 86400000L,
                "sourceClassify", template.getString("sourceClassify"), "mallId", template.getString("mallId"));
        user.getJSONArray("coupons").add(0, coupon);
        c.message = "兑换成功";
        return null;
    }
}
