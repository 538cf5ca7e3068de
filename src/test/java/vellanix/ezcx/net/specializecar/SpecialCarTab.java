package vellanix.ezcx.net.specializecar;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.nearby.NearbySearch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.RideSteps;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import vellanix.ezcx.net.apublic.model.entity.EventData;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.widget.HeadLayout;
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity;
import vellanix.ezcx.net.specializecar.ui.fragment.SpecializecarFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The special-car tab as a new user reaches it (signed in through the real screens, then the hub, whose
 * first tab it is), and the steps a person takes on it.
 */
final class SpecialCarTab {

    final BackendServer backend;
    final String phone;
    final MainActivity main;
    final SpecializecarFragment fragment;
    /** The waiting screens opened by {@link #call()}, destroyed by {@link #close()}. */
    private final List<ActivityController<WaitSpecializeCarActivity>> trips = new ArrayList<>();
    /** What arrives from the order-push socket. */
    private final Pushes pushes = new Pushes();

    /** Counts what the push socket delivers. */
    public static class Pushes {
        volatile int count;

        @Subscribe
        public void on(EventData data) {
            count++;
        }
    }

    private SpecialCarTab(BackendServer backend, String phone, MainActivity main) {
        this.backend = backend;
        this.phone = phone;
        this.main = main;
        this.fragment = (SpecializecarFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        EventBus.getDefault().register(pushes);
    }

    /**
     * A new user on the hub's first tab, once the phone's position has filled in the start. The map
     * SDK's nearby service is one per process: a new process has none yet.
     */
    static SpecialCarTab open() {
        NearbySearch.destroy();
        BackendServer backend = TestEnv.start();
        String phone = TestEnv.signInNewUser();
        SpecialCarTab tab = new SpecialCarTab(backend, phone, TestEnv.hub());
        TestEnv.await(() -> tab.fragment.getMStartLatLng() != null && tab.text(R.id.specializetv_start).length() > 0);
        return tab;
    }

    TextView text(int id) {
        return fragment.getView().findViewById(id);
    }

    void click(int id) {
        fragment.getView().findViewById(id).performClick();
    }

    /**
     * Picks the place from the address picker the view opens, as a person types its name and taps it;
     * returns what opened the picker.
     */
    Intent pick(int viewId, String place) {
        click(viewId);
        Intent open = TestEnv.nextStarted(main);
        assertEquals(SelectAddressActivity.class.getName(), open.getComponent().getClassName());
        SelectAddressActivity picker = Robolectric.buildActivity(SelectAddressActivity.class, open).setup().get();
        ((EditText) picker.findViewById(R.id.et_search)).setText(place);
        RecyclerView list = picker.findViewById(R.id.rv_search);
        TestEnv.await(() -> {
            layOut(list);
            return list.getChildCount() > 0
                    && place.equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_address_start)).getText().toString());
        });
        View item = list.getChildAt(0);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return open;
    }

    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    /** Drags the map with a finger so that the point comes under the pick-up pin at its centre. */
    void drag(LatLng to) {
        View map = fragment.getMapview();
        Point from = fragment.getAMap().getProjection().toScreenLocation(to);
        float cx = map.getWidth() / 2f;
        float cy = map.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        for (int i = 1; i <= 10; i++) {
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    from.x + (cx - from.x) * i / 10, from.y + (cy - from.y) * i / 10, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, cx, cy, 0));
    }

    /** Picks a destination and waits for the price of the route; the call panel is then open. */
    void routeTo(String place) {
        pick(R.id.specialize_end, place);
        TestEnv.await(() -> fragment.getView().findViewById(R.id.specializecar_info).getVisibility() == View.VISIBLE
                && text(R.id.specialize_price).length() > 0);
    }

    /** Calls the car and opens the waiting screen the tab starts, as the system would. */
    WaitSpecializeCarActivity call() {
        click(R.id.callcar);
        Intent wait = TestEnv.nextStarted(main);
        assertEquals(WaitSpecializeCarActivity.class.getName(), wait.getComponent().getClassName());
        ActivityController<WaitSpecializeCarActivity> c = Robolectric.buildActivity(WaitSpecializeCarActivity.class, wait).setup();
        trips.add(c);
        return c.get();
    }

    /**
     * Routes to the place, calls the car and waits for the server's first answer to the waiting
     * screen's status query, after which the driver's pushes reach it.
     */
    WaitSpecializeCarActivity callTo(String place) {
        routeTo(place);
        int before = pushes.count;
        WaitSpecializeCarActivity wait = call();
        TestEnv.await(() -> {
            pass(500);
            return pushes.count > before;
        });
        return wait;
    }

    /** The driver takes the order; the waiting screen then shows him. */
    void accept(WaitSpecializeCarActivity wait) {
        backend.driver().accept(orderOf(wait));
        TestEnv.await(() -> wait.findViewById(R.id.driverinfo).getVisibility() == View.VISIBLE
                && ((TextView) wait.findViewById(R.id.tx_name)).length() > 0);
    }

    /** The driver takes the order and then the passenger on board. */
    void startTrip(WaitSpecializeCarActivity wait) {
        accept(wait);
        backend.driver().start(orderOf(wait));
        TestEnv.await(() -> "行程中".equals(title(wait)));
    }

    /** The trip ends at the destination; the fare due is shown and can be paid. */
    void endTrip(WaitSpecializeCarActivity wait) {
        startTrip(wait);
        backend.driver().end(orderOf(wait));
        TestEnv.await(() -> wait.findViewById(R.id.btn_topay).isEnabled()
                && !"0".equals(((TextView) wait.findViewById(R.id.tx_pay_pirce)).getText().toString()));
    }

    static String title(WaitSpecializeCarActivity wait) {
        return ((HeadLayout) wait.findViewById(R.id.headview)).getTitle();
    }

    /** Taps the keys of the number pad. */
    static void type(View keyboard, String keys) {
        for (char k : keys.toCharArray()) {
            ArrayList<View> found = new ArrayList<>();
            keyboard.findViewsWithText(found, String.valueOf(k), View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        }
    }

    /** The order the waiting screen follows. */
    static int orderOf(WaitSpecializeCarActivity wait) {
        return wait.getOrder_id();
    }

    /** A call straight to the server with the user's identity, as the app's own requests carry it. */
    String post(String path, String fields) {
        String answer = TestEnv.post(path, "{\"uid\":" + SPUtils.get(main, "uid", 0) + ",\"token\":\""
                + SPUtils.get(main, "token", "") + "\"" + (fields.isEmpty() ? "" : "," + fields) + "}");
        return JsonUtils.getFieldValue(answer, "data");
    }

    /**
     * Ends the screens' own threads (Redis readers, timers), as leaving them does, and lets the driver
     * of a trip left under way go (the backend lives for the whole run).
     */
    void close() {
        for (ActivityController<WaitSpecializeCarActivity> c : trips) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
            int order = orderOf(c.get());
            String status = SpecialCarHomeTest.field(post("order/orderlist", "\"order_id\":" + order), "order_status");
            if ("0".equals(status) || "1".equals(status)) {
                backend.driver().cancel(order);
            } else if ("2".equals(status)) {
                backend.driver().end(order);
            }
        }
        EventBus.getDefault().unregister(pushes);
    }

    /** Lets the main looper's clock run on, in small steps. */
    static void pass(int millis) {
        for (int i = 0; i < millis; i += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Like TestEnv.await, for what the screens read on their own threads every few seconds. */
    static void awaitLong(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in 30 s");
    }

    /** Whether the map shows a marker at the point (to about a metre). */
    static boolean showsMarkerAt(AMap map, double lat, double lon) {
        for (Marker m : RideSteps.markers(map)) {
            LatLng p = m.getPosition();
            if (m.isVisible() && p != null && Math.abs(p.latitude - lat) < 1e-5 && Math.abs(p.longitude - lon) < 1e-5) {
                return true;
            }
        }
        return false;
    }
}
