package cn.seldenor.ezcx.cbcxclient.receiver;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.sdk.android.push.MessageReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import cn.seldenor.ezcx.cbcxclient.wxapi.WXPayEntryActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import vellanix.ezcx.net.apublic.model.entity.WxPayResult;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What reaches the app from outside while the hub runs: push notifications (J47) and WeChat's
 * registration and callbacks (J50).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Context app;

    @Before
    public void setUp() {
        TestEnv.start();
        app = RuntimeEnvironment.getApplication();
    }

    private void push(String action, String extraMap) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(MessageReceiver.EXTRA_TITLE, "顺风车").putExtra(MessageReceiver.EXTRA_EXTRA_MAP, extraMap));
    }

    /**
     * J47: opening a push about passengers near a stroke (event 20) shows the nearest one, whose detail opens
     * for that stroke.
     */
    @Test
    public void nearbyPassengerPushOpensTheStroke() {
        TestEnv.signInNewUser();
        MainActivity main = TestEnv.hub();
        // the hub's own start-up window (the new user's red envelope) comes first
        TestEnv.await(() -> !"".equals(SPUtils.get(app, "lat", ""))
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        push(MessageReceiver.ACTION_NOTIFICATION_OPENED, "{\"event_type\":20,\"service_type\":11,\"stroke_id\":501}");
        View[] popup = new View[1];
        TestEnv.await(() -> {
            PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            popup[0] = window == null || !window.isShowing() ? null : window.getContentView();
            return popup[0] != null && popup[0].findViewById(R.id.tv_seat_number) != null;
        });
        assertTrue(((TextView) popup[0].findViewById(R.id.tv_start)).getText().length() > 0);
        popup[0].findViewById(R.id.iv_commit).performClick();
        Intent open = TestEnv.nextStarted(main);
        assertEquals(PassengerRouteDetailedAty.class.getName(), open.getComponent().getClassName());
        assertEquals(501, open.getIntExtra("driver_store_id", 0));
    }

    /** J47: a push that the account was signed in elsewhere (event 13) signs the user out here. */
    @Test
    public void signedInElsewherePushSignsOut() {
        TestEnv.signInNewUser();
        TestEnv.hub();
        push(MessageReceiver.ACTION_NOTIFICATION, "{\"event_type\":13}");
        TestEnv.await(() -> !(boolean) SPUtils.get(app, "isLogin", true));
        assertEquals(0, SPUtils.get(app, "uid", -1));
    }

    /** What EventBus carries to the pay screens. */
    public static class PayResults {
        Integer errCode;

        @Subscribe
        public void on(WxPayResult result) {
            errCode = result.errCode;
        }
    }

    /**
     * J50: WeChat asks the app to register (AppRegister), and its answer to a payment comes back through
     * WXPayEntryActivity to the waiting screens: here a paid answer, as WeChat would send one.
     */
    @Test
    public void weChatRegistersAndAnswersThroughItsCallback() {
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(app.getPackageName()));
        TestEnv.await(() -> ShadowLog.getLogsForTag("WXAPIFactory").stream().anyMatch(l -> l.msg.contains("registerApp")));

        PayResults results = new PayResults();
        EventBus.getDefault().register(results);
        boolean[] paidBroadcast = new boolean[1];
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                paidBroadcast[0] = intent.getIntExtra("errCode", -1) == 0;
            }
        }, new android.content.IntentFilter("cn.seldenor.share.WX_PAY_SUCCESS"));
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(app, WXPayEntryActivity.class).putExtra("_wxapi_baseresp_errcode", 0)).setup().get();
        TestEnv.await(() -> paidBroadcast[0]);
        assertEquals(Integer.valueOf(0), results.errCode);
        assertTrue(callback.isFinishing());
    }
}
