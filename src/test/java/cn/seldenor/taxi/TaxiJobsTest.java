package cn.seldenor.taxi;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.RideSteps;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import cn.seldenor.ezcx.cbcxclient.ui.activity.VailableCouponActivity;
import cn.seldenor.ezcx.cbcxclient.wxapi.WXPayEntryActivity;
import cn.seldenor.taxi.ui.activity.OrderDetailActivity;
import cn.seldenor.taxi.ui.activity.WaitTaxiActivity;
import vellanix.ezcx.net.apublic.common.constant.StatusCons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The taxi jobs (TX-1..TX-17) from the hub's 出租车 tab: TaxiFragment, CallTaxiWindow, WaitTaxiActivity and
 * its windows, TripDetailPresenter, the backend stand-in and the driver's app.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxiJobsTest {

    private BackendServer backend;
    private MainActivity main;
    private WaitTaxiActivity wait;
    private int orderId;

    @Before
    public void setUp() {
        backend = TestEnv.start();
        main = RideSteps.hubAt("出租车");
    }

    @After
    public void tearDown() {
        if (orderId != 0) {
            RideSteps.release(backend, orderId);
        }
    }

    /** From the located start to the chosen end, the call confirmed: the waiting screen hears the server. */
    private void callTaxi() {
        TextView start = main.findViewById(R.id.tv_start);
        TestEnv.await(() -> !"正在获取上车地点".contentEquals(start.getText()));
        main.findViewById(R.id.tv_end).performClick();
        RideSteps.pickAddress(main, "世界之窗");
        RideSteps.popup().findViewById(R.id.btn_commit).performClick();
        Intent next = TestEnv.nextStarted(main);
        orderId = next.getIntExtra("order_id", 0);
        RideSteps.Pushes pushes = new RideSteps.Pushes();
        wait = TestEnv.open(next, WaitTaxiActivity.class);
        pushes.await();
    }

    private TextView text(int id) {
        return wait.findViewById(id);
    }

    private void awaitStatus(String status) {
        TestEnv.await(() -> status.contentEquals(text(R.id.tv_status).getText()));
    }

    /** The trip has ended and the fare is shown. */
    private void rideToTheEnd() {
        backend.driver().accept(orderId);
        backend.driver().start(orderId);
        backend.driver().end(orderId);
        TestEnv.await(() -> text(R.id.tv_pay_price).getText().length() > 0);
    }

    /**
     * TX-1 start located and end chosen, TX-2 the call confirmed, TX-3 waiting, trip and arrival as the
     * driver pushes them, TX-5 driver info, TX-8 the amount, TX-9 paying from the wallet (refused while
     * the balance is short), TX-15 rating the driver, TX-14 the rating shown.
     */
    @Test
    public void callRidePayAndRate() {
        TextView start = main.findViewById(R.id.tv_start);
        TestEnv.await(() -> "市民中心".contentEquals(start.getText()));
        main.findViewById(R.id.tv_end).performClick();
        RideSteps.pickAddress(main, "世界之窗");
        View window = RideSteps.popup();
        assertEquals("市民中心", ((TextView) window.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("世界之窗", ((TextView) window.findViewById(R.id.tv_end)).getText().toString());
        window.findViewById(R.id.btn_commit).performClick();
        Intent next = TestEnv.nextStarted(main);
        orderId = next.getIntExtra("order_id", 0);
        assertTrue(orderId > 0);
        RideSteps.Pushes pushes = new RideSteps.Pushes();
        wait = TestEnv.open(next, WaitTaxiActivity.class);
        assertEquals("正在为您呼叫出租车", text(R.id.tv_status).getText().toString());
        pushes.await();

        backend.driver().accept(orderId);
        awaitStatus("司机已接单，请提前在路边等候");
        TestEnv.await(() -> text(R.id.tv_car_num).getText().length() > 0);
        assertTrue(text(R.id.tv_driver_name).getText().toString().startsWith("张国华"));
        assertEquals("蓝色·比亚迪e6", text(R.id.tv_car_info).getText().toString());
        backend.driver().start(orderId);
        awaitStatus("行程中，请系好安全带");
        backend.driver().end(orderId);
        awaitStatus("已到达目的地，请支付车费");
        TestEnv.await(() -> text(R.id.tv_pay_price).getText().length() > 0);
        String fare = text(R.id.tv_pay_price).getText().toString().replace("元", "");
        assertTrue(Double.parseDouble(fare) > 10);

        wait.findViewById(R.id.btn_topay).performClick();
        RideSteps.popup().findViewById(R.id.tv_payment_balance).performClick();
        TestEnv.await(() -> StatusCons.getString(StatusCons.CHECK_FAILED).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, wait.findViewById(R.id.ll_pay).getVisibility());

        backend.credit(RideSteps.phone, "100");
        RideSteps.popup().findViewById(R.id.tv_payment_balance).performClick();
        TestEnv.await(() -> wait.findViewById(R.id.ll_comment).getVisibility() == View.VISIBLE);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(new BigDecimal("100").subtract(new BigDecimal(fare)),
                new BigDecimal(RideSteps.balance()));

        ((RatingBar) wait.findViewById(R.id.rating)).setRating(4);
        wait.findViewById(R.id.btn_comment).performClick();
        TestEnv.await(() -> text(R.id.tv_comment_detail).getVisibility() == View.VISIBLE);
        assertEquals(4f, ((RatingBar) wait.findViewById(R.id.rating)).getRating(), 0);
        assertEquals("已评价", text(R.id.tv_comment_detail).getText().toString());
    }

    /** TX-4: cancelling while no driver has taken the order closes the trip screen; the server has it cancelled. */
    @Test
    public void cancelWhileWaiting() {
        callTaxi();
        wait.findViewById(R.id.tv_cancel).performClick();
        RideSteps.popup().findViewById(R.id.btn_cancel).performClick();
        TestEnv.await(wait::isFinishing);
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        try {
            backend.driver().accept(orderId);
            throw new AssertionError("a cancelled order was taken");
        } catch (IllegalStateException cancelled) {
            assertTrue(cancelled.getMessage().contains("status 8"));
        }
    }

    /**
     * Cancel rules: after the driver accepts the order can still be cancelled; once the trip has started
     * the cancel button is gone.
     */
    @Test
    public void cancelAfterAcceptanceButNotOnTheTrip() {
        callTaxi();
        backend.driver().accept(orderId);
        awaitStatus("司机已接单，请提前在路边等候");
        assertEquals(View.VISIBLE, wait.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(View.GONE, wait.findViewById(R.id.tv_tip).getVisibility());
        wait.findViewById(R.id.tv_cancel).performClick();
        RideSteps.popup().findViewById(R.id.btn_cancel).performClick();
        TestEnv.await(wait::isFinishing);

        MainActivity again = RideSteps.hubAt("出租车");
        main = again;
        callTaxi();
        backend.driver().accept(orderId);
        backend.driver().start(orderId);
        awaitStatus("行程中，请系好安全带");
        assertEquals(View.GONE, wait.findViewById(R.id.tv_cancel).getVisibility());
    }

    /**
     * TX-6: the driver gives up the accepted order: the dialog says so and its button goes back to the hub;
     * an order no driver takes gets the no-driver text.
     */
    @Test
    public void driverCancelAndNoDriverDialogs() {
        callTaxi();
        backend.driver().accept(orderId);
        awaitStatus("司机已接单，请提前在路边等候");
        backend.driver().cancel(orderId);
        Dialog[] dialog = new Dialog[1];
        TestEnv.await(() -> (dialog[0] = TestEnv.dialogWith(R.id.tv_ensure)) != null);
        String accepted = ((TextView) dialog[0].findViewById(R.id.tv_desc)).getText().toString();
        dialog[0].findViewById(R.id.tv_ensure).performClick();
        assertTrue(wait.isFinishing());
        assertFalse(main.isFinishing());

        main = RideSteps.hubAt("出租车");
        callTaxi();
        backend.driver().cancel(orderId);
        TestEnv.await(() -> (dialog[0] = TestEnv.dialogWith(R.id.tv_ensure)) != null);
        assertEquals("长时间未有司机接单\n系统已为您取消订单", ((TextView) dialog[0].findViewById(R.id.tv_desc)).getText().toString());
        assertFalse(accepted.equals(((TextView) dialog[0].findViewById(R.id.tv_desc)).getText().toString()));
    }

    /**
     * TX-7 and the tip limit: the keypad takes 1 to 200 (a third digit past 200 is refused), an empty tip
     * is asked for, and the tip goes onto the fare.
     */
    @Test
    public void tipWhileWaiting() {
        callTaxi();
        wait.findViewById(R.id.tv_tip).performClick();
        View window = RideSteps.popup();
        View keys = window.findViewById(R.id.pkb_bottom);
        window.findViewById(R.id.tv_tip_confirm).performClick();
        assertEquals(wait.getString(R.string.please_input_tip), ShadowToast.getTextOfLatestToast());
        TestEnv.find(keys, "2").performClick();
        TestEnv.find(keys, "0").performClick();
        TestEnv.find(keys, "1").performClick();
        assertEquals("20", ((TextView) window.findViewById(R.id.tv_tip_money)).getText().toString());
        TestEnv.find(keys, "0").performClick();
        assertEquals("200", ((TextView) window.findViewById(R.id.tv_tip_money)).getText().toString());
        TestEnv.find(keys, "0").performClick();
        assertEquals("200", ((TextView) window.findViewById(R.id.tv_tip_money)).getText().toString());
        window.findViewById(R.id.tv_tip_confirm).performClick();
        TestEnv.await(() -> wait.findViewById(R.id.tv_tip).getVisibility() == View.GONE);
        assertEquals("添加小费成功", ShadowToast.getTextOfLatestToast());

        rideToTheEnd();
        double fare = Double.parseDouble(text(R.id.tv_pay_price).getText().toString().replace("元", ""));
        assertTrue(fare > 200);
    }

    /** TX-10: WeChat is asked to pay; its answer (unpaid) comes back through WXPayEntryActivity and is told. */
    @Test
    public void payWithWeChatAndAlipay() {
        callTaxi();
        rideToTheEnd();
        wait.findViewById(R.id.btn_topay).performClick();
        RideSteps.popup().findViewById(R.id.weixin_pay).performClick();
        Intent answer = TestEnv.nextStarted(wait);
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        TestEnv.await(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));

        RideSteps.popup().findViewById(R.id.ali_pay).performClick();
        TestEnv.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, wait.findViewById(R.id.ll_pay).getVisibility());
    }

    /**
     * TX-11 the emergency number is dialled from the emergency window, TX-12 the alarm raised with it,
     * TX-13 the trip shared, TX-17 a tap on a map marker shows nothing.
     */
    @Test
    public void emergencyShareAndMarkers() {
        callTaxi();
        backend.driver().accept(orderId);
        TestEnv.await(() -> wait.driver_id != 0);

        wait.findViewById(R.id.tv_emergency).performClick();
        Dialog emergency = TestEnv.dialogWith(R.id.tv_commit_emergency);
        emergency.findViewById(R.id.tv_commit_emergency).performClick();
        Intent dial = TestEnv.nextStarted(wait);
        assertEquals("tel:110", dial.getData().toString());
        TestEnv.await(() -> "求助成功，系统正在为您处理".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(emergency.isShowing());
        assertNull(wait.emergencyWindow);

        wait.findViewById(R.id.tv_share).performClick();
        TestEnv.await(() -> RideSteps.dialogShowing("分享到") != null);
        assertNotNull(TestEnv.find(RideSteps.dialogShowing("分享到").getWindow().getDecorView(), "微信朋友圈"));

        TextureMapView map = wait.findViewById(R.id.mapview);
        Marker pickUp = null;
        for (Marker m : RideSteps.markers(map.getMap())) {
            if ("上车点".equals(m.getTitle())) {
                pickUp = m;
            }
        }
        assertNotNull(pickUp);
        RideSteps.tapMarker(map, pickUp);
        assertFalse(pickUp.isInfoWindowShown());
    }

    /**
     * TX-16: the fare detail of the ended trip, with the coupon chosen on the trip screen (only those good
     * for a taxi fare are offered).
     */
    @Test
    public void fareDetailWithTheChosenCoupon() {
        RideSteps.takeRedEnvelope("新人红包");
        RideSteps.takeRedEnvelope("专车八折券");
        callTaxi();
        rideToTheEnd();
        VailableCouponActivity coupons = RideSteps.pickCoupon(wait, "新人红包");
        assertNull(TestEnv.find(coupons.findViewById(R.id.rv_order), "专车八折券"));
        TestEnv.await(() -> "优惠券抵扣10.00元".contentEquals(text(R.id.tv_coupon).getText()));
        String due = text(R.id.tv_pay_price).getText().toString().replace("元", "");

        wait.findViewById(R.id.tv_detail).performClick();
        OrderDetailActivity detail = TestEnv.open(TestEnv.nextStarted(wait), OrderDetailActivity.class);
        TestEnv.await(() -> detail.findViewById(R.id.ll_detail).getVisibility() == View.VISIBLE);
        String total = ((TextView) detail.findViewById(R.id.tx_price)).getText().toString();
        assertEquals(new BigDecimal(total).subtract(BigDecimal.TEN).setScale(2), new BigDecimal(due));
        assertEquals("10.00元", ((TextView) detail.findViewById(R.id.coupon_value)).getText().toString());
        assertEquals(due + "元", ((TextView) detail.findViewById(R.id.actual_amount)).getText().toString());
    }
}
