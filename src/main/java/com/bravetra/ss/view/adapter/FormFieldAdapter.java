/*
 * Builds one text input row per CityConfig and keeps the typed values in formValues under each
 * config's model key; the row keyed snsCode also carries a button that requests a verification
 * code. Pressing that button checks that every other field is filled, starts a 60 second countdown
 * thread and sends formValues in a SnsCodeRequest. The thread posts each remaining second to the
 * Handler, which updates the button's text and colour on the thread that built the adapter and
 * toggles canRequestCode.
 */
package com.bravetra.ss.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.bravetra.ss.view.R;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.CityConfig;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.GetSnsCodeResponse;
import com.bravetra.ss.view.request.SnsCodeRequest;
import com.bravetra.ss.view.utils.ToastUtils;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 根据城市配置动态生成表单输入项
 */
public class FormFieldAdapter extends BaseAdapter {

	private Context context;
	private List<CityConfig> cityConfigs;
	private LayoutInflater inflater;
	private Button snsButton;

	/**
	 * Cleared while the countdown shows a positive number and set again at zero, so taps on the
	 * code button during the countdown do nothing.
	 */
	private boolean canRequestCode = true;// 判断是否可以请求验证码
	/**
	 * The city entry comes first, then the fields in config order, and the whole map is passed to
	 * the code request.
	 */
	public LinkedHashMap<String, String> formValues = new LinkedHashMap<String, String>();// 存储表单参数

	private Thread countdownThread = null;
	public int countdownSeconds = 0;

	/**
	 * 构造函数
	 */
	public FormFieldAdapter(Context context, List<CityConfig> cityConfigs, boolean useCityId, String cityIdOrName) {
		this.context = context;
		this.cityConfigs = cityConfigs;
		inflater = LayoutInflater.from(this.context);

		// Only one city key is stored; the code request later reads city first and falls back to
		// cityId.
		if (useCityId) {
			formValues.put("cityId", cityIdOrName);
		} else {
			formValues.put("city", cityIdOrName);
		}

		// Each field starts as an empty string, so the check before a code request finds every
		// key. Configs that share a model key share one entry.
		for (int i = 0, size = cityConfigs.size(); i < size; i++) {
			formValues.put(cityConfigs.get(i).getAttrNgModel(), "");
		}
	}

	@Override
	public int getCount() {
		return cityConfigs == null ? 0 : cityConfigs.size();
	}

	@Override
	public Object getItem(int position) {
		return cityConfigs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not used, so each row gets its
		// own EditText and its own watcher.
		View view = null;
		EditText editText = null;// 输入框

		final CityConfig cityConfig = cityConfigs.get(position);
		if ("snsCode".equals(cityConfig.getAttrNgModel())) {
			view = inflater.inflate(R.layout.only_edit_view_sns_code, null);

			editText = (EditText) view.findViewById(R.id.login_sns);// 输入框

			// A single field holds the button, so the countdown updates whichever code button was
			// inflated most recently.
			snsButton = (Button) view.findViewById(R.id.btn_sns);

			snsButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (canRequestCode) {
						boolean isPass = true;// 参数是否都通过了验证
						for (CityConfig cc : cityConfigs) {
							// Each empty non-code field shows its placeholder as a toast, so one
							// tap can show several toasts.
							if (TextUtils.isEmpty(formValues.get(cc.getAttrNgModel())) && !("snsCode".equals(cc.getAttrNgModel()))) {
								isPass = false;
								ToastUtils.showToast(context, cc.getAttrPlaceholder());
							}
						}

						if (isPass) {
							startCountdown(60 * 1000);// 启动倒计时
							new SnsCodeRequest(context, null, true, formValues, formValues.containsKey("city") ? formValues.get("city") : formValues.get("cityId"), UrlConstants.snsCodeApi) {

								@Override
								public void handleSnsCode(GetSnsCodeResponse response, String msg) {
									ToastUtils.showToast(mContext, msg);
								}

								@Override
								public void onBackSuccess(Data data, String msg) {
									handleSnsCode((GetSnsCodeResponse) data, msg);
								}
							}.startRequest();
						}
					}
				}
			});

		} else {
			view = inflater.inflate(R.layout.only_edit_view, null);// 表单类型

			editText = (EditText) view.findViewById(R.id.login_pwd);// 输入框
		}

		editText.setHint(cityConfig.getAttrPlaceholder());// 提示语
		if ("password".equals(cityConfig.getAttrType())) {// 密码类型
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		} else {// 显示
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit rewrites the entry, so formValues holds the current text whenever the
				// button is pressed.
				formValues.put(cityConfig.getAttrNgModel(), s.toString());
			}

		});
		return view;
	}

	/**
	 * 重置倒计时
	 */
	private void resetCountdown() {
		if (countdownThread != null) {
			countdownThread.interrupt();
			countdownThread = null;
		}

		showCountdown(countdownSeconds);
	}

	/**
	 * 启动倒计时
	 */
	private void startCountdown(int millisUntilFinished) {
		// Interrupting the earlier thread makes its sleep throw, which ends that thread's loop, so
		// the old countdown stops at its next sleep.
		if (countdownThread != null) {
			countdownThread.interrupt();
			countdownThread = null;
		}

		countdownThread = new Thread(new CountdownTask(millisUntilFinished));
		countdownThread.start();
	}

	/**
	 * 显示倒计时
	 */
	void showCountdown(int seconds) {
		try {
			// Negative values change nothing. A positive value shows the seconds in the
			// re_get_code_format string and blocks requests; zero restores the plain label and
			// allows requests again.
			if (seconds > 0) {
				canRequestCode = false;
				snsButton.setText(String.format(context.getString(R.string.re_get_code_format), seconds + ""));
				snsButton.setTextColor(context.getResources().getColor(R.color.gray_blue));
			} else if (seconds == 0) {
				canRequestCode = true;
				snsButton.setText(context.getString(R.string.re_get_code));
				snsButton.setTextColor(context.getResources().getColor(R.color.blue));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class CountdownTask implements Runnable {
		int secondsLeft = 0;

		public CountdownTask(int millisUntilFinished) {
			// Only whole seconds are kept: 60000 gives 60, and any remainder under 1000 is
			// dropped.
			secondsLeft = millisUntilFinished / 1000;
		}

		@Override
		public void run() {
			try {
				// The count drops before each post, so a start of 60 posts 59 down to 0, one per
				// second, and the final 0 re-enables the button.
				while (secondsLeft > 0) {
					secondsLeft--;

					handler.obtainMessage(0, secondsLeft).sendToTarget();
					Thread.sleep(1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created without a looper, so it handles messages on the thread that built the adapter; only
	 * what 0 is handled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showCountdown((Integer) msg.obj);
				break;
			}
		}
	};
}
