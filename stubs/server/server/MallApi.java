// Part of the backend server stand-in: mall endpoints (catalogue, service orders, payment state, documents).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Map;
import java.util.function.Function;

import static server.Call.obj;

final class MallApi {
    private MallApi() {
    }

    static void register(Map<String, Function<Call, JSONObject>> m) {
        m.put("/api/banner/mall", c -> State.banners("configList", "mall"));
        m.put("/api/banner/mallService", c -> State.banners("bannerList", "mallService"));
        m.put("/api/mall/serviceType", c -> obj("serviceTypeList", State.section("mall").getJSONArray("types")));
        m.put("/api/mall/serviceCity", c -> obj("serviceCityList", State.section("mall").getJSONArray("cities")));
        m.put("/api/mall/serviceItems", MallApi::items);
        m.put("/api/mall/serviceDetail", c -> detail(c.state, service(c.str("serviceId"))));
        m.put("/api/mall/mallDetail", c -> company(c.str("mallId")));
        m.put("/api/mall/customerList", c -> {
            JSONArray staff = new JSONArray();
            for (Object id : service(c.str("serviceId")).getJSONArray("customers")) {
                staff.add(State.find(State.section("mall").getJSONArray("customers"), "id", id));
            }
            return obj("customerList", staff);
        });
        m.put("/api/mall/createOrder", MallApi::create);
        m.put("/api/mall/prePay", c -> {
            JSONObject order = order(c);
            if (state(c.state, order) != 1) {
                throw new Call.Fail("订单已失效");
            }
            String prepayId = "wx" + Long.toHexString(c.state.random.nextLong());
            return obj("prepay_id", prepayId, "payInfo", URLEncoder.encode("orderId=" + order.getString("id") + "&prepay_id=" + prepayId, StandardCharsets.UTF_8));
        });
        m.put("/api/mall/payCallback", c -> obj("orderState", String.valueOf(state(c.state, order(c)))));
        m.put("/api/mall/orderList", c -> {
            JSONArray rows = new JSONArray();
            for (Object o : Call.page(c.user().getJSONArray("orders"), c.data.getIntValue("pageIndex"), c.data.getIntValue("pageSize"))) {
                rows.add(row(c.state, (JSONObject) o));
            }
            return obj("orderList", rows);
        });
        m.put("/api/mall/orderDetail", c -> orderDetail(c.state, order(c)));
        m.put("/api/mall/checkService", c -> {
            String serviceId = order(c).getString("serviceId");
            return obj("isShow", c.state.offSale.contains(serviceId) ? 1 : 2, "serviceId", serviceId);
        });
        m.put("/api/mall/orderServiceDetail", c -> {
            JSONObject order = order(c);
            JSONObject detail = detail(c.state, service(order.getString("serviceId")));
            detail.putAll(period(order));
            return detail;
        });
        m.put("/api/mall/appraise", c -> {
            JSONObject order = order(c);
            int orderState = state(c.state, order);
            if ((orderState != 5 && orderState != 6) || order.getIntValue("isAppraised") == 1) {
                throw new Call.Fail("该订单不能评价");
            }
            order.putAll(obj("isAppraised", 1, "appraiseStar", c.data.getIntValue("appraiseStar"), "appraiseContent", c.str("appraiseContent")));
            c.message = "评价成功";
            return null;
        });
        m.put("/api/mall/orderData", c -> uploadForm(c.state.order(c.str("orderId")), true));
        m.put("/api/mall/uploadDataForm", c -> uploadForm(c.state.order(c.str("orderId")), false));
        m.put("/api/mall/uploadData", c -> {
            c.state.order(c.str("orderId")).put("dataItems", c.data.getJSONArray("dataItems"));
            c.message = "资料提交成功";
            return null;
        });
        m.put("/api/mall/uploadImage", c -> {
            String imageId = "upload/" + State.nextId("img") + "_" + c.str("fileName");
            c.state.images.put(imageId, c.str("image"));
            return obj("imageId", imageId);
        });
    }

    static JSONObject service(String id) {
        JSONObject service = State.find(State.section("mall").getJSONArray("services"), "id", id);
        if (service == null) {
            throw new Call.Fail("服务不存在");
        }
        return service;
    }

