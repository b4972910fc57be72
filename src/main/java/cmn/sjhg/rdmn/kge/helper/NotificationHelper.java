/*
 * Posts ongoing notifications through the system NotificationManager: one kind for installing a
 * downloaded app and one for a pushed ad model. Each notification carries a broadcast
 * PendingIntent with a custom action. The notification id and the PendingIntent request code are
 * the same value, so posting again with that id replaces both the notification and the intent's
 * extras. One lazily created instance keeps the first Context it is given.
 */
package cmn.sjhg.rdmn.kge.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cmn.sjhg.rdmn.kge.entity.ApkInfos;
import cmn.sjhg.rdmn.kge.entity.Model;
import app.utils.IconUtils;

import java.util.concurrent.atomic.AtomicInteger;

public final class NotificationHelper {

	private static NotificationHelper instance = null;

	private NotificationManager notificationManager;

	private AtomicInteger requestIds = new AtomicInteger();

	private Context context;

	private NotificationHelper(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static NotificationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationHelper(context);
		}
		return instance;
	}

	public final void cancel(int id) {
		if (notificationManager != null) {
			notificationManager.cancel(id);
		}
	}

	public final void showInstallNotification(ApkInfos apkInfos) {
		Intent mIntent = new Intent("action_a_key_to_install");
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(context,
				apkInfos.getId(), mIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification(IconUtils.getIconId(),
				apkInfos.getAppName(), System.currentTimeMillis());
		// FLAG_NO_CLEAR keeps clear-all from removing the notification, so it stays until cancel
		// is called with its id.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		setLatestEventInfo(notification, apkInfos.getAppName(),
				apkInfos.getAppName(), mPendingIntent);
		notificationManager.notify(apkInfos.getId(), notification);
	}

	/**
	 * Notification.setLatestEventInfo is gone from current SDKs: the same title, text and
	 * click intent go on the notification directly.
	 */
	private static void setLatestEventInfo(Notification notification, CharSequence title,
			CharSequence text, PendingIntent contentIntent) {
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
		notification.contentIntent = contentIntent;
	}

	public final void showPushNotification(Model model) {
		Intent mIntent = new Intent("action_push_for_yxsdk");
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.putExtra("model", model);
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(context,
				model.getAdcodeid(), mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification(IconUtils.getIconId(), model
				.getDesc(), System.currentTimeMillis());
		notification.flags |= Notification.FLAG_NO_CLEAR;
		setLatestEventInfo(notification, model.getAppName(), model
				.getDesc(), mPendingIntent);
		notificationManager.notify(model.getAdcodeid(), notification);
	}

}
