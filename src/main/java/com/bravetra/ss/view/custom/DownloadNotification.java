package com.bravetra.ss.view.custom;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.bravetra.ss.view.R;
import com.bravetra.ss.view.utils.ToastUtils;

/**
 * 版本更新 notification
 * 
 */
public class DownloadNotification {

	Context context;
	Notification notification;
	NotificationManager notificationManager;
	PendingIntent contentIntent;
	int notificationId;
	RemoteViews contentView = null;
	long startTime = System.currentTimeMillis();
	String title;// 标题（显示在通知的content中的app的名字）
	int progress;
	String contentText;// content内容
	/** 回调常量: 取消 */
	public static final int STATE_CANCELLED = -2;
	/** 回调常量: 失败 */
	public static final int STATE_FAILED = -1;

	/**
	 * @param context
	 * @param contentIntent
	 *            点击通知后触发的intent
	 * @param notificationId
	 *            标识通知
	 */
	public DownloadNotification(Context context, PendingIntent contentIntent, int notificationId) {
		this.context = context;
		this.notificationId = notificationId;
		this.contentIntent = contentIntent;
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public void showNotification(int icon, String title, int contentViewByIdRes) {
		this.title = title;
		// A new Notification is built on every call; contentView is created on the first call and
		// attached to each one.
		notification = new Notification();
		// ONLY_ALERT_ONCE keeps repeated notify calls for progress from alerting again.
		// AUTO_CANCEL removes the notification when it is tapped.
		notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = contentIntent;
		notification.when = System.currentTimeMillis();
		notification.icon = icon;
		if (contentView == null) {
			contentView = new RemoteViews(context.getPackageName(), contentViewByIdRes);
			contentView.setImageViewResource(R.id.ivNotification, icon);
			contentView.setTextViewText(R.id.tvTitle, title);
			contentView.setTextViewText(R.id.tvSize, "开始下载");
			contentView.setTextViewText(R.id.tvTip, "0%");
			// The bar maximum is 100, so progress is always given as a percentage.
			contentView.setProgressBar(R.id.pbNotification, 100, 0, false);
		}
		notification.contentView = contentView;
		// Later notify calls with the same notificationId replace this notification.
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * >=0更新进度
	 * 
	 * @param max
	 * @param progress
	 */
	public void updateProgress(long max, long progress) {
		// This requires showNotification to have run first, and max must be nonzero. Integer
		// percent: progress 512 of max 2048 gives 25; a negative progress (a STATE_ value) is kept.
		int updateprogress = progress < 0 ? (int) progress : (int) (progress * 100 / max);
		// 更新进度
		if (notification.contentView != null) {
			if (updateprogress == STATE_FAILED) {
				notification.contentView.setTextViewText(R.id.tvSize, "下载失败！ ");
			} else if (updateprogress == 100) {
				notification.contentView.setTextViewText(R.id.tvSize, "下载完成，请点击安装");
			} else {
				notification.contentView.setTextViewText(R.id.tvSize, ToastUtils.formatFileSize(progress) + "/" + ToastUtils.formatFileSize(max));
			}
			notification.contentView.setTextViewText(R.id.tvTip, updateprogress + "%");
			notification.contentView.setProgressBar(R.id.pbNotification, 100, updateprogress, false);
		}
		// 更新状态
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * @param text
	 *            显示结果
	 * @param intent
	 *            点击通知跳转的下一个页面
	 */
	public void showResult(String text, Intent intent) {
		PendingIntent pendingIntent = null;
		if (intent != null) {
			// Request code 1 with FLAG_UPDATE_CURRENT replaces the extras of a matching earlier
			// PendingIntent. A null intent leaves the tap with no target.
			pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		// 更新进度
		if (notification.contentView != null) {
			notification.contentView.setTextViewText(R.id.tvSize,text);
			// The bar and percentage are hidden, so only the result text remains.
			notification.contentView.setViewVisibility(R.id.pbNotification, View.GONE);
			notification.contentView.setViewVisibility(R.id.tvTip, View.GONE);
			notification.contentIntent = pendingIntent;
		}
		// 更新状态
		notificationManager.notify(notificationId, notification);
	}
}
