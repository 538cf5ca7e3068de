package cn.seldenor.yunda.carrental;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.presenter.CheckVersionPresenter;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import cn.seldenor.ezcx.cbcxclient.ui.activity.SplashActivity;
import cn.seldenor.yunda.carrental.ui.fragment.CarrentalFragment;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The steps a person takes to reach car rental, and to go from screen to screen there. */
final class Rental {

    private Rental() {
    }

    /**
     * The hub as it stands after a start behind the licence check: the splash saved the city's service
     * types (one tab each), the user signed in, the hub and its services started.
     */
    static MainActivity hub() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        CheckVersionPresenter presenter = new CheckVersionPresenter();
        presenter.attach(splash);
        presenter.getCarType();
        TestEnv.await(() -> ((String) SPUtils.get(splash, "cartype", "")).contains("租车"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MainActivity main = TestEnv.hub();
        TestEnv.await(() -> !((String) SPUtils.get(main, "lat", "")).isEmpty());
        return main;
    }

    /** Taps the tab of that title on the hub's tab strip; answers the rental tab's fragment once shown. */
    static CarrentalFragment rentalTab(MainActivity main) {
        View tab = find(main.findViewById(cn.seldenor.ezcx.cbcxclient.R.id.tabstrip), "租车");
        assertNotNull("no 租车 tab", tab);
        tab.performClick();
        CarrentalFragment[] shown = new CarrentalFragment[1];
        TestEnv.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof CarrentalFragment && f.getView() != null) {
                    shown[0] = (CarrentalFragment) f;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** The view under root whose text is exactly text. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The screen from asked to open next, which must be of that class, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = TestEnv.nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The text of the last toast, once one shows that text. */
    static void toast(String text) {
        TestEnv.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row or button that shows text: the nearest clickable view holding it. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The content of the popup window shown last. */
    static View popup() {
        android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", w);
        TestEnv.await(() -> w.isShowing());
        return w.getContentView();
    }

    /**
     * A finger's tap on the view, for lists that take taps by touch rather than clicks; first the frames
     * that slide it on screen (Robolectric draws none, and a sliding drawer moves as it is drawn).
     */
    static void touch(View view) {
        for (int i = 0; i < 50 && !view.isShown(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
                v.computeScroll();
            }
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }
}
