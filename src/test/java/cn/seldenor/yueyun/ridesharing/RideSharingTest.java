package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.RideSteps;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ride sharing (RS) through the hub's own push socket (J46), from a signed-in cold start of the hub alone:
 * the passenger's trip as the car owner takes it, and the car owner's nearby order.
 */
@RunWith(RobolectricTestRunner.class)
public class RideSharingTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestEnv.start();
    }

    /** The stroke published from the 顺风车 tab as a person does it; its waiting screen. */
    private WaitAcceptOrderActivity publish(MainActivity main, String destination) {
        View tab = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        ((EditText) tab.findViewById(R.id.et_end)).setText(destination);
        tab.findViewById(R.id.btn_publish).performClick();
        return TestEnv.next(main, WaitAcceptOrderActivity.class);
    }

    /**
     * RS passenger, J46: the hub's socket connects once the server has given its address; the owner's
     * acceptance opens the trip screen, which follows arrival, boarding and the end; on another trip the
     * owner's cancel shows the cancel dialog.
     */
    @Test
    public void passengerTripFollowsTheCarOwner() {
        MainActivity main = RideSteps.hubAt("顺风车");
        RideSteps.Pushes pushes = new RideSteps.Pushes();
        TestEnv.await(() -> !"".equals(SPUtils.get(main, "lat", "")));
        WaitAcceptOrderActivity wait = publish(main, "世界之窗");
        int orderId = wait.getIntent().getIntExtra("order_id", 0);
        pushes.await();

        backend.driver().accept(orderId);
        StrokeDetailActivity trip = TestEnv.next(wait, StrokeDetailActivity.class);
        assertTrue(wait.isFinishing());
        TestEnv.await(() -> "车主已接单".equals(TestEnv.text(trip, R.id.tv_status)));
        backend.driver().arrive(orderId);
        TestEnv.await(() -> "车主已到达".equals(TestEnv.text(trip, R.id.tv_status)));
        backend.driver().start(orderId);
        TestEnv.await(() -> "行程中".equals(TestEnv.text(trip, R.id.tv_status)));
        backend.driver().end(orderId);
        TestEnv.await(() -> "行程已完成".equals(TestEnv.text(trip, R.id.tv_status)));

        WaitAcceptOrderActivity again = publish(main, "世界之窗");
        backend.driver().cancel(again.getIntent().getIntExtra("order_id", 0));
        TestEnv.await(() -> TestEnv.dialogWith(R.id.tv_ensure) != null);
        TestEnv.dialogWith(R.id.tv_ensure).findViewById(R.id.tv_ensure).performClick();
        assertTrue(again.isFinishing());
    }

    /**
     * RS car owner, J46: a passenger books straight onto the owner's stroke; the push (event 20) shows the
     * passenger's stroke, whose screen invites it onto the owner's own stroke at the server.
     */
    @Test
    public void nearbyOrderActsOnTheOwnersStroke() {
        TestEnv.signIn("13800138000", "abc12345");
        MainActivity main = TestEnv.hub();
        RideSteps.Pushes pushes = new RideSteps.Pushes();
        TestEnv.await(() -> !"".equals(SPUtils.get(main, "lat", "")));
        pushes.await();
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();

        String phone = TestEnv.newUser("abc12345");
        String user = JsonUtils.getFieldValue(TestEnv.post("user/signin",
                "{\"mobile_phone\":\"" + phone + "\",\"password\":\"abc12345\"}"), "data");
        String booked = TestEnv.post("hitchhiking/publishstroke", "{\"uid\":"
                + JsonUtils.getFieldValue(JsonUtils.getFieldValue(user, "user"), "id") + ",\"token\":\""
                + JsonUtils.getFieldValue(user, "token") + "\",\"origin\":\"市民中心\",\"origin_lat\":\"22.5431\""
                + ",\"origin_lon\":\"114.0579\",\"destination\":\"广州塔\",\"destination_lat\":\"23.1064\""
                + ",\"destination_lon\":\"113.3245\",\"seat_num\":1,\"sj_stroke_id\":501}");
        assertEquals("200", JsonUtils.getFieldValue(booked, "status"));

        TestEnv.await(() -> {
            PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return window != before && window.isShowing();
        });
        View popup = RideSteps.popup();
        assertEquals("市民中心", TestEnv.text(popup, R.id.tv_start));
        popup.findViewById(R.id.iv_commit).performClick();
        Intent open = TestEnv.nextStarted(main);
        assertEquals("nearby", open.getStringExtra("from"));
        PassengerRouteDetailedAty route = TestEnv.open(open, PassengerRouteDetailedAty.class);
        route.findViewById(R.id.btn_invite).performClick();
        TestEnv.toast("已邀请，等待乘客确认");
        assertTrue(route.isFinishing());
    }
}
