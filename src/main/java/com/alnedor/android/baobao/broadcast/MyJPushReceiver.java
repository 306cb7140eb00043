/*
 * Handles JPush broadcasts by matching the intent action against four JPush actions. The
 * registration and custom-message actions only print a line. A received notification prints its
 * title, alert and extras. An opened notification parses the extras as JSON and starts
 * ProductDetailActivity with the productId found there. Any other action is printed as unhandled,
 * and all work happens by printing or by starting an activity.
 */
package com.alnedor.android.baobao.broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.alnedor.android.baobao.activity.ProductDetailActivity;

import org.json.JSONObject;

/**
 * 自定义极光推送接收器
 */
public class MyJPushReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	private NotificationManager notificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		//创建通知管理器
		if(notificationManager==null){
			notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Bundle bundle = intent.getExtras();
		// Each branch compares the constant against the action, so a null action falls through to
		// the unhandled branch instead of throwing.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			System.out.println("JPush用户注册成功");
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			System.out.println("接受到推送下来的自定义消息");
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			System.out.println("接受到推送下来的通知");
			printNotification(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			System.out.println("用户点击打开了通知");
			openProductDetail(context, bundle);
		} else {
			System.out.println("Unhandled intent - " + intent.getAction());
		}
	}

	private void printNotification(Context context, Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		System.out.println(" title : " + title);
		String message = bundle.getString(JPushInterface.EXTRA_ALERT);
		System.out.println("message : " + message);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		System.out.println("extras : " + extras);
	}

	private void openProductDetail(Context context, Bundle bundle) {
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String productId = null;

		try {
			JSONObject extrasJson = new JSONObject(extras);
			// optString returns an empty string rather than throwing when productId is absent, so
			// a JSON object without that key still opens the detail screen. For extras
			// {"productId":"42"} the bundle carries "42".
			productId = extrasJson.optString("productId");
		} catch (Exception e) {
			// Any failure while parsing the extras is logged and returns before an activity is
			// started.
			Logger.e("Unexpected: extras is not a valid json", e);
			return;
		}

		Intent i = new Intent(context, ProductDetailActivity.class);
		Bundle mybundle = new Bundle();
		mybundle.putString("productId", productId);
		i.putExtras(mybundle);

		// A receiver's context is not an Activity, and Android rejects startActivity from such a
		// context unless FLAG_ACTIVITY_NEW_TASK is set.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
