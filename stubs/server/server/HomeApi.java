// Part of the backend server stand-in: home endpoints (home banners, activity strip, news).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

import static server.Call.obj;

final class HomeApi {
    private HomeApi() {
    }

    static void register(Map<String, Function<Call, JSONObject>> m) {
        m.put("/api/banner/home", c -> State.banners("homeBannerList", "home"));
        m.put("/api/banner/activity", c -> State.banners("activities", "activities"));
        m.put("/api/insurance/advisory", c -> {
            int count = c.str("count").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(c.str("count"));
            return obj("advisoryList", Call.page(State.catalogue.getJSONArray("news"), 0, count));
        });
    }
}
