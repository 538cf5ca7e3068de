package cn.seldenor.ezcx.cbcxclient.service;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import cn.seldenor.taxi.ui.activity.WaitTaxiActivity;
import redis.clients.jedis.Jedis;
import vellanix.ezcx.net.apublic.model.entity.EventData;
import vellanix.ezcx.net.apublic.utils.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hub's background services as the app starts them (EncryptstateService, WebSocketService, then
 * GDLocationService): order pushes (J46) and the position report to Redis (J48).
 */
@RunWith(RobolectricTestRunner.class)
public class HubServicesTest {

    private BackendServer backend;
    private int uid;

    @Before
    public void setUp() {
        backend = TestEnv.start();
        uid = TestEnv.signIn(TestEnv.newUser("abc12345"), "abc12345");
    }

    /** What arrives on the order-push socket about the order. */
    public static class Pushes {
        final String orderId;
        volatile int count;

        Pushes(int orderId) {
            this.orderId = String.valueOf(orderId);
        }

        @Subscribe
        public void on(EventData data) {
            if (orderId.equals(JsonUtils.getFieldValue(JsonUtils.getFieldValue(data.data, "data"), "order_id"))) {
                count++;
            }
        }
    }

    /**
     * J14, J46: the hub offers to resume the trip under way and opens its waiting screen; the push socket,
     * started before the server's address is known, connects once it is, and the screen hears the driver
     * accept.
     */
    @Test
    public void orderPushReachesTheWaitingScreen() {
        String order = TestEnv.post("taxi/publishtaxi", "{\"uid\":" + uid + ",\"token\":\"" + token()
                + "\",\"origin_address\":\"深圳北站\",\"origin_lat\":\"22.6097\",\"origin_lon\":\"114.0290\""
                + ",\"destination_address\":\"世界之窗\",\"destination_lat\":\"22.5348\",\"destination_lon\":\"113.9738\"}");
        int orderId = Integer.parseInt(JsonUtils.getFieldValue(JsonUtils.getFieldValue(order, "data"), "order_id"));

        MainActivity main = TestEnv.hub();
        Dialog[] hasOrder = new Dialog[1];
        TestEnv.await(() -> (hasOrder[0] = TestEnv.dialogWith(R.id.tv_cancel)) != null);
        hasOrder[0].findViewById(R.id.tv_cancel).performClick();
        Intent resume = TestEnv.nextStarted(main);
        assertEquals(WaitTaxiActivity.class.getName(), resume.getComponent().getClassName());

        Pushes pushes = new Pushes(orderId);
        EventBus.getDefault().register(pushes);
        WaitTaxiActivity wait = Robolectric.buildActivity(WaitTaxiActivity.class, resume).setup().get();
        // time passes as on a phone: the screen asks again every 15 s if its first query went before the
        // address was known
        TestEnv.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return pushes.count > 0;
        });
        backend.driver().accept(orderId);
        TextView status = wait.findViewById(R.id.tv_status);
        TestEnv.await(() -> "司机已接单，请提前在路边等候".equals(status.getText().toString()));
    }

    /** J48: once signed in, the position the phone reports goes to Redis for the backend to follow. */
    @Test
    public void positionGoesToRedis() {
        TestEnv.hub();
        String key = "ezcx:supervisory_" + uid;
        try (Jedis redis = backend.redis(1)) {
            TestEnv.await(() -> redis.llen(key) > 0);
            List<String> reports = redis.lrange(key, 0, -1);
            assertEquals("22.5431", JsonUtils.getFieldValue(reports.get(0), "lat"));
            assertEquals("114.0579", JsonUtils.getFieldValue(reports.get(0), "lon"));
            assertTrue(JsonUtils.getFieldValue(reports.get(0), "address").length() > 0);
        }
    }

    private String token() {
        return (String) vellanix.ezcx.net.apublic.utils.SPUtils.get(org.robolectric.RuntimeEnvironment.getApplication(), "token", "");
    }
}
