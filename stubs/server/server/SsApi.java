// Part of the backend server stand-in: social-security query endpoints, and the city/form/login endpoints shared with the housing-fund queries.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import static server.Call.obj;

final class SsApi {
    private static final String[] PAY_KEYS = {"pensio", "medical", "unemployment", "injuryJob", "birth"};

    private SsApi() {
    }

    static void register(Map<String, Function<Call, JSONObject>> m) {
        registerCities(m, "ss");
        m.put("/api/ss/snsCode", SsApi::snsCode);
        m.put("/api/ss/userInfo", SsApi::userInfo);
        m.put("/api/ss/home", SsApi::home);
        m.put("/api/ss/payOffInfo", c -> payOff(c, false));
        m.put("/api/ss/checkPayOff", c -> payOff(c, true));
    }

    /** kind "ss" or "hf": the endpoints both query areas have. */
    static void registerCities(Map<String, Function<Call, JSONObject>> m, String kind) {
        String base = "/api/" + kind + "/";
        m.put(base + "positionCity", c -> {
            String name = c.str("cityName").replaceAll("市$", "");
            JSONObject city = State.find(State.section(kind).getJSONArray("cities"), "name", name);
            if (name.isEmpty() || city == null) {
                throw new Call.Fail("当前城市暂未开通查询");
            }
            JSONObject row = cityRow(kind, city);
            return obj("cityId", city.getIntValue("id"), "cityName", city.getString("name"), "isPublish", city.getString("isPublish"),
                    "registerUrl", row.getString("registerUrl"), "retrievePwdUrl", row.getString("retrievePwdUrl"));
        });
        m.put(base + "cityList", c -> {
            TreeMap<String, JSONArray> letters = new TreeMap<>();
            JSONArray hot = new JSONArray();
            for (Object o : State.section(kind).getJSONArray("cities")) {
                JSONObject city = (JSONObject) o;
                letters.computeIfAbsent(city.getString("letter"), k -> new JSONArray()).add(cityRow(kind, city));
                if (city.getBooleanValue("hot")) {
                    hot.add(cityRow(kind, city));
                }
            }
            JSONArray groups = new JSONArray();
            letters.forEach((letter, list) -> groups.add(obj("letter", letter, "letterList", list)));
            return obj("cityList", groups, "hot", hot);
        });
        m.put(base + "cityConfig", c -> {
            JSONObject city = city(kind, c.str("cityId"));
            JSONArray form = city.getJSONArray("form");
            JSONArray rows = new JSONArray();
            for (int i = 0; form != null && i < form.size(); i++) {
                JSONArray f = form.getJSONArray(i);
                rows.add(obj("id", city.getIntValue("id") * 10 + i, "cityId", city.getIntValue("id"), "orderIndex", i + 1,
                        "isUnique", 1, "attrClass", "form-control", "attrName", f.getString(1), "attrType", f.getString(2),
                        "attrNgModel", f.getString(0), "attrPlaceholder", "请输入" + f.getString(1), "attrRequired", "true",
                        "attrMessage", f.getString(1) + "不能为空"));
            }
            return obj("configList", rows);
        });
        m.put(base + "cityForm", c -> obj("form", city(kind, c.str("cityId")).getString("html")));
        m.put(base + "login", c -> login(c, kind));
    }

    private static JSONObject cityRow(String kind, JSONObject city) {
        String web = State.catalogue.getString("webBase") + "/" + kind;
        return obj("ss".equals(kind) ? "id" : "cityId", city.getLongValue("id"), "ss".equals(kind) ? "city" : "cityName", city.getString("name"),
                "isPublish", city.getString("isPublish"), "searchKey", city.getString("searchKey"),
                "registerUrl", web + "/register/" + city.getString("id"), "retrievePwdUrl", web + "/password/" + city.getString("id"));
    }

    private static JSONObject city(String kind, String id) {
        JSONObject city = State.find(State.section(kind).getJSONArray("cities"), "id", id);
        if (city == null) {
            throw new Call.Fail("城市不存在");
        }
        return city;
    }

    /** The account of the city whose credentials equal the sent form values (the SMS code aside). */
    private static JSONObject match(String kind, String cityId, JSONObject form) {
        for (Object o : State.section(kind).getJSONArray("accounts")) {
            JSONObject account = (JSONObject) o;
            boolean same = cityId.equals(account.getString("city"));
            for (Map.Entry<String, Object> e : account.getJSONObject("credentials").entrySet()) {
                same &= String.valueOf(e.getValue()).equals(form.getString(e.getKey()));
            }
            if (same) {
                return account;
            }
        }
        throw new Call.Fail("账号或密码错误");
    }

    private static String snsKey(JSONObject city, JSONObject form) {
        return city.getString("id") + "|" + form.getString(city.getJSONArray("form").getJSONArray(0).getString(0));
    }

    private static boolean asksSnsCode(JSONObject city) {
        JSONArray form = city.getJSONArray("form");
        for (int i = 0; form != null && i < form.size(); i++) {
            if ("snsCode".equals(form.getJSONArray(i).getString(0))) {
                return true;
            }
        }
        return false;
    }

    /** Serves both query areas: the housing-fund form keeps its city under "cityId" (FormFieldAdapter, useCityId). */
    private static JSONObject snsCode(Call c) {
        JSONObject form = c.data.getJSONObject("configList");
        String kind = form != null && form.containsKey("cityId") ? "hf" : "ss";
        JSONObject city = city(kind, c.str("city"));
        if (form == null || !asksSnsCode(city)) {
            throw new Call.Fail("该城市无需短信验证码");
        }
        match(kind, c.str("city"), form);
        c.state.snsCodes.put(snsKey(city, form), c.state.code());
        c.message = "短信验证码已发送";
        return null;
    }

