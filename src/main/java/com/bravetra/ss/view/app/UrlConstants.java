/*
 * Holds the server base addresses and the relative endpoint paths as public static, reassignable
 * strings. The primary domain is read once from a system property when the class loads. The other
 * domain fields and basePath copy that value at the same moment. The endpoint paths are grouped by
 * their second path segment.
 */
package com.bravetra.ss.view.app;

/**
 * 接口地址, 域名取自系统属性 ss.domain
 */
public class UrlConstants {

    /**
     * Falls back to the built-in default only when the ss.domain property is absent.
     */
    public static String primaryDomain = System.getProperty("ss.domain", "https://www.socialsecurity.example");
    /**
     * This field, cnDomain and defaultDomain copy the primary value at class initialisation.
     * Assigning primaryDomain later leaves them unchanged, so each has to be reassigned on its
     * own.
     */
    public static String backupDomain = primaryDomain;
    public static String cnDomain = primaryDomain;
    public static String defaultDomain = primaryDomain;
    /**
     * Also fixed at load time as the domain followed by /file/. It does not follow later changes
     * to primaryDomain.
     */
    public static String basePath = primaryDomain + "/file/";

    /**
     * Every path starts with a slash and has no host, so on its own it is only the path part of a
     * request URL.
     */
    public static String sessionGenerateApi = "/api/mc/sessionGenerate";
    public static String hotFixApi = "/api/mc/hotfix";
    public static String checkVersionApi = "/api/mc/checkVersion";
    public static String contactsApi = "/api/mc/contacts";
    public static String verifyCodeApi = "/api/mc/verifyCode";
    public static String voiceVerifyCodeApi = "/api/mc/voiceCode";
    public static String mcLoginApi = "/api/mc/login";
    public static String logoutApi = "/api/mc/logout";
    public static String addFeedbackApi = "/api/mc/feedback";
    public static String shareApi = "/api/mc/share";
    public static String userInfoApi = "/api/mc/userInfo";
    /**
     * The log group has separate paths for event records and pv records.
     */
    public static String eventLogApi = "/api/log/event";
    public static String pvLogApi = "/api/log/pv";

    /**
     * Banner paths, one per placement: advertise, home, activity, dialog, mall and mallService.
     */
    public static String advertiseApi = "/api/banner/advertise";
    public static String newHomeBannerApi = "/api/banner/home";
    public static String activityApi = "/api/banner/activity";
    public static String dialogAdApi = "/api/banner/dialog";
    public static String mallBannerApi = "/api/banner/mall";
    public static String mallServiceBannerApi = "/api/banner/mallService";

    /**
     * The ss group and the hf group share the positionCity, cityList, cityConfig, cityForm, login
     * and home path names and differ only in prefix. In addition, ss has snsCode, userInfo and the
     * two payOff paths, and hf has hfUser.
     */
    public static String ssPositionCityApi = "/api/ss/positionCity";
    public static String ssCityListApi = "/api/ss/cityList";
    public static String ssCityConfigApi = "/api/ss/cityConfig";
    public static String ssCityFormApi = "/api/ss/cityForm";
    public static String snsCodeApi = "/api/ss/snsCode";
    public static String loginApi = "/api/ss/login";
    public static String ssUserInfoApi = "/api/ss/userInfo";
    public static String ssHomeApi = "/api/ss/home";
    public static String ssPayOffInfoApi = "/api/ss/payOffInfo";
    public static String ssCheckPayOffApi = "/api/ss/checkPayOff";

    public static String hfPositionCityApi = "/api/hf/positionCity";
    public static String hfCityListApi = "/api/hf/cityList";
    public static String hfCityConfigApi = "/api/hf/cityConfig";
    public static String hfCityFormApi = "/api/hf/cityForm";
    public static String hfLoginApi = "/api/hf/login";
    public static String hfUserApi = "/api/hf/hfUser";
    public static String hfHomeApi = "/api/hf/home";

    /**
     * This group also covers the /api/insured paths for listing, fetching, adding and editing an
     * insured person.
     */
    public static String advisoryApi = "/api/insurance/advisory";
    public static String insuranceTypeListApi = "/api/insurance/typeList";
    public static String insuranceInfoListApi = "/api/insurance/infoList";
    public static String insuranceListByParentTypeApi = "/api/insurance/listByParentType";
    public static String userPolicyApi = "/api/insurance/userPolicy";
    /**
     * The three register paths share the /api/insurance/register/ prefix and end in order, prePay
     * and paySure.
     */
    public static String insuranceRegisterOrderApi = "/api/insurance/register/order";
    public static String insuranceRegisterPrePayApi = "/api/insurance/register/prePay";
    public static String insuranceRegisterPaySureApi = "/api/insurance/register/paySure";
    public static String insuredPersonListApi = "/api/insured/list";
    public static String getInsuredPersonApi = "/api/insured/get";
    public static String addInsuredPersonApi = "/api/insured/add";
    public static String editInsuredPersonApi = "/api/insured/edit";

    /**
     * Mall paths cover both the order flow (createOrder, prePay, payCallback) and the upload paths
     * for order data and images.
     */
    public static String mallServiceTypeApi = "/api/mall/serviceType";
    public static String mallServiceCityApi = "/api/mall/serviceCity";
    public static String mallServiceItemsApi = "/api/mall/serviceItems";
    public static String mallServiceDetailApi = "/api/mall/serviceDetail";
    public static String mallPositionCityApi = "/api/mall/positionCity";
    public static String mallDetailApi = "/api/mall/mallDetail";
    public static String customerListApi = "/api/mall/customerList";
    public static String createOrderApi = "/api/mall/createOrder";
    public static String prePayApi = "/api/mall/prePay";
    public static String orderServiceDetailApi = "/api/mall/orderServiceDetail";
    public static String appraiseApi = "/api/mall/appraise";
    public static String orderInsuredApi = "/api/mall/orderInsured";
    public static String mallOrderListApi = "/api/mall/orderList";
    public static String mallOrderDetailApi = "/api/mall/orderDetail";
    public static String checkServiceApi = "/api/mall/checkService";
    public static String payCallbackApi = "/api/mall/payCallback";
    public static String mallOrderDataApi = "/api/mall/orderData";
    public static String mallUploadDataFormApi = "/api/mall/uploadDataForm";
    public static String mallUploadDataApi = "/api/mall/uploadData";
    public static String uploadImageApi = "/api/mall/uploadImage";

    /**
     * The path segment for useCouponsApi is getUseCoupons, not useCoupons, so search by path
     * rather than by field name.
     */
    public static String couponListApi = "/api/coupon/couponList";
    public static String achieveCouponApi = "/api/coupon/achieveCoupon";
    public static String useCouponsApi = "/api/coupon/getUseCoupons";

    /**
     * rightsApi points at the detail path, not at a list.
     */
    public static String rightsCitysApi = "/api/rights/citys";
    public static String rightsApi = "/api/rights/detail";

    /**
     * The im group has separate paths for login, for a token and for a customer token.
     */
    public static String imLoginApi = "/api/im/login";
    public static String imTokenApi = "/api/im/token";
    public static String imCustomerTokenApi = "/api/im/customerToken";
}
