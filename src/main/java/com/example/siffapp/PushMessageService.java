/*
 * Receives callbacks from the JPush SDK and routes them into the app. Custom messages go to
 * MainActivity by local broadcast while MainActivity.resumed is true, or otherwise to
 * CustomMessageHandler. Opening a notification starts MainActivity with the notification title and
 * any msg_id from its extras. Tag, alias, mobile-number and tag-check results go to the shared
 * OperatorResultHandler before the SDK's own handling. Registration sends a plain broadcast, and
 * most of the remaining callbacks only log.
 */
package com.example.siffapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import app.message.CustomMessageHandler;

import app.tag.OperatorResultHandler;

import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageService extends JPushMessageService {

	private static final String TAG = "PushMessageService";

	@Override
	public void onRegister(Context context, String registrationId) {
		Log.e(TAG, "[onRegister] " + registrationId);
		// The broadcast carries no registration id, so receivers learn only that registration
		// happened.
		Intent intent = new Intent("com.jiguang.demo.register");
		context.sendBroadcast(intent);
	}

	/**
	 * 接收到推送下来的自定义消息
	 */
	@Override
	public void onMessage(Context context, CustomMessage customMessage) {
		Log.e(TAG, "[onMessage] " + customMessage);
		// Only messageId and message are read from the custom message.
		String messageId = customMessage.messageId;
		String messageStr = customMessage.message;
		Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + messageStr);
		processCustomMessage(context, messageId, messageStr);
	}

	/**
	 * 接收到推送下来的通知
	 */
	@Override
	public void onNotifyMessageArrived(Context context,
									   NotificationMessage notificationMessage) {
		Log.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);
	}

	/**
	 * 用户打开了通知
	 */
	@Override
	public void onNotifyMessageOpened(Context context,
									  NotificationMessage notificationMessage) {
		Log.e(TAG, "[onNotifyMessageOpened] " + notificationMessage);

		//打开自定义的Activity
		Intent i = new Intent(context, MainActivity.class);
		i.setPackage("com.example.siffapp");

		// The notification title goes under NOTIFY_MESSAGE, not the body.
		i.putExtra("NOTIFY_MESSAGE", notificationMessage.notificationTitle);
		try {
			// If the extras are not a JSON object, this throws and no msg_id is attached; the
			// activity is still started.
			JSONObject extrasObject = new JSONObject(notificationMessage.notificationExtras);
			if (extrasObject.has("msg_id")) {
				i.putExtra("msg_id", extrasObject.getString("msg_id"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Starting an activity from a context that is not an Activity, such as this service's,
		// needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
		if(!(context instanceof Activity)){
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		context.startActivity(i);

	}

	/**
	 * 在通知栏上点击打开了一个多动作通知
	 * @param context Application context
	 * @param intent  Jpush intent
	 */
	@Override
	public void onMultiActionClicked(Context context, Intent intent) {
		Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
		Bundle extras = intent.getExtras();
		// This is the key under which JPush puts the extra of the tapped action button, and its
		// spelling must match exactly.
		String nActionExtra = extras.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
		if(nActionExtra==null){
			Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
			return;
		}

		//开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
		if (nActionExtra.equals("my_extra1")) {
			Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
		} else if (nActionExtra.equals("my_extra2")) {
			Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
		} else if (nActionExtra.equals("my_extra3")) {
			Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
		} else {
			Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
		}
	}

	/**
	 * 通知被清除时回调
	 */
	@Override
	public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
		Log.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
	}

	/**
	 * 检测通知是否开启的结果
	 */
	@Override
	public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
		super.onNotificationSettingsCheck(context, isOn, source);
		Log.e(TAG, "[onNotificationSettingsCheck] isOn:"+isOn+",source:"+source);
	}

	/**
	 * 推送服务连接状态变化时回调
	 */
	@Override
	public void onConnected(Context context, boolean isConnected) {
		Log.e(TAG, "[onConnected] "+isConnected);
	}

	@Override
	public void onCommandResult(Context context, CmdMessage cmdMessage) {
		Log.e(TAG, "[onCommandResult] " + cmdMessage);
	}

	@Override
	public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
		// The app-side handler sees the result before the SDK's default handling runs; the three
		// handlers below follow the same order.
		OperatorResultHandler.getInstance().onTagResult(context, jPushMessage);
		super.onTagOperatorResult(context, jPushMessage);
	}

	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		OperatorResultHandler.getInstance().onAliasResult(context, jPushMessage);
		super.onAliasOperatorResult(context, jPushMessage);
	}

	@Override
	public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {

		OperatorResultHandler.getInstance().onMobileNumberResult(context, jPushMessage);
		super.onMobileNumberOperatorResult(context, jPushMessage);
	}

	@Override
	public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {

		OperatorResultHandler.getInstance().onCheckTagResult(context, jPushMessage);
		super.onCheckTagOperatorResult(context, jPushMessage);
	}



	//send msg to MainActivity
	private void processCustomMessage(Context context, String messageId, String messageStr) {
		// MainActivity.resumed decides the route: while the activity is in the foreground it gets
		// a local broadcast, and otherwise CustomMessageHandler gets only the message id.
		if (MainActivity.resumed) {
			Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
			// The extra named message carries the message id, not the body.
			msgIntent.putExtra("message", messageId);
			if (!TextUtils.isEmpty(messageStr)) {
				try {
					JSONObject extrasJson = new JSONObject(messageStr);
					// The body is attached as extras only if it parses as a JSON object with at
					// least one key. Both {} and a non-JSON string are left out, but the broadcast
					// is still sent.
					if (extrasJson.length() > 0) {
						msgIntent.putExtra("extras", messageStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// LocalBroadcastManager delivers the intent only inside this process.
			LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
		} else {
			CustomMessageHandler.getInstance().onCustomMessage(context, messageId);
		}
	}
}
