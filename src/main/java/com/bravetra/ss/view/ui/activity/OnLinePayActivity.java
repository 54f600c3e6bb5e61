/*
 * Runs the online payment screen for one order: it shows the price and a countdown, asks the
 * server for payment data, and launches WeChat Pay or Alipay. It then asks the server for the
 * order's state to decide between the success screen and a warning. WeChat results arrive through
 * the EventBus listener in onNotifyEvent, and Alipay results come from a worker thread through
 * payHandler; both end in checkPayResult. The countdown keeps remainingMillis current, and the pay
 * button refuses to start once it reaches zero. onDestroy unregisters the listener and cancels the
 * timer.
 */
package com.bravetra.ss.view.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.app.App;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.PayResult;
import com.bravetra.ss.view.bean.http.CommonLittleResponse;
import com.bravetra.ss.view.bean.http.OrderResponse;
import com.bravetra.ss.view.event.EventBus;
import com.bravetra.ss.view.event.EventListener;
import com.bravetra.ss.view.request.EventLogApi;
import com.bravetra.ss.view.request.OrderResultRequest;
import com.bravetra.ss.view.request.PayOrderRequest;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.LogUtils;
import com.bravetra.ss.view.utils.PensionMonthUtils;
import com.bravetra.ss.view.utils.ToastUtils;
import com.bravetra.ss.view.utils.WxPayHelper;

import java.net.URLDecoder;

public class OnLinePayActivity extends BaseActivity implements EventListener {

    /**
     * Pay type codes. The value is sent to the server as text in requestPrepay and also picks the
     * response field and the launch path.
     */
    private static final int    wechatPayType = 1;
    private static final int alipayPayType = 2;
    private static final int defaultPayType = wechatPayType;

    // 在线支付剩余时间
    class PayCountDownTimer extends CountDownTimer {

        public PayCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick stores the time left so the pay button can check it; with a 1000 ms
            // interval the label updates about once a second.
            remainingMillis = millisUntilFinished;
            leftTimeTv.setText(PensionMonthUtils.formatTime(remainingMillis));
        }

