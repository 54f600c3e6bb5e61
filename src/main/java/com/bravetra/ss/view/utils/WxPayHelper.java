/*
 * Builds and sends WeChat payment requests through the WeChat Open SDK for a prepay id obtained
 * elsewhere. pay fills a PayReq with the fixed app and partner ids, a fresh nonce and a timestamp
 * in seconds, signs it, and hands it to the IWXAPI. One shared instance holds the IWXAPI created
 * from the first Context passed to getInstance.
 */
package com.bravetra.ss.view.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

@SuppressLint("DefaultLocale")
public class WxPayHelper {

	public final static String appId = "YOUR_WX_APP_ID";
	public final static String partnerId = "YOUR_PARTNER_ID";
	public final static String apiKey = "YOUR_API_KEY";

	private IWXAPI wxApi;
	private PayReq payReq;
	/**
	 * Collects the signing string and signature for one request; it is recreated in each
	 * buildRequest.
	 */
	private StringBuffer signLog;
	private static WxPayHelper instance;

	/**
	 * Later calls ignore their context and return the instance built from the first one.
	 */
	public static WxPayHelper getInstance(Context context){
		if(null == instance){
			instance = new WxPayHelper(context);
		}
		return instance;
	}

	private WxPayHelper(Context context) {
		wxApi = WXAPIFactory.createWXAPI(context, appId);
		wxApi.registerApp(appId);
	}

	public boolean isWxAvailable(){
		// 微信客户端已安装且支持API
		return wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
	}

	public void pay(String prepayId) {
		buildRequest(prepayId);
		// Registers the app again before every send.
		wxApi.registerApp(appId);
		wxApi.sendReq(payReq);
	}

	private void buildRequest(String prepayId) {
		payReq = new PayReq();
		signLog = new StringBuffer();

		payReq.appId = appId;
		payReq.partnerId = partnerId;
		payReq.prepayId = prepayId;
		payReq.packageValue = "Sign=WXPay";
		payReq.nonceStr = createNonceStr();
		payReq.timeStamp = String.valueOf(getTimestamp());

		// Keys are inserted in ascending alphabetical order, and LinkedHashMap keeps that order in
		// the signing string.
		LinkedHashMap<String, String> signParams = new LinkedHashMap<String, String>();
		signParams.put("appid", payReq.appId);
		signParams.put("noncestr", payReq.nonceStr);
		signParams.put("package", payReq.packageValue);
		signParams.put("partnerid", payReq.partnerId);
		signParams.put("prepayid", payReq.prepayId);
		signParams.put("timestamp", payReq.timeStamp);

		payReq.sign = sign(signParams);
		signLog.append("sign\n" + payReq.sign + "\n\n");
		Log.e("wxpay", signParams.toString());
	}

	private String sign(LinkedHashMap<String, String> signParams) {
		StringBuilder sb = new StringBuilder();
		// Produces "appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=X&timestamp=T&", to
		// which "key=" and apiKey are appended.
		for (Map.Entry<String, String> entry : signParams.entrySet()) {
			sb.append(entry.getKey());
			sb.append('=');
			sb.append(entry.getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(apiKey);

		signLog.append("sign str\n" + sb.toString() + "\n\n");
		// The signature is the hex digest of the string's bytes in the platform default charset,
		// converted to upper case.
		String appSign = DigestUtils.digestHex(sb.toString().getBytes())
				.toUpperCase();
		Log.e("wxpay", appSign);
		return appSign;
	}

	private long getTimestamp() {
		return System.currentTimeMillis() / 1000;
	}

	private String createNonceStr() {
		// The nonce is the hex digest of a random integer from 0 to 9999 written in decimal, for
		// example "42".
		return DigestUtils.digestHex(String.valueOf(
				new Random().nextInt(10000)).getBytes());
	}
}
