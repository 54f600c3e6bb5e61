// Part of the backend server stand-in: insurance endpoints (products, registration-insurance policies, insured persons).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;
import java.util.function.Function;

import static server.Call.obj;

final class InsApi {
    private InsApi() {
    }

    static void register(Map<String, Function<Call, JSONObject>> m) {
        m.put("/api/insurance/typeList", c -> obj("typelist", State.section("insurance").getJSONArray("types")));
        m.put("/api/insurance/infoList", c -> products(c, false));
        m.put("/api/insurance/listByParentType", c -> products(c, true));
        m.put("/api/insurance/userPolicy", c -> obj("policyList", c.user().getJSONArray("policies")));
        m.put("/api/insurance/register/order", InsApi::order);
        m.put("/api/insurance/register/prePay", c -> {
            JSONObject policy = policy(c);
            String payUrl = URLEncoder.encode(BackendServer.url() + "/pay/h5", StandardCharsets.UTF_8);
            return obj("payUrl", payUrl, "payParam", obj("orderCode", policy.getString("orderCode"), "amount", policy.getString("amount")));
        });
        m.put("/api/insurance/register/paySure", InsApi::policy);
        m.put("/api/insured/list", c -> obj("insuredPersonList", c.user().getJSONArray("persons")));
        m.put("/api/insured/get", c -> person(c.user(), c.str("id")));
        m.put("/api/insured/add", c -> {
            JSONObject person = obj("id", State.nextId("IP"));
            c.user().getJSONArray("persons").add(save(c, person));
            c.state.lastInsuredId = person.getString("id");
            c.message = "添加成功";
            return null;
        });
        m.put("/api/insured/edit", c -> {
            save(c, person(c.user(), c.str("id")));
            c.message = "修改成功";
            return null;
        });
        m.put("/api/mall/orderInsured", InsApi::orderInsured);
    }

    private static JSONObject products(Call c, boolean byParent) {
        JSONObject insurance = State.section("insurance");
        JSONArray all = new JSONArray();
        for (Object o : insurance.getJSONArray("products")) {
            JSONObject product = (JSONObject) o;
            JSONObject type = State.find(insurance.getJSONArray("types"), "typeId", product.getString("typeId"));
            if (c.str("typeId").equals(byParent ? type.getString("parent") : type.getString("typeId"))) {
                all.add(product);
            }
        }
        return obj("infoList", Call.page(all, c.data.getIntValue("pageIndex"), c.data.getIntValue("pageSize")), "count", all.size(),
                "imageList", "1".equals(c.str("isGetImage")) ? State.catalogue.getJSONObject("banners").getJSONArray("insurance") : new JSONArray());
    }

    /** Amount = plan + 299 with accompany + each chosen additional insured (the doctor add-on is not sent). */
    private static JSONObject order(Call c) {
        JSONObject user = c.user();
        JSONObject plan = State.section("insurance").getJSONObject("register");
        JSONObject holder = c.data.getJSONObject("policyholders");
        if (holder == null || !plan.getJSONObject("plans").containsKey(c.str("insureType"))) {
            throw new Call.Fail("投保信息不完整");
        }
        double amount = plan.getJSONObject("plans").getDoubleValue(c.str("insureType"));
        amount += "1".equals(c.str("accompany")) ? plan.getDoubleValue("accompany") : 0;
        JSONObject extra = c.data.getJSONObject("additionalInsured");
        for (Map.Entry<String, Object> e : plan.getJSONObject("additional").entrySet()) {
            amount += extra != null && "1".equals(extra.getString(e.getKey())) ? ((Number) e.getValue()).doubleValue() : 0;
        }
        JSONObject insured = c.data.containsKey("insured") ? c.data.getJSONObject("insured") : holder;
        LocalDate start = LocalDate.now().plusDays(1);
        JSONObject policy = obj("orderCode", State.nextId("PO" + State.now("yyyyMMdd")), "orderExt", Long.toHexString(c.state.random.nextLong()),
                "ciName", plan.getString("ciName"), "startDate", start.toString(), "endDate", start.plusYears(1).minusDays(1).toString(),
                "createTime", State.now("yyyy-MM-dd HH:mm:ss"), "amount", State.money(amount), "policyholders", holder.getString("customerName"),
                "insured", insured.getString("customerName"), "dealState", "1", "policyNo", "", "epolicyUrl", "");
        user.getJSONArray("policies").add(0, policy);
        c.state.lastPolicyCode = policy.getString("orderCode");
        return policy;
    }

    private static JSONObject policy(Call c) {
        JSONObject policy = State.find(c.user().getJSONArray("policies"), "orderCode", c.str("orderCode"));
        if (policy == null || !policy.getString("orderExt").equals(c.str("orderExt"))) {
            throw new Call.Fail("订单不存在");
        }
        return policy;
    }

    private static JSONObject person(JSONObject user, String id) {
        JSONObject person = State.find(user.getJSONArray("persons"), "id", id);
        if (person == null) {
            throw new Call.Fail("被保人不存在");
        }
        return person;
    }

    private static JSONObject save(Call c, JSONObject person) {
        for (String key : new String[]{"fullName", "idCard", "householdNature", "mdn"}) {
            person.put(key, c.str(key));
        }
        return person;
    }

    private static JSONObject orderInsured(Call c) {
        JSONObject user = c.user();
        JSONObject person = person(user, c.str("insuredPersonId"));
        JSONObject order = State.find(user.getJSONArray("orders"), "id", c.str("orderId"));
        if (order == null || MallApi.state(c.state, order) != 2) {
            throw new Call.Fail("该订单不能选择被保人");
        }
        order.put("insuredPersonId", person.getString("id"));
        c.state.setOrderState(order, 3, "已提交被保人信息，等待服务商受理", null);
        c.message = "提交成功";
        return null;
    }
}
