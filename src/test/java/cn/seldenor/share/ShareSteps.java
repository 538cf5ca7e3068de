package cn.seldenor.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.share.ui.activity.MainActivity;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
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
        View tab = withText(hub.findViewById(cn.seldenor.ezcx.cbcxclient.R.id.tabstrip), "共享汽车");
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
        sendIdentity(uid);
        backend.share().approveIdentity(uid);
        backend.credit(phone, "99");
        backend.share().payDeposit(uid);
        if (!"0".equals(balance)) {
            backend.credit(phone, balance);
        }
        return phone;
    }

    /** The identity materials, sent as an earlier run of the app sent them (shared/identityCertify). */
    static void sendIdentity(int uid) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", "" + uid).addFormDataPart("token", token())
                .addFormDataPart("identity_name", "王小明").addFormDataPart("identity_number", "44030119900101123X")
                .addFormDataPart("driving_number", "44030119900101123X")
                .addFormDataPart("licence_start_time", "20150101").addFormDataPart("licence_end_time", "20350101")
                .addFormDataPart("allow_model", "C1");
        for (String part : new String[]{"identity_front", "identity_back", "driving_main", "driving_minor"}) {
            body.addFormDataPart(part, part + ".jpg", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}));
        }
        try {
            String answer = new OkHttpClient().newCall(new Request.Builder().url(TestEnv.backend().baseUrl() + "shared/identityCertify")
                    .post(body.build()).build()).execute().body().string();
            assertEquals(answer, "200", JsonUtils.getFieldValue(answer, "status"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A call to the server as this user's earlier run of the app made it: uid and token are added. */
    static String post(String path, String fields) {
        return TestEnv.post(path, "{\"uid\":" + uid() + ",\"token\":\"" + token() + "\"" + (fields.isEmpty() ? "" : "," + fields) + "}");
    }

    static int uid() {
        return (int) SPUtils.get(RuntimeEnvironment.getApplication(), "uid", 0);
    }

    static String token() {
        return (String) SPUtils.get(RuntimeEnvironment.getApplication(), "token", "");
    }

    /** The next screen the app opened, built and shown as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = TestEnv.nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The popup window showing now. */
    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup shown", window);
        return window.getContentView();
    }

    /** The first view under root showing that text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with that text. */
    static void toast(String text) {
        TestEnv.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A finger's tap on a child of a list (lists that find the item under the touch). */
    static void tap(View list, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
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
}
