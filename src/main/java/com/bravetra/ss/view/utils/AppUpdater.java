/*
 * Checks the server for a newer app version and shows an upgrade dialog when one exists and the
 * user has not ignored it. Otherwise it fetches a dialog banner and shows it at most once a day on
 * MainTabActivity. Pressing the confirm button calls checkAndDownload, which downloads the APK
 * with xUtils HttpUtils into a cache path, shows progress in a notification and in the shared
 * currentBytes/totalBytes fields, and then opens the package installer. PrefsHelper flags keyed by
 * version ("updateVersion", "ignore_upgrade") record a finished download or a skipped version.
 * showUpgradeDialog must run before any download, because the download callbacks reuse sureButton
 * and versionInfo.
 */
package com.bravetra.ss.view.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.BannerInfo;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.BannerResponse;
import com.bravetra.ss.view.bean.http.CheckVersionResponse;
import com.bravetra.ss.view.custom.DownloadNotification;
import com.bravetra.ss.view.request.BannerRequest;
import com.bravetra.ss.view.request.CheckVersionRequest2;
import com.bravetra.ss.view.ui.activity.MainTabActivity;
import com.bravetra.ss.view.ui.fragment.BannerDialogFragment;

import java.io.File;
import java.util.Calendar;

/**
 * 升级更新工具类
 */
@SuppressLint("DefaultLocale")
public class AppUpdater implements OnClickListener {

	/**
	 * Single shared instance, replaced whenever getInstance is called with a different Context.
	 */
	private static AppUpdater instance;
	private Context context;
	private DownloadNotification downloadNotification;
	/**
	 * Set by onLoading and compared with totalBytes afterwards; the download counts as complete
	 * only when both are equal and totalBytes is nonzero.
	 */
	private long currentBytes;
	private long totalBytes;
	private Thread downloadThread = null;
	protected CheckVersionResponse versionInfo;
	private String apkPath;
	private String patchPath;
	/**
	 * Static, so every constructor call overwrites it with the path for its own Context.
	 */
	private static String cachePath;
	private static final String cacheDir = "/Android/data/com.bravetra.ss.view/cache";
	private static final String apkName = "xfs.apk";
	private static final String patchName = "xfs.patch";
	/**
	 * sureButton is reused by the download callbacks, which switch its label between install,
	 * update-now and downloading and attach or remove this class as its listener.
	 */
	private Dialog upgradeDialog;
	private Button sureButton;// 确认按钮

	// 根据文件后缀名获得对应的MIME类型。
	private static final String[][] MIME_TYPES = { { ".apk", "application/vnd.android.package-archive" } };

	public static AppUpdater getInstance(Context context) {
		// The check uses identity, not equals: moving from one Activity to another creates a fresh
		// instance, and the earlier dialog and button are not carried over.
		if (instance == null || instance.context != context) {
			instance = new AppUpdater(context);
		}
		return instance;
	}

	private AppUpdater(Context ctx) {
		context = ctx;
		cachePath = StoragePaths.getStoragePath(context) + cacheDir;
		try {
			// Uses the app's external cache dir when it is available; otherwise it falls back to
			// cachePath. If an exception is swallowed here, apkPath and patchPath stay null.
			if (Build.VERSION.SDK_INT > 7 && context.getExternalCacheDir() != null) {
				apkPath = String.format("%s/%s", context.getExternalCacheDir().getAbsolutePath(), apkName);
				patchPath = String.format("%s/%s", context.getExternalCacheDir().getAbsolutePath(), patchName);
			} else {
				apkPath = String.format("%s/%s", cachePath, apkName);
				patchPath = String.format("%s/%s", cachePath, patchName);
			}
		} catch (Exception e) {
		}
	}

	public void checkUpdate() {
		new CheckVersionRequest2(context, null, false) {

			@Override
			public void onBackSuccess(Data result, String msg) {
				CheckVersionResponse response = (CheckVersionResponse) result;
				handleResponse(response, msg);
			}

			@Override
			public void handleResponse(CheckVersionResponse response, String msg) {
				versionInfo = response;
				// The banner replaces the upgrade dialog when there is no response, no update, or
				// an ignore flag for that version, for example "ignore_upgrade" + "23".
				if (null == versionInfo || !versionInfo.isUpdate()
						|| PrefsHelper.getBoolean("ignore_upgrade" + versionInfo.getCurrentVersion(), false)) {
					showBannerDialog();
				} else {
					showUpgradeDialog();
				}
			}
		}.execute();
	}

