// Part of the backend server stand-in: housing-fund query endpoints (cities and login are shared with SsApi).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Map;
import java.util.function.Function;

import static server.Call.obj;

final class HfApi {
    private HfApi() {
    }

    static void register(Map<String, Function<Call, JSONObject>> m) {
        SsApi.registerCities(m, "hf");
        m.put("/api/hf/hfUser", HfApi::user);
        m.put("/api/hf/home", HfApi::home);
    }

    private static double deposit(JSONObject account) {
        return account.getDoubleValue("base") * account.getDoubleValue("rate");
    }

    private static JSONObject user(Call c) {
        JSONObject a = SsApi.account(c, "hf");
        double balance = 0;
        for (YearMonth m = YearMonth.parse(a.getString("from")); !m.isAfter(YearMonth.now()); m = m.plusMonths(1)) {
            balance += SsApi.paid(a, m) ? 2 * deposit(a) : 0;
        }
        for (Object o : a.getJSONArray("withdrawals")) {
            JSONObject w = (JSONObject) o;
            balance -= LocalDate.parse(w.getString("date")).isAfter(LocalDate.now()) ? 0 : w.getDoubleValue("money");
        }
        JSONArray info = SsApi.items("name", a.getString("name"), "idCard", a.getString("idCard"), "city", SsApi.cityName("hf", a),
                "accountNo", a.getString("accountNo"), "company", a.getString("companyName"),
                "accountStatus", SsApi.paid(a, YearMonth.now()) ? "正常缴存" : "封存", "monthlyDeposit", State.money(2 * deposit(a)),
                "currentBalance", State.money(balance), "openDate", a.getString("from"), "remark", a.getString("remark"));
        return obj("hfUserInfo", info, "ssUserInfo", new JSONArray(), "pageConfig", new JSONArray());
    }

    private static JSONObject home(Call c) {
        JSONObject a = SsApi.account(c, "hf");
        int year = Integer.parseInt(c.str("year"));
        JSONArray in = new JSONArray(), out = new JSONArray();
        for (YearMonth m : SsApi.months(a, year)) {
            if (SsApi.paid(a, m)) {
                in.add(obj("arriveDate", m.atDay(15).toString(), "increaseMoney", State.money(2 * deposit(a)), "payDate", m.toString(),
                        "serviceType", "汇缴", "persionPay", State.money(deposit(a)), "companyPay", State.money(deposit(a))));
            }
        }
        JSONArray withdrawals = a.getJSONArray("withdrawals");
        for (int i = withdrawals.size() - 1; i >= 0; i--) {
            JSONObject w = withdrawals.getJSONObject(i);
            if (w.getString("date").startsWith(year + "-")) {
                out.add(obj("arriveDate", w.getString("date"), "serviceType", w.getString("serviceType"),
                        "decreaseMoney", State.money(w.getDoubleValue("money")), "decreaseCause", w.getString("cause")));
            }
        }
        return obj("inPayInfo", in, "outPayInfo", out);
    }
}
