package com.melrivio.carshare.jpush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.melrivio.carshare.activities.SplashScreenActivity;

/**
 * 用于处理极光推送的消息
 */
public class CustomJPushMessageReceiver extends JPushMessageReceiver {
    /**
     * Custom messages are only logged. Nothing is shown to the user.
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        //这里可以获取极光推送过来的消息
        Log.d("CustPushMessageReceiver", "----onMessage: " + customMessage.toString());
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        //这里可以获取极光推送过来的消息
        Log.d("CustPushMessageReceiver", "----onNotifyMessageOpened: " + notificationMessage.toString());
        // Opening any notification always launches SplashScreenActivity, whatever the message
        // holds. The notification content is not passed on. A receiver's context has no task, so
        // the activity needs a new one.
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        //这里可以获取极光推送过来的消息
        Log.d("CustPushMessageReceiver", "----onNotifyMessageArrived: " + notificationMessage.toString());
    }
}
