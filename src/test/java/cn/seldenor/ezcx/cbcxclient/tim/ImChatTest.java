/*
 * Signs a new user in from the hub, then has the backend's driver accept a special-car order and
 * send a chat message. The test finds the notification that message raises and builds the chat
 * screen from the notification's saved intent. It then types and sends a reply. It passes only
 * when both the driver side and the chat list show that reply.
 */
package cn.seldenor.ezcx.cbcxclient.tim;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.tim.activity.ChatActivity;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J31: signed in from the hub, the user is signed in to IM with the signature the backend issued; the
 * driver's message raises a notification that opens the chat, and the reply reaches the driver.
 */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {

    @Test
    public void driverMessageNotifiesAndTheReplyReachesTheDriver() {
        BackendServer backend = TestEnv.start();
        String phone = TestEnv.newUser("abc12345");
        MainActivity main = TestEnv.hub();
        // The test goes on only once the server's settings have set NetConfig.isOpenTim to true.
        TestEnv.await(() -> NetConfig.isOpenTim);
        main.findViewById(R.id.title_bar_left_menu).performClick();
        // The intent the drawer tap started is kept so the hub can be handed the result of that
        // sign-in screen below.
        Intent login = TestEnv.nextStarted(main);
        int uid = TestEnv.signIn(phone, "abc12345");
        // The hub gets Constant.TO_MAINACTIVITY back, as if the sign-in screen had finished, so it
        // acts on the new session.
        shadowOf(main).receiveResult(login, Constant.TO_MAINACTIVITY, new Intent());

        Context app = RuntimeEnvironment.getApplication();
        // The token is the one signIn stored in SharedPreferences, so this call must follow the
        // sign-in.
        String order = TestEnv.post("special/publishspecial", "{\"uid\":" + uid + ",\"token\":\"" + SPUtils.get(app, "token", "")
                + "\",\"origin_address\":\"深圳北站\",\"origin_lat\":\"22.6097\",\"origin_lon\":\"114.0290\""
                + ",\"destination_address\":\"世界之窗\",\"destination_lat\":\"22.5348\",\"destination_lon\":\"113.9738\"}");
        int orderId = Integer.parseInt(JsonUtils.getFieldValue(JsonUtils.getFieldValue(order, "data"), "order_id"));
        backend.driver().accept(orderId);
        backend.driver().chat(orderId, "我已到达上车点");

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] shown = new Notification[1];
        // Each poll checks every notification posted so far, keeping the last whose text matches
        // the driver's message.
        TestEnv.await(() -> {
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                if ("我已到达上车点".equals(String.valueOf(shadowOf(n).getContentText()))) {
                    shown[0] = n;
                }
            }
            return shown[0] != null;
        });
        // The PendingIntent's saved intent is what a tap would start; the activity is built from
        // it directly.
        Intent open = shadowOf(shown[0].contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ListView list = chat.findViewById(R.id.lv_chat);
        // One row: the driver's message, loaded when the chat opens.
        TestEnv.await(() -> list.getAdapter().getCount() == 1);
        assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_chat_content))
                .getText().toString().equals("我已到达上车点"));
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("好的，马上到");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // Two rows now: the driver's message and the reply, which the backend driver must also
        // have received.
        TestEnv.await(() -> backend.driver().chatsReceived(orderId).contains("好的，马上到") && list.getAdapter().getCount() == 2);
    }
}
