/*
 * Turns incoming instant messages into system notifications while the chat screen is not in front.
 * The single eager instance subscribes itself to MessageEvent when the class loads, so update
 * receives what that event publishes and forwards TIMMessage payloads to PushNotify. PushNotify
 * and reset share the static sender-to-id map. Each sender gets one notification id, so a newer
 * message replaces that sender's notification, and reset can cancel it.
 */
package cn.seldenor.ezcx.cbcxclient.tim.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.ArrayMap;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.base.App;
import cn.seldenor.ezcx.cbcxclient.tim.activity.ChatActivity;
import cn.seldenor.ezcx.cbcxclient.tim.model.CustomMessage;
import cn.seldenor.ezcx.cbcxclient.tim.model.Message;
import cn.seldenor.ezcx.cbcxclient.tim.model.MessageFactory;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.event.MessageEvent;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.Observable;
import java.util.Observer;

import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.LUtil;

/**
 * Module:   PushUtil
 * <p>
 * 管理消息通知
 */
public class PushUtil implements Observer {

    /**
     * Maps a sender id to the number used as both notification id and PendingIntent request code.
     * PushNotify adds entries and reset removes them.
     */
    private static ArrayMap<String, Integer> pushIdMap = new ArrayMap<>();
    /**
     * Built when the class loads, which is also when the observer subscription in the constructor
     * happens; getInstance only returns it.
     */
    private static PushUtil instance = new PushUtil();
    private PushUtil(){
        MessageEvent.getInstance().addObserver(this);
    }

    public static PushUtil getInstance(){
        return instance;
    }

    /**
     * Checks run in order: current activity and conversation type, then own message, receive
     * option and custom type. The first failing check ends the method with no notification.
     */
    private void PushNotify(TIMMessage msg){
        //当前界面不是聊天界面时，在通知栏提示群聊或单聊消息
        if (msg != null && !ChatActivity.class.getName().equals(ActivityController.getCurrActivity().getClass().getName()) && (msg.getConversation().getType() == TIMConversationType.Group
                || msg.getConversation().getType() == TIMConversationType.C2C)){
            if (msg.isSelf()) return;//不处理自己发出的消息
            if(msg.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify) return;
            // Custom-type messages are filtered out before the message is built again below for
            // its sender and summary.
            if (MessageFactory.getMessage(msg) instanceof CustomMessage ){
                return;
            }
            Message message = MessageFactory.getMessage(msg);
            if (message != null){
                String sender = message.getSender();
                TIMUserProfile profile = message.getMessage().getSenderProfile();
                // The title falls back to the raw sender id when the message carries no sender
                // profile.
                String senderStr = profile == null ? sender : profile.getNickName();
                String contentStr = message.getSummary();
                LUtil.e("send = "+sender+" ,msg "+contentStr);
                NotificationManager mNotificationManager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.getContext());

                // The router supplies the chat screen Intent. The peer and conversation type
                // extras tell it which conversation to open when the notification is tapped.
                Intent notificationIntent = (Intent) Router.invoke(App.getContext(), "activity://app.ChatActivity");
                notificationIntent.putExtra("identify", msg.getConversation().getPeer());
                notificationIntent.putExtra("type", msg.getConversation().getType());

                int pushid;
                if (pushIdMap.containsKey(sender)){
                    pushid = pushIdMap.get(sender);
                }else{
                    // On a sender's first message, the id is the characters at indexes 7 to 10
                    // parsed as an int. The sender therefore needs at least 11 characters with
                    // digits there, or substring or parseInt throws. Example: "user0001234" gives
                    // "1234", id 1234. Senders sharing those four characters share one id.
                    pushid = Integer.parseInt(sender.substring(7,11));
                    pushIdMap.put(sender,pushid);
                }

                // Reusing the sender's id as request code with FLAG_UPDATE_CURRENT makes the
                // existing PendingIntent take the new extras instead of a second one being
                // created.
                PendingIntent pendingIntent = PendingIntent.getActivity(App.getContext(), pushid, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentTitle(senderStr)
                        .setContentText(contentStr)
                        .setContentIntent(pendingIntent)
                        .setTicker(senderStr+":"+contentStr)
                        .setWhen(System.currentTimeMillis())
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setSmallIcon(R.mipmap.icon);
                Notification notify = mBuilder.build();
                // Auto-cancel removes the notification once the user taps it.
                notify.flags |= Notification.FLAG_AUTO_CANCEL;
                // Posting under the sender's id replaces that sender's earlier notification rather
                // than adding another.
                mNotificationManager.notify(pushid, notify);
            }
        }
    }

    //清除该会话的通知
    public void reset(String identify){
        // Only ids recorded by PushNotify can be cancelled, so identify must equal the sender
        // string used there; an unknown key does nothing. After removal, the next message from
        // that sender derives the id again.
        if (pushIdMap.containsKey(identify)){
            NotificationManager notificationManager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(pushIdMap.get(identify));
            pushIdMap.remove(identify);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Reacts only to MessageEvent notifications carrying a TIMMessage; other observables or
        // payloads are ignored.
        if (observable instanceof MessageEvent) {
            if (data instanceof TIMMessage) {
                TIMMessage msg = (TIMMessage) data;
                if (null != msg) {
                    //发送通知
                    PushNotify(msg);
                }
            }
        }

    }
}