	private void showBannerDialog() {
		new BannerRequest(context, null, false, UrlConstants.defaultDomain + UrlConstants.dialogAdApi) {
			@Override
			public void onBackSuccess(Data result, String msg) {
				BannerResponse response = (BannerResponse) result;
				handleBanner(response, msg);
			}

			@Override
			public void handleBanner(BannerResponse response, String msg) {
				if (null != response && null != response.getDialogAd() && response.getDialogAd().size() > 0) {
					BannerInfo bannerInfo = response.getDialogAd().get(0);
					Calendar cal = Calendar.getInstance();
					// Year, month (1-based) and day are joined with no separators or padding. The
					// result is compared with the stored "hasShowDialog" value, so the banner
					// appears only on a day different from the last one stored.
					String date = "" + cal.get(Calendar.YEAR) + (cal.get(Calendar.MONTH) + 1) + cal.get(Calendar.DATE);
					if (!date.equals(PrefsHelper.getString("hasShowDialog", "0"))
							&& !PrefsHelper.getBoolean("hasClickDialog" + bannerInfo.getImageId(), false)) {
						Activity act = (Activity) context;
						// The date is saved only when the banner is actually shown, which needs a
						// MainTabActivity context.
						if (act instanceof MainTabActivity) {
							// 每天只弹窗一次
							PrefsHelper.putString("hasShowDialog", date);
							BannerDialogFragment fragment = BannerDialogFragment.newInstance(bannerInfo);
							fragment.show(((MainTabActivity) act).getSupportFragmentManager(),
									"activity");
						}
					}
				}

			}
		}.startRequest();
	}

	private void checkAndDownload(final String url, final boolean doInstall, final String appVersion) {
		downloadThread = new Thread() {

			@Override
			public void run() {
				// If this version was already fully downloaded, the download is skipped and the
				// app goes straight to installing when doInstall is set.
				if (!PrefsHelper.getBoolean("updateVersion" + appVersion, false)) {
					if (doInstall) {
						// 先判断网络,再进行下载动作
						final String ntType = DeviceInfo.getInstance(context).getNetworkType(context);
						// A non-WIFI network only triggers a warning toast; the download still
						// proceeds.
						if (!"WIFI".equalsIgnoreCase(ntType)) {
							ToastUtils.showToast(context, context.getString(R.string.is_not_wifi));
						}
						// 下载完后安装，提示
						downloadApk(url, 1, doInstall, appVersion);
					} else {
						final String ntType = DeviceInfo.getInstance(context).getNetworkType(context);
						if (!"WIFI".equalsIgnoreCase(ntType)) {
							ToastUtils.showToast(context, context.getString(R.string.is_not_wifi));
						}
						// 下载完后安装，提示
						downloadApk(url, 1, doInstall, appVersion);
					}
					// After a one-second pause, checks whatever the counters hold at that moment.
					// onSuccess repeats the same completeness check when the download finishes.
					try {
						sleep(1000);
					} catch (InterruptedException e2) {
						e2.printStackTrace();
					}
					if (totalBytes == currentBytes && totalBytes != 0) {
						PrefsHelper.putBoolean("updateVersion" + appVersion, true);
						if (doInstall) {
							installApk(context, appVersion);
						}
					}
				} else {
					if (doInstall) {
						installApk(context, appVersion);
					}
				}
			}
		};
		// The Thread is used only as a Runnable: Handler.post runs its run() on the looper of the
		// thread that created the Handler.
		new Handler().post(downloadThread);
	}

	/** 安装,打开APK文件 */
	private void installApk(final Context ctx, String appVersion) {
		// A missing APK gives a null intent, so nothing is started.
		Intent intent = buildInstallIntent(ctx, appVersion);
		if (intent != null) {
			ctx.startActivity(intent);
		}
	}

	/** 生成安装Apk的Intent */
	private Intent buildInstallIntent(final Context ctx, String appVersion) {
		Intent intent = null;
		// Requires sureButton, which showUpgradeDialog assigns.
		sureButton.setText(ctx.getString(R.string.install));
		sureButton.setOnClickListener(AppUpdater.this);
		File file = new File(apkPath);
		// A missing file clears the downloaded flag, so the next confirm click downloads again.
		if (!file.exists()) {
			ToastUtils.showToast(ctx, "文件不存在，请重新下载");
			PrefsHelper.putBoolean("updateVersion" + appVersion, false);
			sureButton.setText(ctx.getString(R.string.update_right_now));
			sureButton.setOnClickListener(AppUpdater.this);
		} else {
			intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			String type = getMimeType(file);
			if (type != null)
				intent.setDataAndType(Uri.fromFile(file), type);
		}
		return intent;
	}

	/**
	 * 根据文件后缀名获得对应的MIME类型。
	 */
	private static String getMimeType(File file) {

		String type = "*/*";
		if (file == null) {
			return null;
		}
		String fName = file.getName();
		/* 取得扩展名 */
		int dotIndex = fName.lastIndexOf(".");
		if (dotIndex < 0) {
			return type;
		}
		String ending = fName.substring(dotIndex, fName.length()).toLowerCase();
		if ("".equals(ending)) {
			return type;
		}
		/* 在MIME和文件类型的匹配表中找到对应的MIME类型。 */
		for (int i = 0; i < MIME_TYPES.length; i++) {
			if (ending.equals(MIME_TYPES[i][0])) {
				type = MIME_TYPES[i][1];
			}
		}
		return type;
	}

