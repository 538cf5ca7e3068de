package cn.seldenor.yueyun.expressbus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import cn.galtenex.seldenor.shake.activity.PairingActivity;
import cn.seldenor.ezcx.cbcxclient.RideSteps;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import cn.seldenor.yueyun.expressbus.activity.CanCelOrderActivity;
import cn.seldenor.yueyun.expressbus.activity.EvaluateDriverCompleteActivity;
import cn.seldenor.yueyun.expressbus.activity.Help_OthersActivity;
import cn.seldenor.yueyun.expressbus.activity.NeedHelpActivity;
import cn.seldenor.yueyun.expressbus.activity.OrderDetailsActivity;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The express jobs (EB-1..EB-21) from the hub's 快车 tab: ExpressbusFragment, its pickers and panels,
 * WaitAnswerActivity and the screens it opens, the presenters, the backend stand-in and the driver's app.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressJobsTest {

    /** 市民中心, the place nearest the phone, and 世界之窗, of the map stand-in's places. */
    private static final String START = "{\"origin_lat\":\"22.543\",\"origin_lon\":\"114.0596\"";
    private static final String END = ",\"destination_lat\":\"22.5355\",\"destination_lon\":\"113.973\"}";

    private BackendServer backend;
    private MainActivity main;
    private WaitAnswerActivity wait;
    private int orderId;

    @Before
    public void setUp() {
        backend = TestEnv.start();
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.location");
        if (orderId != 0) {
            RideSteps.release(backend, orderId);
        }
    }

    private TextView hubText(int id) {
        return main.findViewById(id);
    }

    private TextView text(int id) {
        return wait.findViewById(id);
    }

    /** The hub on the express tab with the start located. */
    private void located() {
        main = RideSteps.hubAt("快车");
        TestEnv.await(() -> "市民中心".contentEquals(hubText(R.id.tv_start).getText()));
    }

    /** The end chosen for a trip now: routed and priced, the call panel shown. */
    private void chooseEnd() {
        main.findViewById(R.id.tv_end).performClick();
        RideSteps.pickAddress(main, "世界之窗");
        TestEnv.await(() -> main.findViewById(R.id.ll_call_car).getVisibility() == View.VISIBLE);
    }

    /** The call placed from the panel's button: the waiting screen hears the server. */
    private void call(int button) {
        main.findViewById(button).performClick();
        Intent next = TestEnv.nextStarted(main);
        orderId = next.getIntExtra("order_id", 0);
        RideSteps.Pushes pushes = new RideSteps.Pushes();
        wait = TestEnv.open(next, WaitAnswerActivity.class);
        pushes.await();
    }

    private void awaitStatus(String status) {
        TestEnv.await(() -> status.contentEquals(text(R.id.tv_status).getText()));
    }

    private void rideToTheEnd() {
        backend.driver().accept(orderId);
        backend.driver().start(orderId);
        backend.driver().end(orderId);
        TestEnv.await(() -> text(R.id.tv_pay_price).getText().length() > 0);
    }

    private BigDecimal due() {
        return new BigDecimal(text(R.id.tv_pay_price).getText().toString().replace("元", ""));
    }

    /** The picker shown last: the row that many places down chosen and confirmed. */
    private static void pick(int down) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((ViewGroup) root.findViewWithTag("wheel")).getChildAt(2 + down).performClick();
        root.findViewWithTag("confirm").performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> overlays(AMap map, String name) {
        try {
            Field f = AMap.class.getDeclaredField(name);
            f.setAccessible(true);
            return (List<T>) f.get(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The marker at that point, or null. */
    private static Marker marker(AMap map, double lat, double lon) {
        for (Marker m : RideSteps.markers(map)) {
            LatLng p = m.getPosition();
            if (p != null && Math.abs(p.latitude - lat) < 1e-6 && Math.abs(p.longitude - lon) < 1e-6) {
                return m;
            }
        }
        return null;
    }

    private static boolean markerAt(AMap map, double lat, double lon) {
        return marker(map, lat, lon) != null;
    }

    /**
     * EB-1 the start is the place nearest the phone, EB-3 the express cars nearby are drawn (not the special
     * cars), EB-2 dragging the map moves the pick-up point to the place under it, with its neighbours'
     * bubbles, and the cars follow it: a car found again keeps its marker, one out of reach goes, also when
     * searched again 5 s later. A failed fix leaves the locate button usable.
     */
    @Test
    public void locateNearbyCarsAndDrag() {
        located();
        TextureMapView view = main.findViewById(R.id.mapview);
        AMap map = view.getMap();
        TestEnv.await(() -> markerAt(map, 22.5452, 114.0631) && markerAt(map, 22.5398, 114.0512));
        assertFalse(markerAt(map, 22.5470, 114.0552));

        drag(view, 200, 100, 200, 900);
        TestEnv.await(() -> "深圳图书馆".contentEquals(hubText(R.id.tv_start).getText()));
        TestEnv.await(() -> {
            for (Marker m : RideSteps.markers(map)) {
                if ("莲花山公园".equals(m.getTitle())) {
                    return true;
                }
            }
            return false;
        });
        Marker farCar = marker(map, 22.5398, 114.0512);
        // 276 m east, the farthest car is found after one drawn later than it
        drag(view, 600, 200, 100, 200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RideSteps.markers(map).contains(farCar));
        // 2.2 km west, the cars by the first start are out of reach
        for (int i = 0; i < 5; i++) {
            drag(view, 100, 200, 900, 200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(RideSteps.markers(map).contains(farCar));
        assertFalse(markerAt(map, 22.5489, 114.0702));

        System.setProperty("stub.location", "error:12");
        main.findViewById(R.id.iv_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("stub.location");
        main.findViewById(R.id.iv_location).performClick();
        TestEnv.await(() -> "市民中心".contentEquals(hubText(R.id.tv_start).getText()));
    }

    /** The map dragged by a finger from (x0, y0) to (x1, y1). */
    private static void drag(TextureMapView view, int x0, int y0, int x1, int y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2f, (y0 + y1) / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * EB-4 the end chosen, EB-6 the route drawn, EB-7 the price the server estimates, EB-9 the car type,
     * EB-10 (J42) calling for another person (with the empty-field messages), EB-13 the order placed, EB-14
     * waiting with a tip, the driver, the trip, the share and paying from the wallet, EB-19 the evaluation
     * after the trip, EB-20 its emergency number dialled.
     */
    @Test
    public void callRidePayAndRate() {
        located();
        chooseEnd();
        AMap map = ((TextureMapView) main.findViewById(R.id.mapview)).getMap();
        assertFalse(overlays(map, "polylines").isEmpty());
        assertTrue(((Polyline) overlays(map, "polylines").get(0)).getPoints().size() >= 2);
        String estimate = JsonUtils.getFieldValue(TestEnv.post("price/calculateExpressPrice", START + END), "data");
        assertEquals(JsonUtils.getFieldValue(estimate, "price"), hubText(R.id.tx_price_2).getText().toString());
        assertEquals(JsonUtils.getFieldValue(estimate, "pinche_price"), hubText(R.id.tx_price).getText().toString());

        main.findViewById(R.id.car_type_RL).performClick();
        pick(2);
        assertEquals("商务型", hubText(R.id.car_type).getText().toString());

        main.findViewById(R.id.help_others_RL).performClick();
        Intent request = TestEnv.nextStarted(main);
        Help_OthersActivity other = TestEnv.open(request, Help_OthersActivity.class);
        other.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入乘车人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) other.findViewById(R.id.et_name)).setText("韩梅梅");
        ((EditText) other.findViewById(R.id.et_phone)).setText("1351234");
        other.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) other.findViewById(R.id.et_phone)).setText("13512345678");
        other.findViewById(R.id.btn_confirm).performClick();
        shadowOf(main).receiveResult(request, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        assertEquals("韩梅梅", hubText(R.id.help_others).getText().toString());

        call(R.id.call);
        assertEquals("正在为您呼叫快车", text(R.id.tv_status).getText().toString());
        wait.findViewById(R.id.tv_tip).performClick();
        View keys = RideSteps.popup().findViewById(R.id.pkb_bottom);
        TestEnv.find(keys, "5").performClick();
        RideSteps.popup().findViewById(R.id.tv_tip_confirm).performClick();
        TestEnv.await(() -> wait.findViewById(R.id.tv_tip).getVisibility() == View.GONE);

        backend.driver().accept(orderId);
        awaitStatus("司机已接单，请提前在路边等候");
        TestEnv.await(() -> text(R.id.tv_car_num).getText().length() > 0);
        backend.driver().start(orderId);
        awaitStatus("行程中，请系好安全带");
        wait.findViewById(R.id.tv_share).performClick();
        TestEnv.await(() -> RideSteps.dialogShowing("分享到") != null);
        backend.driver().end(orderId);
        TestEnv.await(() -> text(R.id.tv_pay_price).getText().length() > 0);
        BigDecimal fare = new BigDecimal(JsonUtils.getFieldValue(estimate, "price")).add(new BigDecimal("5"));
        assertEquals(fare.setScale(2), due());

        backend.credit(RideSteps.phone, "100");
        wait.findViewById(R.id.btn_topay).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestEnv.await(() -> wait.findViewById(R.id.ll_comment).getVisibility() == View.VISIBLE);
        assertEquals(new BigDecimal("100").subtract(fare), new BigDecimal(RideSteps.balance()));

        ((RatingBar) wait.findViewById(R.id.rating)).setRating(5);
        wait.findViewById(R.id.btn_comment).performClick();
        Intent done = TestEnv.nextStarted(wait);
        assertEquals(5, done.getIntExtra("rank", 0));
        EvaluateDriverCompleteActivity evaluated = TestEnv.open(done, EvaluateDriverCompleteActivity.class);
        assertEquals(5f, ((RatingBar) evaluated.findViewById(R.id.rating)).getRating(), 0);
        evaluated.findViewById(R.id.tv_emergency).performClick();
        assertEquals("tel:110", TestEnv.nextStarted(evaluated).getData().toString());
    }

    /**
     * EB-8 and the pooling rule: pooled, one or two seats pay the pooled fare and three or more the full
     * one; a pooled trip of one seat is charged the pooled fare.
     */
    @Test
    public void poolingAndSeats() {
        located();
        chooseEnd();
        String full = hubText(R.id.tx_price_2).getText().toString();
        String pooled = hubText(R.id.tx_price).getText().toString();
        assertTrue(new BigDecimal(pooled).compareTo(new BigDecimal(full)) < 0);
        main.findViewById(R.id.pinche).performClick();
        assertEquals("1人乘车", hubText(R.id.tx_need_num).getText().toString());
        main.findViewById(R.id.tx_need_num).performClick();
        pick(2);
        assertEquals("3人乘车", hubText(R.id.tx_need_num).getText().toString());
        assertEquals(full, hubText(R.id.tx_price).getText().toString());
        main.findViewById(R.id.tx_need_num).performClick();
        pick(-2);
        assertEquals("1人乘车", hubText(R.id.tx_need_num).getText().toString());
        assertEquals(pooled, hubText(R.id.tx_price).getText().toString());
        main.findViewById(R.id.tx_now).performClick();

        call(R.id.call);
        assertEquals("正在为您呼叫拼车快车", text(R.id.tv_status).getText().toString());
        rideToTheEnd();
        assertEquals(new BigDecimal(pooled), due());
    }

    /** EB-5: a trip by appointment asks for the time once the end is chosen, then prices and calls it. */
    @Test
    public void appointment() {
        located();
        main.findViewById(R.id.tx_before).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_time).getVisibility());
        main.findViewById(R.id.tv_end).performClick();
        RideSteps.pickAddress(main, "世界之窗");
        Dialog time = TestEnv.dialogWith(R.id.base_tv_select_time_confirm);
        time.findViewById(R.id.base_tv_select_time_confirm).performClick();
        TestEnv.await(() -> main.findViewById(R.id.ll_before_call).getVisibility() == View.VISIBLE);
        String chosen = hubText(R.id.tv_time).getText().toString();
        assertTrue(chosen.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertEquals(chosen, hubText(R.id.tv_time_2).getText().toString());
        assertEquals(hubText(R.id.tx_price_2).getText().toString(), hubText(R.id.tx_price_3).getText().toString());
        call(R.id.call_1);
        assertEquals(0, wait.getIntent().getIntExtra("state", -1));
    }

    /**
     * EB-11 (J43): at a pick-up place the scan entry shows; the driver's code scanned, the start is the place,
     * the end asked for, and the order goes to that driver at once.
     */
    @Test
    public void scanADriversCodeToBoard() {
        System.setProperty("stub.location", "22.6109,114.0306");
        main = RideSteps.hubAt("快车");
        View scan = main.findViewById(R.id.iv_scan);
        // the hub's location service has saved the position the fence service asks about
        TestEnv.await(() -> "22.6109".equals(SPUtils.get(main, "lat", "")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestEnv.startServices();
        // the places come from the server, then the fence client checks the position every few seconds
        TestEnv.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return scan.getVisibility() == View.VISIBLE;
        });
        scan.performClick();
        Intent scanner = TestEnv.nextStarted(main);
        assertEquals("vellanix.ezcx.net.apublic.ui.ScanActivity", scanner.getComponent().getClassName());
        RideSteps.drainStarted();
        Intent read = new Intent().putExtra("SCAN_RESULT", "{\"driver_id\":\"301\",\"driver_user_id\":\"9001\"}");
        shadowOf(main).receiveResult(scanner, android.app.Activity.RESULT_OK, read);
        assertEquals("深圳北站东广场上车点", hubText(R.id.tv_start).getText().toString());
        RideSteps.pickAddress(main, "世界之窗");
        TestEnv.await(() -> main.findViewById(R.id.ll_call_car).getVisibility() == View.VISIBLE);
        call(R.id.call);
        assertEquals(1, wait.getIntent().getIntExtra("state", 0));
        TestEnv.await(() -> text(R.id.tv_driver_name).getText().toString().startsWith("王建国"));
    }

    /** EB-12, J44: a shake of the phone on the express tab opens pairing. */
    @Test
    public void shakeToPair() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        located();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{25f, 0f, 9.8f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        Intent pairing = null;
        for (int i = 0; i < 40 && pairing == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            pairing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(pairing);
        assertEquals(PairingActivity.class.getName(), pairing.getComponent().getClassName());
    }

    /**
     * EB-15 cancelling before a driver takes the order (after a confirmation) closes the trip screen; EB-16
     * once taken, the reasons screen cancels it with the chosen reason and goes back to the hub.
     */
    @Test
    public void cancelBeforeAndAfterAcceptance() {
        located();
        chooseEnd();
        call(R.id.call);
        wait.findViewById(R.id.tv_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.await(wait::isFinishing);

        located();
        chooseEnd();
        call(R.id.call);
        backend.driver().accept(orderId);
        awaitStatus("司机已接单，请提前在路边等候");
        wait.findViewById(R.id.tv_cancel).performClick();
        CanCelOrderActivity reasons = TestEnv.open(TestEnv.nextStarted(wait), CanCelOrderActivity.class);
        ((RadioButton) reasons.findViewById(R.id.rb_3)).setChecked(true);
        TestEnv.find(reasons.getWindow().getDecorView(), "确认取消").performClick();
        TestEnv.await(wait::isFinishing);
        assertFalse(main.isFinishing());
        try {
            backend.driver().start(orderId);
            throw new AssertionError("a cancelled order went on");
        } catch (IllegalStateException cancelled) {
            assertTrue(cancelled.getMessage().contains("status 8"));
        }
    }

    /** EB-17 the fare detail of the ended trip; EB-18 a complaint about it (the empty-field messages first). */
    @Test
    public void fareDetailAndComplaint() {
        located();
        chooseEnd();
        call(R.id.call);
        rideToTheEnd();
        wait.findViewById(R.id.tv_detail).performClick();
        OrderDetailsActivity detail = TestEnv.open(TestEnv.nextStarted(wait), OrderDetailsActivity.class);
        TestEnv.await(() -> detail.findViewById(R.id.ll_details).getVisibility() == View.VISIBLE);
        assertEquals(due(), new BigDecimal(((TextView) detail.findViewById(R.id.tx_price)).getText().toString()));
        assertEquals("0.00元", ((TextView) detail.findViewById(R.id.thank_price)).getText().toString());

        detail.findViewById(R.id.rl_fankui).performClick();
        NeedHelpActivity help = TestEnv.open(TestEnv.nextStarted(detail), NeedHelpActivity.class);
        help.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        ((RadioButton) help.findViewById(R.id.rb_help_3)).setChecked(true);
        help.findViewById(R.id.btn_commit).performClick();
        assertEquals("请描述您遇到的问题", ShadowToast.getTextOfLatestToast());
        ((EditText) help.findViewById(R.id.et_content)).setText("多收了钱");
        help.findViewById(R.id.btn_commit).performClick();
        TestEnv.await(help::isFinishing);
        assertEquals("提交成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    private void back() {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * EB-21: the back key closes the call panel first and leaves the hub open. The next end is a trip now
     * and not pooled, though pooling was chosen before, or the reservation panel was switched to now.
     */
    @Test
    public void backKeyStepsThePanelsBack() {
        located();
        chooseEnd();
        main.findViewById(R.id.pinche).performClick();
        back();
        assertEquals(View.GONE, main.findViewById(R.id.ll_call_car).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.select_address_RL).getVisibility());
        assertEquals("到哪里去", hubText(R.id.tv_end).getText().toString());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        main.findViewById(R.id.tx_before).performClick();
        main.findViewById(R.id.tv_end).performClick();
        RideSteps.pickAddress(main, "世界之窗");
        TestEnv.dialogWith(R.id.base_tv_select_time_confirm).findViewById(R.id.base_tv_select_time_confirm).performClick();
        TestEnv.await(() -> main.findViewById(R.id.ll_before_call).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tx_now).performClick();
        back();
        chooseEnd();
        call(R.id.call);
        assertEquals("正在为您呼叫快车", text(R.id.tv_status).getText().toString());
    }
}
