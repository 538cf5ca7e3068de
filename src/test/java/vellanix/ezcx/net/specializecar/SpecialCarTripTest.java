/*
 * These tests drive the special-car waiting screen from the call to the trip, using the
 * SpecialCarTab helper. Each test opens a tab and places a call with callTo. The driver's side is
 * played through tab.backend.driver(): accept, cancel, drive and start. What the screen shows is
 * checked against the server's answers from tab.post and against the last entries of Redis lists,
 * so the expected values come from the backend and not from constants.
 */
package vellanix.ezcx.net.specializecar;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.seldenor.ezcx.cbcxclient.TestEnv;
import redis.clients.jedis.Jedis;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.specializecar.ui.activity.CancelOrderActivity;
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The special-car trip after the call (WaitSpecializeCarActivity with its TripDetailPresenter, the
 * order pushes, Redis and the driver's app): SC-12 to SC-17, the tip limit, cancelling before and after
 * the driver accepts, and the dialogs when the driver or nobody takes the order.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialCarTripTest {

    /**
     * JUnit makes a new instance for each test, so this field is null until SpecialCarTab.open()
     * returns. tearDown closes whatever tab the test reached, even after a failed assertion.
     */
    private SpecialCarTab tab;

    @After
    public void tearDown() {
        // Skips close when open() threw before anything was assigned.
        if (tab != null) {
            tab.close();
        }
    }

    /** SC-12, SC-15: the waiting clock runs; once a driver accepts, his car is shown and a tap calls him. */
    @Test
    public void waitsForADriverThenShowsAndCallsHim() {
        tab = SpecialCarTab.open();
        WaitSpecializeCarActivity wait = tab.callTo("世界之窗");
        // The running clock is read from tv_location_title; the test asserts only its shape and
        // that it changes.
        TextView clock = wait.findViewById(R.id.tv_location_title);
        assertEquals(View.VISIBLE, wait.findViewById(R.id.window1).getVisibility());
        // Snapshot taken before 2000 ms pass, so the assertion on the next lines proves the clock
        // ticked at least once in that time.
        String before = clock.getText().toString();
        SpecialCarTab.pass(2000);
        assertTrue(clock.getText().toString().matches("\\d\\d:\\d\\d"));
        assertNotEquals(before, clock.getText().toString());

        // After acceptance the title, the window shown (window2 instead of window1) and the driver
        // fields all change.
        tab.accept(wait);
        assertEquals("等待接驾", SpecialCarTab.title(wait));
        assertEquals(View.VISIBLE, wait.findViewById(R.id.window2).getVisibility());
        // driver_info is itself a JSON string, so getFieldValue is applied a second time to read
        // each of its fields.
        String driver = JsonUtils.getFieldValue(tab.post("order/orderDriverInfo",
                "\"order_id\":" + SpecialCarTab.orderOf(wait)), "driver_info");
        assertEquals(JsonUtils.getFieldValue(driver, "driver_real_name"), text(wait, R.id.tx_name));
        assertEquals(JsonUtils.getFieldValue(driver, "license_plate"), text(wait, R.id.car_num));
        // The car-type label joins the colour and the version with a middle dot.
        assertEquals(JsonUtils.getFieldValue(driver, "car_color") + "·" + JsonUtils.getFieldValue(driver, "car_version"),
                text(wait, R.id.tx_cartype));

        // ACTION_CALL needs the CALL_PHONE permission on Android, so it is granted before the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        wait.findViewById(R.id.img_call).performClick();
        Intent dial = TestEnv.nextStarted(wait);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + JsonUtils.getFieldValue(driver, "driver_mobile"), dial.getDataString());
    }

    /** SC-13: a tip typed on the pad while waiting is added to the order's price. */
    @Test
    public void addsATipWhileWaiting() {
        tab = SpecialCarTab.open();
        WaitSpecializeCarActivity wait = tab.callTo("世界之窗");
        String query = "\"order_id\":" + SpecialCarTab.orderOf(wait);
        // The price is read before the tip so the increase can be measured against the same order.
        double price = Double.parseDouble(SpecialCarHomeTest.field(tab.post("order/orderlist", query), "price"));
        wait.findViewById(R.id.card_xiaofei).performClick();
        View tip = wait.getMStrokeTipWindow().getContentView();
        SpecialCarTab.type(tip.findViewById(R.id.pkb_bottom), "15");
        tip.findViewById(R.id.tv_tip_confirm).performClick();
        // Waits until the tip card is hidden; only then are the toast and the server price
        // checked.
        TestEnv.await(() -> wait.findViewById(R.id.card_xiaofei).getVisibility() == View.GONE);
        assertEquals("添加小费成功", ShadowToast.getTextOfLatestToast());
        // Prices are parsed as doubles, hence the 0.001 tolerance; for example, 23.5 before gives
        // 38.5 expected after a tip of 15.
        assertEquals(price + 15, Double.parseDouble(SpecialCarHomeTest.field(tab.post("order/orderlist", query), "price")), 0.001);
    }

    /** The tip is a whole number of yuan from 1 to 200, and none given is named. */
    @Test
    public void tipIsOneTo200Yuan() {
        tab = SpecialCarTab.open();
        WaitSpecializeCarActivity wait = tab.callTo("世界之窗");
        wait.findViewById(R.id.card_xiaofei).performClick();
        View tip = wait.getMStrokeTipWindow().getContentView();
        View pad = tip.findViewById(R.id.pkb_bottom);
        TextView money = tip.findViewById(R.id.tv_tip_money);
        // Confirming with nothing typed only shows the please_input_tip toast.
        tip.findViewById(R.id.tv_tip_confirm).performClick();
        assertEquals(wait.getString(R.string.please_input_tip), ShadowToast.getTextOfLatestToast());
        // A first key of 0 is ignored and the amount stays empty, so no tip can start with a zero.
        SpecialCarTab.type(pad, "0");
        assertEquals("", money.getText().toString());
        // Keys add to what is already shown: 2 gives "2", 0 gives "20", and 1 would give 201,
        // which is over the limit and so is dropped.
        SpecialCarTab.type(pad, "201");
        assertEquals("20", money.getText().toString());
        // Continuing from "20": the 0 makes 200, and the 5 would make 2005, so it is dropped.
        SpecialCarTab.type(pad, "05");
        assertEquals("200", money.getText().toString());
    }

    /** Cancelling before any driver accepts cancels at once and closes the waiting screen. */
    @Test
    public void cancelsBeforeAcceptance() {
        tab = SpecialCarTab.open();
        WaitSpecializeCarActivity wait = tab.callTo("世界之窗");
        // Before acceptance the button is R.id.cancel; after acceptance it is R.id.cancel_order.
        wait.findViewById(R.id.cancel).performClick();
        wait.getCancelWindow().getContentView().findViewById(R.id.btn_cancel).performClick();
        TestEnv.await(wait::isFinishing);
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        // "8" is the same order_status that the cancel-after-acceptance test expects.
        assertEquals("8", SpecialCarHomeTest.field(tab.post("order/orderlist", "\"order_id\":" + SpecialCarTab.orderOf(wait)), "order_status"));
    }

    /** SC-14: after the driver accepts, cancelling asks for a reason and then goes back to the hub. */
    @Test
    public void cancelsWithAReasonAfterAcceptance() {
        tab = SpecialCarTab.open();
        WaitSpecializeCarActivity wait = tab.callTo("世界之窗");
        tab.accept(wait);
        wait.findViewById(R.id.cancel_order).performClick();
        wait.getCancelWindow().getContentView().findViewById(R.id.btn_cancel).performClick();
        // After acceptance, confirming the cancel starts CancelOrderActivity instead of finishing
        // the waiting screen.
        Intent reasons = TestEnv.nextStarted(wait);
        assertEquals(CancelOrderActivity.class.getName(), reasons.getComponent().getClassName());
        // The order id travels as an int extra; the default of 0 makes a missing extra fail this
        // check.
        assertEquals(SpecialCarTab.orderOf(wait), reasons.getIntExtra("order_id", 0));
        // Robolectric records started activities but does not launch them, so the reason screen is
        // built from the captured intent.
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, reasons).setup().get();
        ((RadioButton) cancel.findViewById(R.id.rb_2)).setChecked(true);
        cancel.findViewById(R.id.btncancel).performClick();
        // Both the reason screen and the waiting screen must finish.
        TestEnv.await(() -> cancel.isFinishing() && wait.isFinishing());
        assertEquals("8", SpecialCarHomeTest.field(tab.post("order/orderlist", "\"order_id\":" + SpecialCarTab.orderOf(wait)), "order_status"));
        // The hub stays open beneath them.
        assertFalse(tab.main.isFinishing());
    }

    /** An order nobody takes, and one the driver gives up, each end in their own dialog back to the hub. */
    @Test
    public void noDriverAndDriverCancelDialogs() {
        tab = SpecialCarTab.open();
        WaitSpecializeCarActivity first = tab.callTo("世界之窗");
        // The same driver().cancel call gives different dialogs: here, before acceptance, the
        // no-driver text; after acceptance, the driver-cancelled text.
        tab.backend.driver().cancel(SpecialCarTab.orderOf(first));
        // A one-element array lets the lambda store the dialog it finds, since captured locals
        // must be effectively final.
        Dialog[] dialog = new Dialog[1];
        TestEnv.await(() -> (dialog[0] = TestEnv.dialogWith(R.id.tv_desc)) != null);
        assertEquals("长时间未有司机接单\n系统已为您取消订单", ((TextView) dialog[0].findViewById(R.id.tv_desc)).getText().toString());
        // tv_ensure closes the waiting screen.
        dialog[0].findViewById(R.id.tv_ensure).performClick();
        assertTrue(first.isFinishing());

        // A second call on the same tab, made after the first screen has finished.
        WaitSpecializeCarActivity second = tab.callTo("世界之窗");
        tab.accept(second);
        tab.backend.driver().cancel(SpecialCarTab.orderOf(second));
        TestEnv.await(() -> (dialog[0] = TestEnv.dialogWith(R.id.tv_desc)) != null);
        assertEquals("司机已取消订单，请重新下单", ((TextView) dialog[0].findViewById(R.id.tv_desc)).getText().toString());
        dialog[0].findViewById(R.id.tv_ensure).performClick();
        assertTrue(second.isFinishing());
    }

    /**
     * SC-16, SC-17: the driver's track and distance left come from Redis and the car moves along it;
     * on the trip the running fare does too.
     */
    @Test
    public void tracksTheDriverAndTheFare() {
        tab = SpecialCarTab.open();
        WaitSpecializeCarActivity wait = tab.callTo("世界之窗");
        // Kept because the order id also names the Redis key for the fare and is passed to each
        // backend call.
        int order = SpecialCarTab.orderOf(wait);
        tab.accept(wait);
        // Driving before start() moves the driver towards the pickup, which feeds the
        // stroke_location list.
        tab.backend.driver().drive(order, 0.5);
        // stroke_id from the server names the Redis list of the driver's positions.
        String stroke = JsonUtils.getFieldValue(tab.post("order/orderDriverInfo", "\"order_id\":" + order), "stroke_id");
        // The point is read once, so the screen must settle on the latest position written.
        String point = last(3, NetConfig.redis_perfix + "stroke_location_" + stroke);
        // The same distance string must appear in both the distance and remain_distance views.
        SpecialCarTab.awaitLong(() -> JsonUtils.getFieldValue(point, "tvDistance").equals(text(wait, R.id.distance)));
        assertEquals(JsonUtils.getFieldValue(point, "tvDuration"), text(wait, R.id.duration));
        assertEquals(JsonUtils.getFieldValue(point, "tvDistance"), text(wait, R.id.remain_distance));
        double lat = Double.parseDouble(JsonUtils.getFieldValue(point, "lat"));
        double lon = Double.parseDouble(JsonUtils.getFieldValue(point, "lon"));
        // Each poll advances the clock by 500 ms so the marker's movement can progress until it
        // reaches the recorded point.
        SpecialCarTab.awaitLong(() -> {
            SpecialCarTab.pass(500);
            return SpecialCarTab.showsMarkerAt(wait.getAMap(), lat, lon);
        });

        // start() switches the title to 行程中 and shows the call_police button.
        tab.backend.driver().start(order);
        TestEnv.await(() -> "行程中".equals(SpecialCarTab.title(wait)));
        assertEquals(View.VISIBLE, wait.findViewById(R.id.call_police).getVisibility());
        tab.backend.driver().drive(order, 0.5);
        String fare = JsonUtils.getFieldValue(last(1, NetConfig.redis_perfix + "sync_price_" + order), "price");
        assertTrue(Double.parseDouble(fare) > 14);
        // Compared as strings, so the screen must show the fare exactly as it is stored in Redis.
        SpecialCarTab.awaitLong(() -> fare.equals(text(wait, R.id.total_price)));
    }

    /** The last entry of a Redis list the driver's app writes. */
    private String last(int db, String key) {
        // try-with-resources returns the connection after each read.
        try (Jedis redis = tab.backend.redis(db)) {
            // lrange with -1, -1 gives only the last element. For a missing or empty key it gives
            // an empty list, so get(0) throws and the test fails.
            List<String> list = redis.lrange(key, -1, -1);
            return list.get(0);
        }
    }

    /**
     * Casts to TextView, so an id that is absent or not a TextView fails with an exception instead
     * of an assertion.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
