package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.ui.activity.login.LoginActivity;
import cn.seldenor.taxi.ui.fragment.TaxiFragment;
import cn.seldenor.yueyun.expressbus.ui.fragment.ExpressbusFragment;
import cn.seldenor.yueyun.ridesharing.ui.fragment.RidesharingFragment;
import cn.seldenor.yunda.carrental.ui.fragment.CarrentalFragment;
import cn.seldenor.yunda.driving.ui.fragment.DrivingFragment;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.EncryptUtil;
import vellanix.ezcx.net.specializecar.ui.fragment.SpecializecarFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hub's own jobs as the app starts it (behind the licence check, its services in the app's order):
 * profile and badge (J12, J13), advert and red envelope (J15), GPS check (J16), update (J17), settings the
 * server hands out (J18, J49), the tabs and the all-services popup (J41).
 */
@RunWith(RobolectricTestRunner.class)
public class HubJobsTest {

    private Application app;

    @Before
    public void setUp() {
        TestEnv.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** J12, J13: the signed-in user's profile fills the drawer; the unread welcome message shows as a badge. */
    @Test
    public void profileInTheDrawerAndUnreadBadge() {
        String phone = TestEnv.signInNewUser();
        MainActivity main = TestEnv.hub();
        TextView name = main.findViewById(R.id.left_name3);
        TestEnv.await(() -> ("用户" + phone).equals(name.getText().toString()));
        assertEquals("普通会员", ((TextView) main.findViewById(R.id.left_level)).getText().toString());
        TextView badge = main.findViewById(R.id.tv_unread_msg_count);
        TestEnv.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
    }

    /** J15: a new user is offered the red-envelope coupons; one taken is not offered again. */
    @Test
    public void redEnvelopeCouponIsTakenOnce() {
        TestEnv.signInNewUser();
        TestEnv.hub();
        View first = couponRow(2, null);
        first.findViewById(R.id.iv_obtain).performClick();
        TestEnv.await(() -> "已领取".equals(((TextView) couponRow(2, null).findViewById(R.id.tv_obtain)).getText().toString()));
        PopupWindow firstWindow = shadowOf(app).getLatestPopupWindow();

        TestEnv.start();
        TestEnv.hub();
        couponRow(1, firstWindow);
    }

    /** Waits for a red-envelope window (other than the one given) offering that many coupons and returns its first row. */
    private View couponRow(int offered, PopupWindow earlier) {
        View[] content = new View[1];
        TestEnv.await(() -> {
            PopupWindow window = shadowOf(app).getLatestPopupWindow();
            content[0] = window == null || window == earlier || !window.isShowing() ? null : window.getContentView();
            return content[0] != null && content[0].findViewById(R.id.tv_count) != null;
        });
        assertEquals("送您" + offered + "张优惠券", ((TextView) content[0].findViewById(R.id.tv_count)).getText().toString());
        RecyclerView list = content[0].findViewById(R.id.rv_redenvelope);
        layOut(content[0]);
        return list.getChildAt(0);
    }

    /** J16: without a fix and with location off, the hub sends the person to the location settings. */
    @Test
    public void locationOffOpensTheLocationSettings() {
        System.setProperty("stub.location", "error:12");
        try {
            shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
            MainActivity main = TestEnv.hub();
            AlertDialog[] dialog = new AlertDialog[1];
            TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && (dialog[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing()
                    && "去设置".contentEquals(dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).getText()));
            dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent settings = TestEnv.nextStarted(main);
            assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", settings.getAction());
        } finally {
            System.clearProperty("stub.location");
        }
    }

    /** J17: an older app is offered the new version and downloads it. */
    @Test
    public void olderVersionIsOfferedTheUpdate() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.versionCode = 0;
        shadowOf(app.getPackageManager()).installPackage(info);
        TestEnv.hub();
        AlertDialog[] dialog = new AlertDialog[1];
        TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && (dialog[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing()
                && app.getString(R.string.update_now).contentEquals(dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).getText()));
        assertTrue(shadowOf(dialog[0]).getMessage().toString().startsWith("发现新版本1.0"));
        dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        TestEnv.await(() -> shadowOf(manager).getRequestCount() == 1);
    }

    /** J18, J49: the face-recognition flag and the system settings (IM on, service phone, no encryption). */
    @Test
    public void settingsTheServerHandsOut() {
        TestEnv.hub();
        TestEnv.await(() -> NetConfig.isOpenFace && NetConfig.isOpenTim);
        assertEquals("4000000000", NetConfig.phone);
        assertFalse(EncryptUtil.isEncrypt);
    }

    /** Tabs: each service type of the splash opens its screen; 共享汽车 opens the car-sharing app. */
    @Test
    public void eachTabOpensItsService() {
        TestEnv.signInNewUser();
        MainActivity main = TestEnv.hub();
        Class<?>[] screens = {SpecializecarFragment.class, ExpressbusFragment.class, TaxiFragment.class,
                DrivingFragment.class, RidesharingFragment.class, CarrentalFragment.class};
        for (int i = 0; i < screens.length; i++) {
            tab(main, i).performClick();
            TestEnv.await(() -> true);
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
            assertEquals(screens[i], shown.getClass());
        }
        tab(main, 6).performClick();
        assertEquals(cn.seldenor.share.ui.activity.MainActivity.class.getName(),
                TestEnv.nextStarted(main).getComponent().getClassName());
        assertTrue(tab(main, 5).isSelected());
    }

    /** Tabs: ride sharing needs a signed-in user; the tab stays where it was and sign-in opens. */
    @Test
    public void rideSharingTabAsksToSignIn() {
        MainActivity main = TestEnv.hub();
        tab(main, 4).performClick();
        assertEquals(LoginActivity.class.getName(), TestEnv.nextStarted(main).getComponent().getClassName());
        assertTrue(tab(main, 0).isSelected());
    }

    /** J41: the all-services popup lists the service types and switches to the one chosen. */
    @Test
    public void allServicesPopupSwitchesTheTab() {
        MainActivity main = TestEnv.hub();
        main.findViewById(R.id.iv_function).performClick();
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        View content = window.getContentView();
        RecyclerView list = content.findViewById(R.id.rvServiceType);
        layOut(content);
        assertEquals(7, list.getAdapter().getItemCount());
        list.getChildAt(2).performClick();
        TestEnv.await(() -> true);
        assertFalse(window.isShowing());
        assertTrue(tab(main, 2).isSelected());
        assertEquals(TaxiFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
    }

    /** The hub's tab at that position, as a person taps it. */
    private static View tab(MainActivity main, int position) {
        XTabLayout tabs = main.findViewById(R.id.tabstrip);
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(position);
    }

    /** A popup's content is laid out as the window would, so its list has rows. */
    private static void layOut(View content) {
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
    }
}
