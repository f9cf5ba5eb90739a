/*
 * Stores the message sound, vibration and notification-power flags in YTXStorage, and turns the
 * sound and vibration flags into JPush's default notification style. Sound defaults to off, while
 * vibration and notification power default to on.
 */
package com.belromex.tools;

import android.app.Notification;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

public class MessageCount {
    //设置消息提示音是否开启
    public static void setMessageSound(boolean isOpen){
        YTXStorage.setBooleanValue("MESSAGE_SOUND_FLAG",isOpen);
    }
    //获取消息提示音
    public static boolean getMessageSound(){
        // With no stored value, sound reads as off while vibration reads as on, so a fresh install
        // gets vibration and lights only.
        return YTXStorage.getBooleanValue("MESSAGE_SOUND_FLAG",false);
    }

    //设置消息通知权限
    public static void setNotificationPower(boolean power){
        YTXStorage.setBooleanValue("MESSAGE_NOTIFICATION_POWER",power);
    }
    //获取消息通知权限
    public static boolean getNotificationPower(){
        return YTXStorage.getBooleanValue("MESSAGE_NOTIFICATION_POWER",true);
    }


    //设置消息震动是否开启
    public static void setMessageVibrate(boolean isOpen){
        YTXStorage.setBooleanValue("MESSAGE_VIBRATE_FLAG",isOpen);
    }
    //获取消息震动
    public static boolean getMessageVibrate(){
        return YTXStorage.getBooleanValue("MESSAGE_VIBRATE_FLAG",true);
    }
    /**
     * The flags are read when this runs, so a changed flag takes effect only after this method is
     * called again.
     */
    public static void setNotificationBuilder(Context activityContext){
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(activityContext);
        // These flags apply in every branch below; only the sound, vibration and light defaults
        // vary.
        builder.notificationFlags = Notification.FLAG_SHOW_LIGHTS|Notification.FLAG_AUTO_CANCEL;  //设置为呼吸灯，点击后自动消失
        //若同时打开声音跟震动
        if (MessageCount.getMessageSound() && MessageCount.getMessageVibrate() ) {
            builder.notificationDefaults = Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE|Notification.DEFAULT_LIGHTS;  //设置为响铃。震动。呼吸灯
        }
        else if (MessageCount.getMessageSound() && !MessageCount.getMessageVibrate() ) {
            builder.notificationDefaults = Notification.DEFAULT_SOUND|Notification.DEFAULT_LIGHTS;  //设置为响铃。呼吸灯
        }
        else if (!MessageCount.getMessageSound() && MessageCount.getMessageVibrate() ) {
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE|Notification.DEFAULT_LIGHTS;  //设置为震动。呼吸灯
        }else{
            builder.notificationDefaults=Notification.DEFAULT_LIGHTS;//设置为呼吸灯
        }

        // This replaces JPush's default builder for the whole app, not just for one notification.
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }
}