        @Override
        public void onFinish() {
            // Zero here is what makes the pay button show the order-cancelled toast instead of
            // paying.
            remainingMillis = 0;
            leftTimeTv.setText("00:00");
        }
    }

    /**
     * Static, so it is shared by every instance of this screen. Each onCreate overwrites it, and
     * checkPayResult and the success intent read it from here.
     */
    private static String       orderId;
    private long remainingMillis;
    private String payPrice;
    private PayCountDownTimer   countDownTimer;
    @ViewInject(R.id.title_bar)
    private TextView            titleTv;
    @ViewInject(R.id.title_back)
    private TextView            backTv;
    @ViewInject(R.id.real_price_tv)
    private TextView            priceTv;
    @ViewInject(R.id.weix_pay_tv)
    private TextView weChatPayTv;
    @ViewInject(R.id.pay_left_time_tv)
    private TextView            leftTimeTv;
    
    /**
     * Starts as the WeChat type, and the WeChat button sets it again before each prepay request.
     */
    private int payType = defaultPayType;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The event name must match exactly here, in onNotifyEvent and in the unregister call in
        // onDestroy, or WeChat results never arrive or the listener stays registered.
        EventBus.getInstance().register("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_WXPAY_BACK", this);
        setContentView(R.layout.online_pay);
        ViewUtils.inject(this);
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        orderId = getIntent().getStringExtra("orderId");
        // A missing duration falls back to 30 minutes, that is 1000 * 60 * 30 = 1,800,000 ms.
        remainingMillis = getIntent().getLongExtra("duration", 1000 * 60 * 30l);
        payPrice = getIntent().getStringExtra("payPrice");
        backTv.setVisibility(View.VISIBLE);
        titleTv.setText(getString(R.string.online_pay));
    }

    protected void initViews() {
        priceTv.setText("￥" + payPrice);

        // The timer is built from the duration read in readIntentExtras, so that method must run
        // before initViews.
        countDownTimer = new PayCountDownTimer(remainingMillis, 1000);
        countDownTimer.start();
    }

    @OnClick({ R.id.title_back, R.id.weix_pay_tv })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                showExitDialog();
                break;
            
            case R.id.weix_pay_tv:
            	// Time left is checked before any request, so an expired countdown never reaches
            	// the server.
            	if (remainingMillis <= 0) {
                    ToastUtils.showToast(OnLinePayActivity.this, getString(R.string.order_has_cancle));
                    return;
                }
            	payType = wechatPayType;
            	requestPrepay();
            	
            	break;
            default:
                break;
        }
    }

	protected void requestPrepay() {
    	// The pay type goes up as text, for example "1" for WeChat. The reply then supplies
    	// prepay_id for WeChat, or payInfo for any other type.
    	new PayOrderRequest(OnLinePayActivity.this, null, true, orderId, "" + payType){

			@Override
			public void onBackSuccess(Data result, String message) {
				handleResponse((CommonLittleResponse)result, message);
			}
			
			@Override
			public void handleResponse(CommonLittleResponse data, String message) {
				if(payType == wechatPayType){
                	launchPayment(data.getPrepay_id());
                }else{
                	launchPayment(data.getPayInfo());
                }
			}
			
			@Override
    		public void onBackFailure(String message) {
    			ToastUtils.showToast(OnLinePayActivity.this, message);
    		}
    		
		}.execute();
	}

	/**
	 * For WeChat, the prepay id goes to WxPayHelper only when the app is available; otherwise a
	 * toast is shown. For Alipay, the pay info is first URL-decoded as UTF-8, and a decoding error
	 * is printed without launching anything.
	 */
	private void launchPayment(String payData) {
		switch(payType){
		case wechatPayType:
    		if (WxPayHelper.getInstance(getApplicationContext()).isWxAvailable() ) {
    			WxPayHelper.getInstance(getApplicationContext()).pay(payData);
    		} else {
    			ToastUtils.showToast(OnLinePayActivity.this, getString(R.string.no_wx_app));
    		}
    		break;
    		
		case alipayPayType:
			try {
				payWithAlipay(URLDecoder.decode(payData, "utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
    	}
	}

	/**
	 * PayTask.pay blocks until the payment flow ends, so it runs on a new thread. The raw result
	 * string is posted to payHandler with what = 1.
	 */
	protected void payWithAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(OnLinePayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
	
	/**
	 * Created with the no-argument constructor while the activity is constructed, so its messages
	 * run on the main thread, where dialogs and requests can be started.
	 */
	private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    try {
						PayResult payResult = new PayResult((String) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // Status 6001 only shows the cancel notice. 9000, 8000 and 6004 ask the
                        // server with success set, and any other status asks with success cleared,
                        // so the server's order state decides in both cases.
                        if("6001".equals(resultStatus)){
                        	showMessageDialog(getString(R.string.warn), "您已取消支付");
                        }else if ("9000".equals(resultStatus)
                        		|| "8000".equals(resultStatus)
                        		|| "6004".equals(resultStatus)) {
                            checkPayResult(resultStatus, JSONObject.toJSON(payResult).toString(), true);
                        } else {
                        	checkPayResult(resultStatus, JSONObject.toJSON(payResult).toString(), false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        };
    };

	@Override
	public void onNotifyEvent(String eventName, Object data) {
		LogUtils.logDebug("WXPay", eventName);
		LogUtils.logDebug("WXPay", "" + (Integer)data);
	
		if (eventName.equals("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_WXPAY_BACK")) {
			// Only this integer code arrives here, so the server check gets an empty result code
			// and info. Codes other than 0, -2 and -1 do nothing.
			final int code = (Integer) data;
			switch (code) {
			case 0:
				checkPayResult("", "", true);
				break;
			case -2:
				showMessageDialog(getString(R.string.warn), "您已取消支付");
				break;
			case -1:
				checkPayResult("", "", false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sends the client result to the server and lets the returned order state decide. States "2"
	 * and "3" open PaySuccessActivity with the order id and finish this screen.
	 */
	private void checkPayResult(final String resultCode, final String resultInfo,  final boolean success){
		new OrderResultRequest(OnLinePayActivity.this, null, true, orderId, resultCode,  resultInfo){

			@Override
			public void onBackSuccess(Data result, String message) {
				handleResponse((OrderResponse)result, message);
			}
			
			@Override
			public void handleResponse(OrderResponse data, String message){
				try{
					if("2".equals(data.getOrderState()) || "3".equals(data.getOrderState())){
						Intent intent = new Intent(OnLinePayActivity.this, PaySuccessActivity.class);
						intent.putExtra("orderId", OnLinePayActivity.orderId);
						OnLinePayActivity.this.startActivity(intent);
						OnLinePayActivity.this.finish();
					}else{
						// For any other state, the success flag only picks the message. A
						// client-reported success logs a payError event with the pay type and
						// points the user to the order list; otherwise the server's message is
						// shown.
						if(success){
							new EventLogApi(mContext, null, false, "payError", ""+payType).execute();
							showMessageDialog(getString(R.string.pay_exception), "请前往“我的订单”中查看支付状态");
						}else{
							showMessageDialog(getString(R.string.warn), message);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onBackFailure(String message) {
				// A failed check shows the failure message in the same warning dialog.
				showMessageDialog(getString(R.string.warn), message);
			}
			
		}.execute();
	}
	
	/**
	 * Single-button notice dialog, sized like the exit dialog at 80% of the screen's short side.
	 * The cancel and ignore buttons are hidden, and any exception while building it is only
	 * printed.
	 */
	private void showMessageDialog(String title, String message){
		try{
	    	View view = getLayoutInflater().inflate(R.layout.warn_dialog, null);
	    	final Dialog dialog = new Dialog(this, R.style.commonDialog);
	    	dialog.setContentView(view);
	    	
	    	Window window  = dialog.getWindow();
	    	window.setGravity(Gravity.CENTER);
	    	
	    	WindowManager.LayoutParams p = window.getAttributes();
	    	dialog.setCanceledOnTouchOutside(false);
	    	
	    	int width = (int) (DeviceInfo.getInstance(getApplicationContext()).getScreenShortSide()*0.8);
	    	p.width = width;
	    	window.setAttributes(p);
	    	
	    	dialog.show();
	    	
	    	TextView tipTv = (TextView) view.findViewById(R.id.upgrade_msg_tv);
	    	TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
	    	titleTv.setText(title);
	    	tipTv.setText(message);
	    	
	    	Button noBtn = (Button) view.findViewById(R.id.cancle_btn);
	    	Button ignoreBtn = (Button) view.findViewById(R.id.ignore_btn);
	    	Button yesBtn = (Button) view.findViewById(R.id.sure_btn);
	    	
	    	yesBtn.setText("确定");
	    	
	    	noBtn.setVisibility(View.GONE);
	    	ignoreBtn.setVisibility(View.GONE);
	    	
	    	yesBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(dialog != null){
						dialog.dismiss();
	    			}
				}
			});
	    	
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering with the same name used in onCreate stops WeChat events reaching a
        // destroyed screen. Cancelling the timer stops ticks from writing to its views.
        EventBus.getInstance().unregister("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_WXPAY_BACK", this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // System back never leaves directly; it always asks through the exit dialog, like the
        // title back arrow.
        showExitDialog();
    }

    /**
     * Leave-confirmation dialog, built like the other warn_dialog uses; the continue-paying button
     * only dismisses it.
     */
    private void showExitDialog(){
		try{
	    	View view = getLayoutInflater().inflate(R.layout.warn_dialog, null);
	    	final Dialog dialog = new Dialog(this, R.style.commonDialog);
	    	dialog.setContentView(view);
	    	
	    	Window window  = dialog.getWindow();
	    	window.setGravity(Gravity.CENTER);
	    	
	    	WindowManager.LayoutParams p = window.getAttributes();
	    	dialog.setCanceledOnTouchOutside(false);
	    	
	    	int width = (int) (DeviceInfo.getInstance(getApplicationContext()).getScreenShortSide()*0.8);
	    	p.width = width;
	    	window.setAttributes(p);
	    	
	    	dialog.show();
	    	
	    	TextView tipTv = (TextView) view.findViewById(R.id.upgrade_msg_tv);
	    	TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
	    	titleTv.setText(getString(R.string.warn));
	    	tipTv.setText(getString(R.string.close_pay));
	    	
	    	Button noBtn = (Button) view.findViewById(R.id.cancle_btn);
	    	Button ignoreBtn = (Button) view.findViewById(R.id.ignore_btn);
	    	Button yesBtn = (Button) view.findViewById(R.id.sure_btn);
	    	
	    	yesBtn.setText("继续支付");
	    	noBtn.setText("确定离开");
	    	ignoreBtn.setVisibility(View.GONE);
	    	
	    	yesBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(dialog != null){
						dialog.dismiss();
	    			}
				}
			});
	    	
	    	noBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(dialog != null){
						dialog.dismiss();
	    			}
					
					
					// Leaving asks the activity manager to close all screens except
					// MainTabActivity, finishes this one, and then opens the order list.
					App.manager.finishAllExcept(MainTabActivity.class);
					finish();
					Intent intent = new Intent(OnLinePayActivity.this,OrderListActivity.class);
					startActivity(intent);
				}
			});
	    	
		}catch(Exception e){
			e.printStackTrace();
		}
    }
}
