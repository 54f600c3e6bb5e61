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
        JSONObject account = SsApi.account(c, "hf");
        double balance = 0;
        for (YearMonth m = YearMonth.parse(account.getString("from")); !m.isAfter(YearMonth.now()); m = m.plusMonths(1)) {
            balance += SsApi.paid(account, m) ? 2 * deposit(account) : 0;
        }
        for (Object o : account.getJSONArray("withdrawals")) {
            JSONObject withdrawal = (JSONObject) o;
            balance -= LocalDate.parse(withdrawal.getString("date")).isAfter(LocalDate.now()) ? 0 : withdrawal.getDoubleValue("money");
        }
        JSONArray info = SsApi.items("name", account.getString("name"), "idCard", account.getString("idCard"), "city", SsApi.cityName("hf", account),
                "accountNo", account.getString("accountNo"), "company", account.getString("companyName"),
                "accountStatus", SsApi.paid(account, YearMonth.now()) ? "正常缴存" : "封存", "monthlyDeposit", State.money(2 * deposit(account)),
                "currentBalance", State.money(balance), "openDate", account.getString("from"), "remark", account.getString("remark"));
        return obj("hfUserInfo", info, "ssUserInfo", new JSONArray(), "pageConfig", new JSONArray());
    }

    private static JSONObject home(Call c) {
        JSONObject account = SsApi.account(c, "hf");
        int year = Integer.parseInt(c.str("year"));
        JSONArray in = new JSONArray(), out = new JSONArray();
        for (YearMonth m : SsApi.months(account, year)) {
            if (SsApi.paid(account, m)) {
                in.add(obj("arriveDate", m.atDay(15).toString(), "increaseMoney", State.money(2 * deposit(account)), "payDate", m.toString(),
                        "serviceType", "汇缴", "persionPay", State.money(deposit(account)), "companyPay", State.money(deposit(account))));
            }
        }
        JSONArray withdrawals = account.getJSONArray("withdrawals");
        for (int i = withdrawals.size() - 1; i >= 0; i--) {
            JSONObject withdrawal = withdrawals.getJSONObject(i);
            if (withdrawal.getString("date").startsWith(year + "-")) {
                out.add(obj("arriveDate", withdrawal.getString("date"), "serviceType", withdrawal.getString("serviceType"),
                        "decreaseMoney", State.money(withdrawal.getDoubleValue("money")), "decreaseCause", withdrawal.getString("cause")));
            }
        }
        return obj("inPayInfo", in, "outPayInfo", out);
    }
}