    private static JSONObject company(String mallId) {
        JSONObject company = State.find(State.section("mall").getJSONArray("companies"), "mallId", mallId);
        if (company == null) {
            throw new Call.Fail("服务商不存在");
        }
        return company;
    }

    private static JSONObject items(Call c) {
        JSONArray all = new JSONArray();
        for (Object o : State.section("mall").getJSONArray("services")) {
            JSONObject service = (JSONObject) o;
            if (service.getString("typeId").equals(c.str("typeId")) && service.getJSONArray("cities").contains(c.data.getInteger("cityId"))
                    && !c.state.offSale.contains(service.getString("id"))) {
                JSONObject company = company(service.getString("mallId"));
                all.add(obj("id", service.getString("id"), "serviceName", service.getString("serviceName"), "price", service.getString("price"),
                        "unit", service.getString("unit"), "mallName", company.getString("name"), "mallLogo", company.getString("logo")));
            }
        }
        return obj("serviceList", Call.page(all, c.data.getIntValue("pageIndex"), c.data.getIntValue("pageSize")));
    }

    private static JSONObject detail(State st, JSONObject service) {
        StringBuilder cities = new StringBuilder();
        for (Object id : service.getJSONArray("cities")) {
            cities.append(cities.length() == 0 ? "" : "、").append(State.find(State.section("mall").getJSONArray("cities"), "id", id).getString("cityName"));
        }
        JSONObject company = company(service.getString("mallId"));
        JSONObject detail = obj("serviceName", service.getString("serviceName"), "unit", service.getString("unit"), "cityName", cities.toString(),
                "mallId", service.getString("mallId"), "mallName", company.getString("name"), "handleData", service.getJSONArray("handleData"),
                "shareDetail", obj("title", service.getString("serviceName"), "content", company.getString("name") + "：" + service.getString("serviceName"),
                        "url", State.catalogue.getString("webBase") + "/mall/service/" + service.getString("id"), "imageUrl", company.getString("logo")));
        for (String key : new String[]{"price", "officerPrice", "servicePrice", "priceType", "description", "serviceProcess", "purchaseNotice"}) {
            detail.put(key, service.getString(key));
        }
        return detail;
    }

    /** The user's coupon usable for the service: unused, unexpired, platform-wide or of the service's company. */
    static boolean usable(JSONObject coupon, JSONObject service) {
        return "0".equals(CouponApi.status(coupon))
                && ("1".equals(coupon.getString("sourceClassify")) || service.getString("mallId").equals(coupon.getString("mallId")));
    }

    private static JSONObject create(Call c) {
        JSONObject user = c.user();
        JSONObject service = service(c.str("serviceId"));
        if (c.state.offSale.contains(service.getString("id"))) {
            throw new Call.Fail("该服务已下架");
        }
        if (!service.getJSONArray("customers").contains(c.str("customerId"))) {
            throw new Call.Fail("请选择客服顾问");
        }
        int months = c.str("monthCount").isEmpty() ? 1 : Integer.parseInt(c.str("monthCount"));
        JSONObject order = obj("id", State.nextId("SO"), "orderCode", State.nextId("SO" + State.now("yyyyMMdd")), "serviceId", service.getString("id"),
                "months", months, "startMonth", c.data.getLong("startMonth"), "customerId", c.str("customerId"), "createDt", System.currentTimeMillis(),
                "payBy", System.currentTimeMillis() + State.PAY_WINDOW,
                "isAppraised", 0, "discount", 0, "schedules", new JSONArray());
        if (!c.str("couponId").isEmpty()) {
            JSONObject coupon = State.find(user.getJSONArray("coupons"), "id", c.str("couponId"));
            if (coupon == null || !usable(coupon, service)) {
                throw new Call.Fail("优惠券不可用");
            }
            coupon.put("used", true);
            order.putAll(obj("discount", coupon.getDoubleValue("money"), "sourceClassify", coupon.getIntValue("sourceClassify")));
        }
        c.state.setOrderState(order, 1, "订单已创建，等待支付", null);
        user.getJSONArray("orders").add(0, order);
        c.state.lastOrderId = order.getString("id");
        return obj("orderId", order.getString("id"), "duration", State.PAY_WINDOW);
    }

