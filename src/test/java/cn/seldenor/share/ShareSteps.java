package cn.seldenor.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.share.ui.activity.MainActivity;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The steps a car-sharing user takes again and again, through the app's own screens. */
final class ShareSteps {

    private ShareSteps() {
    }

    /** The car sharing home, opened as a person does: the 共享汽车 tab of the hub's tab strip. */
    static MainActivity openFromHub() {
        // the service tabs the splash saved behind the licence check (which refuses here)
        String services = JsonUtils.getFieldValue(TestEnv.post("service/serviceTypeId", "{}"), "data");
        SPUtils.put(RuntimeEnvironment.getApplication(), "cartype", JsonUtils.getFieldValue(services, "serviceID"));
        cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity hub = TestEnv.hub();
        View tab = TestEnv.find(hub.findViewById(cn.seldenor.ezcx.cbcxclient.R.id.tabstrip), "共享汽车");
        tab.performClick();
        Intent next = TestEnv.nextStarted(hub);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Taps the home's 用车 button, as a person does to see the cars; returns the card shown. */
    static View showCars(MainActivity home) {
        View button = home.findViewById(cn.seldenor.share.R.id.tv_using_state);
        TestEnv.await(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        android.support.v4.view.ViewPager cards = home.findViewById(cn.seldenor.share.R.id.vp_car_info);
        TestEnv.await(() -> cards.getVisibility() == View.VISIBLE && cards.findViewWithTag(cards.getCurrentItem()) != null);
        return cards.findViewWithTag(cards.getCurrentItem());
    }

    /**
     * A new user signed in through the real screens, whose identity the staff have approved and
     * whose deposit they have taken from the wallet (the app offers only WeChat and Alipay for
     * it, which answer unpaid); the wallet keeps balance yuan. Returns the phone number.
     */
    static String rentingUser(BackendServer backend, String balance) {
        String phone = TestEnv.signInNewUser();
        int uid = uid();
        new Phone(phone, uid, token()).sendIdentity();
        backend.share().approveIdentity(uid);
        backend.credit(phone, "99");
        backend.share().payDeposit(uid);
        if (!"0".equals(balance)) {
            backend.credit(phone, balance);
        }
        return phone;
    }

    /** This phone's user calling the server straight, as an earlier run of the app did. */
    static Phone me() {
        return new Phone(null, uid(), token());
    }

    /** The free cars the server offers at the phone's position (stub.location), nearest first. */
    static com.google.gson.JsonArray carsHere() {
        String data = JsonUtils.getFieldValue(TestEnv.post("shared/index", "{\"lat\":22.5431,\"lng\":114.0579}"), "data");
        return com.google.gson.JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("devices");
    }

    static int uid() {
        return (int) SPUtils.get(RuntimeEnvironment.getApplication(), "uid", 0);
    }

    static String token() {
        return (String) SPUtils.get(RuntimeEnvironment.getApplication(), "token", "");
    }

    /** The popup window showing now. */
    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup shown", window);
        return window.getContentView();
    }

    /** Lets the main looper's clock run on, in small steps. */
    static void passSeconds(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The phone's camera: writes a photo of one colour where the camera screen was told to save it,
     * and answers as that screen does (100 with the path) to the screen that opened it.
     */
    static void takePhoto(Activity from, int color) {
        Intent camera = TestEnv.nextStarted(from);
        File file = new File(camera.getStringExtra("dir"), camera.getStringExtra("fileName"));
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(from).receiveResult(camera, 100, new Intent().putExtra("filePath", file.getAbsolutePath()));
    }

    /** The file at a URL the server gave. */
    static byte[] download(String url) {
        try {
            return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().bytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The user the app keeps (SPUtils "user"). */
    static vellanix.ezcx.net.apublic.model.entity.UserEntry.DataBean.UserBean cachedUser() {
        return (vellanix.ezcx.net.apublic.model.entity.UserEntry.DataBean.UserBean) SPUtils.getBean(RuntimeEnvironment.getApplication(), "user");
    }

    /** On the picker showing: turns the wheel of that tag to the value, then 确定. */
    static void pick(String wheelTag, String value) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ViewGroup wheel = root.findViewWithTag(wheelTag);
        for (int i = 0; i < 200 && !value.equals(((TextView) wheel.getChildAt(2)).getText().toString()); i++) {
            wheel.getChildAt(i < 100 ? 3 : 1).performClick();
        }
        assertEquals(value, ((TextView) wheel.getChildAt(2)).getText().toString());
        root.findViewWithTag("confirm").performClick();
    }

    /**
     * The screen host opened for a result, built and answered by tapping its button of that tag
     * (the SDK stand-ins' screens); its answer goes back to host.
     */
    static void answer(Activity host, String buttonTag) {
        Intent request = TestEnv.nextStarted(host);
        try {
            Activity screen = Robolectric.buildActivity(Class.forName(request.getComponent().getClassName())
                    .asSubclass(Activity.class), request).setup().get();
            screen.getWindow().getDecorView().findViewWithTag(buttonTag).performClick();
            shadowOf(host).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * WeChat's answer to the payment the screen just asked for, as the WeChat stand-in gives it
     * (unpaid): the app's WXPayEntryActivity, started the way WeChat starts it.
     */
    static void weChatAnswers(Activity payer) {
        Intent answer;
        do {
            answer = TestEnv.nextStarted(payer);
        } while (!answer.getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity"));
        assertEquals(-2, answer.getIntExtra("_wxapi_baseresp_errcode", 0));
        Robolectric.buildActivity(cn.seldenor.ezcx.cbcxclient.wxapi.WXPayEntryActivity.class, answer).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WeChat answering "paid", as only a test may: WXPayEntryActivity started with errCode 0. */
    static void weChatPaid() {
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), cn.seldenor.ezcx.cbcxclient.wxapi.WXPayEntryActivity.class)
                .putExtra("_wxapi_baseresp_errcode", 0);
        Robolectric.buildActivity(cn.seldenor.ezcx.cbcxclient.wxapi.WXPayEntryActivity.class, paid).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
