/*
 * Broadcast receiver that logs the user out. It clears the stored session values in SPUtils and
 * stops WebSocketService. It then opens either the login screen or the main screen and hands that
 * same class name to ActivityController.finishIgnoreTag. The broadcast does nothing unless
 * MainActivity is tracked by ActivityController and LoginActivity is not, so it cannot pile up
 * login screens.
 */
package cn.seldenor.ezcx.cbcxclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.seldenor.ezcx.cbcxclient.service.WebSocketService;
import cn.seldenor.ezcx.cbcxclient.ui.activity.login.LoginActivity;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 强制下线：清除登录信息并返回登录页或首页
 */
public class ForceOfflineReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean hasAdded = ActivityController.hasAdded(MainActivity.class.getName());
        // Guard: if LoginActivity is already tracked, the user is effectively logged out, so a
        // repeated force-offline broadcast is ignored.
        if (hasAdded && !ActivityController.hasAdded(LoginActivity.class.getName())) {
            NetConfig.isShowFirst = false;

            // Stops the socket service first so it no longer runs under a session that is about to
            // be wiped.
            context.stopService(new Intent(context, WebSocketService.class));
            // Session reset: isLogin false, uid 0 and the sid, nickname, phone and avatar strings
            // set to empty.
            SPUtils.put(context.getApplicationContext(), "isLogin", false);
            SPUtils.put(context.getApplicationContext(), "uid", 0);
            SPUtils.put(context.getApplicationContext(), "sid", "");
            SPUtils.put(context.getApplicationContext(), "nickname", "");
            SPUtils.put(context.getApplicationContext(), "mobile_phone", "");
            SPUtils.put(context.getApplicationContext(), "avator", "");

            // Reads the first entry of NetConfig.carType, so the list must hold at least one item;
            // only the literal "顺风车" routes to LoginActivity.
            boolean isSeldeNor = NetConfig.carType.get(0).equals("顺风车");
            Intent i = new Intent(context, isSeldeNor ? LoginActivity.class : MainActivity.class);
            // A receiver's Context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for
            // startActivity to work here.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

            // Passes ActivityController.finishIgnoreTag the class name of the screen just
            // launched, after it has been started.
            ActivityController.finishIgnoreTag(isSeldeNor ? LoginActivity.class.getName() : MainActivity.class.getName());
        }
    }

}