    private static JSONObject order(Call c) {
        JSONObject order = State.find(c.user().getJSONArray("orders"), "id", c.str("orderId"));
        if (order == null) {
            throw new Call.Fail("订单不存在");
        }
        return order;
    }

    /** The order's state; an unpaid order whose pay window has passed turns 7 (expired). */
    static int state(State st, JSONObject order) {
        if (order.getIntValue("orderState") == 1 && System.currentTimeMillis() > order.getLongValue("payBy")) {
            st.setOrderState(order, 7, "订单超时未支付，已失效", null);
        }
        return order.getIntValue("orderState");
    }

    private static JSONObject row(State st, JSONObject order) {
        JSONObject service = service(order.getString("serviceId"));
        JSONObject customer = State.find(State.section("mall").getJSONArray("customers"), "id", order.getString("customerId"));
        JSONObject person = null;
        for (JSONObject user : st.users.values()) {
            person = person != null ? person : State.find(user.getJSONArray("persons"), "id", order.getString("insuredPersonId"));
        }
        double original = Double.parseDouble(service.getString("price")) * order.getIntValue("months");
        int orderState = state(st, order);
        return obj("id", order.getString("id"), "insuredPersonId", order.getString("insuredPersonId"),
                "actualPrice", State.money(Math.max(0, original - order.getDoubleValue("discount"))), "serviceName", service.getString("serviceName"),
                "mallName", company(service.getString("mallId")).getString("name"), "customerName", customer.getString("name"),
                "insuredPerson", person == null ? null : person.getString("fullName"), "orderState", orderState,
                "isAppraised", order.getIntValue("isAppraised"), "createDt", order.getLongValue("createDt"),
                "duration", orderState == 1 ? order.getLongValue("payBy") - System.currentTimeMillis() : 0);
    }

    private static JSONObject period(JSONObject order) {
        if (order.getLong("startMonth") == null) {
            return obj("serviceCycle", order.getIntValue("months"));
        }
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(order.getLongValue("startMonth"));
        end.add(Calendar.MONTH, order.getIntValue("months") - 1);
        return obj("startDate", order.getLongValue("startMonth"), "endDate", end.getTimeInMillis(), "serviceCycle", order.getIntValue("months"));
    }

    private static JSONObject orderDetail(State st, JSONObject order) {
        JSONObject detail = row(st, order);
        JSONObject service = service(order.getString("serviceId"));
        JSONObject customer = State.find(State.section("mall").getJSONArray("customers"), "id", order.getString("customerId"));
        boolean paid = order.containsKey("payDate");
        double discount = order.getDoubleValue("discount");
        boolean platform = order.getIntValue("sourceClassify") == 1;
        for (String key : new String[]{"price", "officerPrice", "servicePrice", "priceType", "unit"}) {
            detail.put(key, service.getString(key));
        }
        detail.putAll(period(order));
        detail.putAll(obj("originalPrice", State.money(Double.parseDouble(service.getString("price")) * order.getIntValue("months")),
                "orderCode", order.getString("orderCode"), "customerMdn", customer.getString("mdn"), "discountPrice", discount,
                "platformDiscountPrice", platform ? discount : 0, "serviceDiscountPrice", platform ? 0 : discount,
                "sourceClassify", order.getInteger("sourceClassify"), "payDate", order.getLong("payDate"),
                "payState", paid ? 1 : 0, "payType", paid ? 1 : 0, "orderSchedules", order.getJSONArray("schedules")));
        return detail;
    }

    private static JSONObject uploadForm(JSONObject order, boolean withData) {
        JSONObject service = service(order.getString("serviceId"));
        JSONArray items = withData && order.containsKey("dataItems") ? order.getJSONArray("dataItems") : service.getJSONArray("handleData");
        return obj("serviceName", service.getString("serviceName"), "mallName", company(service.getString("mallId")).getString("name"),
                "orderId", order.getString("id"), "dataItems", items);
    }
}
