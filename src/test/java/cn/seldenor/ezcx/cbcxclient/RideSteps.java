package cn.seldenor.ezcx.cbcxclient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import cn.seldenor.ezcx.cbcxclient.ui.activity.VailableCouponActivity;
import vellanix.ezcx.net.apublic.model.entity.EventData;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The steps a person takes in the ride tabs: the hub as the app opens it for a new user, a tab chosen on the
 * tab strip, an address picked on the address screen, taps on lists, pop-ups and dialogs.
 */
public final class RideSteps {

    /** The phone number of the user hubAt signed in. */
    public static String phone;

    private RideSteps() {
    }

    /** A new user signed in, the hub open (as TestEnv.hub starts it) on the tab of that title. */
    public static MainActivity hubAt(String tab) {
        phone = TestEnv.signInNewUser();
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        MainActivity main = TestEnv.hub();
        // a new user is offered the red envelope once the hub has asked the server
        TestEnv.await(() -> {
            PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return window != before && window.getContentView().findViewById(R.id.rv_redenvelope) != null;
        });
        TextView title = TestEnv.find(main.findViewById(R.id.tabstrip), tab);
        title.performClick();
        TestEnv.await(() -> true);
        drainStarted();
        return main;
    }

    /** Forgets the screens asked for so far (the splash's advert, the sign-in screens). */
    public static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /**
     * The address screen the hub opened: the keyword typed, the first place found tapped, and the choice
     * handed back to the hub.
     */
    public static void pickAddress(MainActivity main, String keyword) {
        Intent request = TestEnv.nextStarted(main);
        SelectAddressActivity select = TestEnv.open(request, SelectAddressActivity.class);
        tapPlace(select, keyword);
        TestEnv.await(select::isFinishing);
        shadowOf(main).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        TestEnv.await(() -> true);
    }

    /** In the address screen, the keyword typed and the first place found tapped. */
    public static void tapPlace(SelectAddressActivity select, String keyword) {
        ((EditText) select.findViewById(R.id.et_search)).setText(keyword);
        RecyclerView list = select.findViewById(R.id.rv_search);
        TestEnv.await(() -> list.getChildCount() > 0
                && keyword.contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_address_start)).getText()));
        // typing the keyword takes longer than a double tap, so a tap on the list just before is not its first half
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
                .idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getDoubleTapTimeout() + 1));
        TestEnv.tap(list, list.getChildAt(0));
    }

    /** The content of the pop-up window shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * The hub's red envelope, shown to a new user (before any other pop-up): the coupon of that name taken (content/get_extension,
     * then mycoupon/receive_coupon).
     */
    public static void takeRedEnvelope(String name) {
        RecyclerView[] list = new RecyclerView[1];
        TestEnv.await(() -> {
            list[0] = popup().findViewById(R.id.rv_redenvelope);
            return TestEnv.find(list[0], name) != null;
        });
        View row = (View) TestEnv.find(list[0], name).getParent();
        while (row.getParent() != list[0]) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_obtain).performClick();
        TestEnv.await(() -> TestEnv.find(list[0], "已领取") != null);
    }

    /**
     * The coupon row of a trip screen tapped: the usable coupons listed for the order, the one of that
     * name chosen and handed back to the trip screen. Returns the list screen.
     */
    public static VailableCouponActivity pickCoupon(Activity trip, String name) {
        trip.findViewById(R.id.tv_coupon).performClick();
        Intent request = TestEnv.nextStarted(trip);
        VailableCouponActivity coupons = TestEnv.open(request, VailableCouponActivity.class);
        RecyclerView list = coupons.findViewById(R.id.rv_order);
        TestEnv.await(() -> TestEnv.find(list, name) != null);
        View row = TestEnv.find(list, name);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        TestEnv.await(coupons::isFinishing);
        shadowOf(trip).receiveResult(request, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        return coupons;
    }

    /** The showing dialog that holds a view showing that text, or null. */
    public static Dialog dialogShowing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && TestEnv.find(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    /** Counts what arrives on the order-push socket. */
    public static class Pushes {
        public volatile int count;

        public Pushes() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void on(EventData data) {
            count++;
        }

        /**
         * Waits for the first answer, while time passes as on a phone: a waiting screen opened before the
         * push address was known asks again on its next status tick.
         */
        public void await() {
            TestEnv.await(() -> {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                return count > 0;
            });
        }
    }

    /**
     * Leaves no driver busy for the next test (the backend lives for the whole run): a waiting or accepted
     * order is cancelled by the driver, one on its way is ended.
     */
    public static void release(BackendServer backend, int orderId) {
        try {
            backend.driver().cancel(orderId);
        } catch (IllegalStateException notWaiting) {
            try {
                backend.driver().end(orderId);
            } catch (IllegalStateException done) {
                // paid or cancelled already
            }
        }
    }

    /** The markers the map shows now. */
    @SuppressWarnings("unchecked")
    public static List<Marker> markers(AMap map) {
        try {
            Field f = AMap.class.getDeclaredField("markers");
            f.setAccessible(true);
            return new ArrayList<>((List<Marker>) f.get(map));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger tap on the map view at the marker's point. */
    public static void tapMarker(MapView view, Marker marker) {
        Point p = view.getMap().getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
    }

    /** The user's wallet balance, as the server keeps it. */
    public static String balance() {
        Context app = RuntimeEnvironment.getApplication();
        String answer = TestEnv.post("user/personalinformation", "{\"uid\":" + SPUtils.get(app, "uid", 0)
                + ",\"token\":\"" + SPUtils.get(app, "token", "") + "\"}");
        return JsonUtils.getFieldValue(JsonUtils.getFieldValue(JsonUtils.getFieldValue(answer, "data"), "user"), "balance");
    }
}