	/**
	 * 下载Apk文件
	 */
	private void downloadApk(final String url, int type, boolean doInstall, final String appVersion) {
		String path = apkPath;
		// Type 1 writes to apkPath and any other value writes to patchPath; this file only passes
		// 1.
		if (type == 1) {
			// 下载Apk文件作为更新包
			path = apkPath;
		} else {
			// 下载指定文件作为补丁升级包
			path = patchPath;
		}

		downloadNotification = new DownloadNotification(context, null, 1);
		downloadNotification.showNotification(R.drawable.ic_launcher, context.getString(R.string.start_down),
				R.layout.down_notification);
		// The file deleted is always apkPath, whatever type selects.
		File file = new File(apkPath);
		if (file.exists()) {
			// 先删旧重新下载
			file.delete();
		}
		// Resets the counters so totals from an earlier download cannot satisfy the completeness
		// check.
		currentBytes = 0;
		totalBytes = 0;
		HttpUtils httpUtils = new HttpUtils();
		// The two true arguments are xUtils' autoResume and autoRename options for the target
		// file.
		httpUtils.download(url, path, true, true, new RequestCallBack<File>() {

			@Override
			public void onStart() {
				ToastUtils.showToast(context, context.getString(R.string.system_down_start));
			}

			@Override
			public void onLoading(long total, long current, boolean loading) {
				currentBytes = current;
				totalBytes = total;
				downloadNotification.updateProgress(total, current);
			}

			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				// The intent is built before the completeness check, which also switches
				// sureButton to the install label.
				Intent intent = buildInstallIntent(context, appVersion);
				downloadNotification.showResult("下载完成", intent);
				if (totalBytes == currentBytes && totalBytes != 0) {
					PrefsHelper.putBoolean("updateVersion" + appVersion, true);
					if (doInstall) {
						installApk(context, appVersion);
					}
				} else {
					// An incomplete download is treated like a failure: the flag is cleared, the
					// button is reset to update-now and the partial file is removed.
					downloadNotification.showResult("下载失败！", null);
					PrefsHelper.putBoolean("updateVersion" + appVersion, false);
					sureButton.setText(context.getString(R.string.update_right_now));
					sureButton.setOnClickListener(AppUpdater.this);
					File file = new File(apkPath);
					if (file.exists()) {
						// 删除下载时创建的不完整文件
						file.delete();
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// Same cleanup as an incomplete download, so a later confirm click starts over.
				downloadNotification.showResult("下载失败！", null);
				PrefsHelper.putBoolean("updateVersion" + appVersion, false);
				sureButton.setText(context.getString(R.string.update_right_now));
				sureButton.setOnClickListener(AppUpdater.this);
				File file = new File(apkPath);
				if (file.exists()) {
					// 删除下载时创建的不完整文件
					file.delete();
				}
			}

		});
	}

	/** 可升级的时候 */
	private void showUpgradeDialog() {
		Activity act = (Activity) context;
		View view = act.getLayoutInflater().inflate(R.layout.upgrade_dialog, null);
		upgradeDialog = new Dialog(context, R.style.commonDialog);
		upgradeDialog.setContentView(view);
		Window window = upgradeDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams attri = window.getAttributes();
		upgradeDialog.setCanceledOnTouchOutside(false);
		// Dialog width is 80% of the screen's short side, for example 1080 px gives 864.
		attri.width = (int) (DeviceInfo.getInstance(context.getApplicationContext()).getScreenShortSide() * 0.8);
		window.setAttributes(attri);
		upgradeDialog.show();

		TextView contentTv = (TextView) view.findViewById(R.id.upgrade_msg_tv);
		// The version description is rendered as HTML.
		contentTv.setText(Html.fromHtml(versionInfo.getDesc()));
		Button cancleButton = (Button) view.findViewById(R.id.cancle_btn);
		Button ignoreButton = (Button) view.findViewById(R.id.ignore_btn);
		sureButton = (Button) view.findViewById(R.id.sure_btn);
		sureButton.setOnClickListener(AppUpdater.this);

		// A force value of "1" makes the dialog non-cancelable and hides the cancel and ignore
		// buttons, leaving only confirm.
		if ("1".equals(versionInfo.getForce())) {
			upgradeDialog.setCancelable(false);
			cancleButton.setVisibility(View.GONE);
			ignoreButton.setVisibility(View.GONE);
		}
		cancleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (upgradeDialog != null) {
					upgradeDialog.dismiss();
				}
			}
		});

		ignoreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (upgradeDialog != null) {
					upgradeDialog.dismiss();
				}
				// checkUpdate reads this per-version flag and shows the banner instead of this
				// dialog.
				PrefsHelper.putBoolean("ignore_upgrade" + versionInfo.getCurrentVersion(), true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_btn:
			if (upgradeDialog != null) {
				// For a forced upgrade the dialog stays open so the button can show download
				// progress.
				if (!"1".equals(versionInfo.getForce())) {
					upgradeDialog.dismiss();
				}
			}
			sureButton.setText(context.getString(R.string.is_downing));
			// The listener is removed to stop repeated starts; the download callbacks restore it.
			sureButton.setOnClickListener(null);
			// The version is turned into a string by concatenation; it becomes the suffix of the
			// PrefsHelper keys.
			checkAndDownload(versionInfo.getUrl(), true, versionInfo.getCurrentVersion() + "");
			break;
		default:
		}
	}
}