    private static JSONObject login(Call c, String kind) {
        String cityId = c.str("ss".equals(kind) ? "city" : "cityId");
        JSONObject city = city(kind, cityId);
        JSONObject form = c.data.getJSONObject("configList");
        JSONObject account = match(kind, cityId, form == null ? new JSONObject() : form);
        if (asksSnsCode(city)) {
            String code = c.state.snsCodes.get(snsKey(city, form));
            if (code == null || !code.equals(form.getString("snsCode"))) {
                throw new Call.Fail("短信验证码错误");
            }
            c.state.snsCodes.remove(snsKey(city, form));
        }
        String id = State.nextId(kind.toUpperCase());
        c.state.queryLogins.put(id, account);
        c.message = "登录成功";
        return obj("id", id);
    }

    /** The account behind the sent login id, else 108 (the housing-fund text names "公积金"). */
    static JSONObject account(Call c, String kind) {
        JSONObject account = c.state.queryLogins.get(c.str("id"));
        if (account == null || !State.section(kind).getJSONArray("accounts").contains(account)) {
            throw new Call.Fail(108, "ss".equals(kind) ? "查询登录已失效，请重新登录" : "公积金查询登录已失效，请重新登录");
        }
        return account;
    }

    static String cityName(String kind, JSONObject account) {
        return city(kind, account.getString("city")).getString("name");
    }

    static YearMonth last(JSONObject account) {
        return account.containsKey("to") ? YearMonth.parse(account.getString("to")) : YearMonth.now();
    }

    static boolean paid(JSONObject account, YearMonth month) {
        return !month.isBefore(YearMonth.parse(account.getString("from"))) && !month.isAfter(last(account))
                && !account.getJSONArray("gaps").contains(month.toString());
    }

    /** Months of the year within the account's record, newest first. */
    static List<YearMonth> months(JSONObject account, int year) {
        List<YearMonth> months = new ArrayList<>();
        YearMonth from = YearMonth.parse(account.getString("from"));
        for (YearMonth m = YearMonth.of(year, 12); m.getYear() == year; m = m.minusMonths(1)) {
            if (!m.isBefore(from) && !m.isAfter(last(account))) {
                months.add(m);
            }
        }
        return months;
    }

    static JSONArray items(Object... pairs) {
        JSONArray items = new JSONArray();
        for (int i = 0; i < pairs.length; i += 2) {
            items.add(obj("keyName", pairs[i], "valueName", String.valueOf(pairs[i + 1])));
        }
        return items;
    }

    private static JSONObject userInfo(Call c) {
        JSONObject account = account(c, "ss");
        double balance = 0;
        for (YearMonth m = YearMonth.parse(account.getString("from")); !m.isAfter(YearMonth.now()); m = m.plusMonths(1)) {
            balance += paid(account, m) ? account.getDoubleValue("base") * State.section("ss").getJSONObject("rates").getJSONObject("person").getDoubleValue("pensio") : 0;
        }
        JSONArray info = items("name", account.getString("name"), "idCard", account.getString("idCard"), "sex", account.getString("sex"), "city", cityName("ss", account),
                "company", account.getString("companyName"), "insuredStatus", paid(account, YearMonth.now()) ? "正常参保" : "暂停参保",
                "firstInsuredDate", account.getString("from"), "paymentBase", State.money(account.getDoubleValue("base")),
                "personalAccount", State.money(balance), "remark", account.getString("remark"));
        return obj("ssUserInfo", info, "hfUserInfo", new JSONArray(), "pageConfig", new JSONArray());
    }

    private static JSONObject home(Call c) {
        JSONObject account = account(c, "ss");
        JSONObject rates = State.section("ss").getJSONObject("rates");
        JSONArray pays = new JSONArray(), companyPays = new JSONArray();
        for (YearMonth m : months(account, Integer.parseInt(c.str("year")))) {
            pays.add(pays(account, m, rates.getJSONObject("person")));
            companyPays.add(pays(account, m, rates.getJSONObject("company")));
        }
        return obj("pays", pays, "companyPays", companyPays);
    }

    private static JSONObject pays(JSONObject account, YearMonth month, JSONObject rates) {
        JSONObject p = obj("date", month.toString());
        double all = 0;
        for (String key : PAY_KEYS) {
            if (!paid(account, month) || !rates.containsKey(key)) {
                p.put(key, "—");
            } else {
                double amount = account.getDoubleValue("base") * rates.getDoubleValue(key);
                all += amount;
                p.put(key, State.money(amount));
            }
        }
        p.put("all", paid(account, month) ? State.money(all) : "—");
        return p;
    }

    /** Months from the first insured month to now without a payment. */
    private static JSONObject payOff(Call c, boolean again) {
        JSONObject account = account(c, "ss");
        JSONArray payOffs = new JSONArray();
        for (YearMonth m = YearMonth.parse(account.getString("from")); !m.isAfter(YearMonth.now()); m = m.plusMonths(1)) {
            if (!paid(account, m)) {
                payOffs.add(m.toString());
            }
        }
        if (again || !c.state.analysis.containsKey(account)) {
            c.state.analysis.put(account, State.now("yyyy-MM-dd HH:mm:ss"));
        }
        return obj("payOffs", payOffs, "cityName", cityName("ss", account), "lastAnalysisDateTime", c.state.analysis.get(account),
                "insuredTime", account.getString("from"));
    }
}
