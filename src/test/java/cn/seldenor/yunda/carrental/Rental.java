package cn.seldenor.yunda.carrental;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import cn.seldenor.yunda.carrental.ui.fragment.CarrentalFragment;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The steps a person takes to reach car rental, and to go from screen to screen there. */
final class Rental {

    private Rental() {
    }

    /** The hub as the app starts it (TestEnv.hub), once it knows where the phone is. */
    static MainActivity hub() {
        MainActivity main = TestEnv.hub();
        TestEnv.await(() -> !((String) SPUtils.get(main, "lat", "")).isEmpty());
        return main;
    }

    /** Taps the tab of that title on the hub's tab strip; answers the rental tab's fragment once shown. */
    static CarrentalFragment rentalTab(MainActivity main) {
        View tab = TestEnv.find(main.findViewById(cn.seldenor.ezcx.cbcxclient.R.id.tabstrip), "租车");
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

    /** Taps the row or button that shows text: the nearest clickable view holding it. */
    static void tap(View root, String text) {
        View v = TestEnv.find(root, text);
        assertNotNull("nothing shows " + text, v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The content of the popup window shown last. */
    static View popup() {
        return popupAfter(null);
    }

    /**
     * The content of the popup window shown last, once it is showing and other than previous: with the
     * window shown last before a step (TestEnv.shownPopup), the one that step shows, however late.
     */
    static View popupAfter(View previous) {
        android.widget.PopupWindow[] w = new android.widget.PopupWindow[1];
        TestEnv.await(() -> (w[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && w[0].isShowing() && w[0].getContentView() != previous);
        return w[0].getContentView();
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

    static final String PASSWORD = "abc12345";

    /** A registered user, signed in on another phone (or an earlier run of the app). */
    static final class Person {
        String phone;
        int uid;
        String token;
    }

    static Person person() {
        Person p = new Person();
        p.phone = TestEnv.newUser(PASSWORD);
        com.google.gson.JsonObject data = json(TestEnv.post("user/signin",
                "{\"mobile_phone\":\"" + p.phone + "\",\"password\":\"" + PASSWORD + "\"}")).getAsJsonObject("data");
        p.uid = data.getAsJsonObject("user").get("id").getAsInt();
        p.token = data.get("token").getAsString();
        return p;
    }

    /**
     * A user who may rent: identity material sent as the app sends it and approved at the back office,
     * and the deposit paid from the wallet money the staff put there.
     */
    static Person renter(backend.BackendServer backend) {
        Person p = certified(backend);
        backend.credit(p.phone, "3000");
        backend.share().payDeposit(p.uid);
        return p;
    }

    /** A user whose identity material the back office approved. */
    static Person certified(backend.BackendServer backend) {
        Person p = person();
        sendIdentity(p.uid, p.token);
        backend.rental().approveIdentity(p.uid);
        return p;
    }

    /** The user's identity material sent for review, as the app sends it. */
    static void sendIdentity(int uid, String token) {
        okhttp3.MultipartBody.Builder body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("uid", String.valueOf(uid)).addFormDataPart("token", token)
                .addFormDataPart("identity_name", "张三").addFormDataPart("identity_number", "440304199001011234")
                .addFormDataPart("driving_number", "440304199001011234").addFormDataPart("licence_start_time", "20150101")
                .addFormDataPart("licence_end_time", "20350101").addFormDataPart("allow_model", "C1");
        for (String part : new String[]{"identity_front", "identity_back", "driving_main", "driving_minor"}) {
            body.addFormDataPart(part, part + ".jpg", okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/jpg"), new byte[]{1, 2, 3}));
        }
        assertEquals(200, json(send("shared/identityCertify", body.build())).get("status").getAsInt());
    }

    /** The class of the screen from asked to open next. */
    static String opened(Activity from) {
        return TestEnv.nextStarted(from).getComponent().getClassName();
    }

    /** Books the car (device id) for the range, as the app does; answers the unpaid order's id. */
    static int book(Person p, String deviceId, String start, String end) {
        com.google.gson.JsonObject answer = json(TestEnv.post("sharedRent/confirmOrder", "{\"uid\":" + p.uid + ",\"token\":\""
                + p.token + "\",\"device_id\":\"" + deviceId + "\",\"start_date\":\"" + start + "\",\"end_date\":\"" + end
                + "\",\"coupon_id\":0,\"city_code\":\"0755\"}"));
        assertEquals(answer.toString(), 200, answer.get("status").getAsInt());
        return answer.getAsJsonObject("data").get("order_id").getAsInt();
    }

    /** Books the car for the range and pays from the wallet, as the app does; answers the order id. */
    static int bookAndPay(Person p, String deviceId, String start, String end) {
        int order = book(p, deviceId, start, end);
        assertEquals(200, json(TestEnv.post("sharedRent/payOrder", "{\"uid\":" + p.uid + ",\"token\":\"" + p.token
                + "\",\"order_id\":" + order + ",\"pay_code\":4}")).get("status").getAsInt());
        return order;
    }

    static String send(String path, okhttp3.RequestBody body) {
        try {
            return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(TestEnv.backend().baseUrl() + path)
                    .post(body).build()).execute().body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static com.google.gson.JsonObject json(String text) {
        return com.google.gson.JsonParser.parseString(text).getAsJsonObject();
    }

    /** Midnight of the day days from today. */
    static java.util.Calendar day(int days) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        return c;
    }

    /** "yyyy-MM-dd HH:mm:ss" of that day at the hour, as the app sends dates. */
    static String at(java.util.Calendar day, int hour) {
        return vellanix.ezcx.net.apublic.utils.TimeUtil.formatDate(day.getTimeInMillis() / 1000 + hour * 3600L);
    }

    /** Taps the day on the rental calendar; answers the hour list it opens, or null when the day is refused. */
    static android.support.v7.app.AlertDialog tapDay(Activity screen, java.util.Calendar day) {
        android.support.v7.widget.RecyclerView calendar = screen.findViewById(R.id.calendar);
        java.util.Calendar now = java.util.Calendar.getInstance();
        int month = day.get(java.util.Calendar.YEAR) * 12 + day.get(java.util.Calendar.MONTH)
                - now.get(java.util.Calendar.YEAR) * 12 - now.get(java.util.Calendar.MONTH);
        calendar.scrollToPosition(month);
        TestEnv.await(() -> calendar.findViewHolderForAdapterPosition(month) != null);
        ViewGroup monthView = (ViewGroup) calendar.findViewHolderForAdapterPosition(month).itemView;
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        for (int row = 2; row < monthView.getChildCount(); row++) {
            View cell = TestEnv.find(monthView.getChildAt(row), String.valueOf(day.get(java.util.Calendar.DAY_OF_MONTH)));
            if (cell != null) {
                cell.performClick();
                android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return shown != before && shown != null && shown.isShowing() ? (android.support.v7.app.AlertDialog) shown : null;
            }
        }
        throw new AssertionError("no day " + day.getTime());
    }

    /** Taps the day and then the hour on the rental calendar. */
    static void pick(Activity screen, java.util.Calendar day, int hour) {
        android.support.v7.app.AlertDialog hours = tapDay(screen, day);
        assertNotNull("day refused: " + day.getTime(), hours);
        hours.getListView().performItemClick(null, hour, hour);
    }

    /** The camera screen host asked to open, where the person takes the sample photo; its answer goes back to host. */
    static void photo(Activity host) {
        Intent asked = TestEnv.nextStarted(host);
        com.baidu.ocr.ui.camera.CameraActivity camera = Robolectric.buildActivity(com.baidu.ocr.ui.camera.CameraActivity.class,
                asked).setup().get();
        camera.getWindow().getDecorView().findViewWithTag("take_photo").performClick();
        shadowOf(host).receiveResult(asked, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** On the date picker shown last: the year moved on by years (tapping the wheel's lowest row), then 确定. */
    static void pickDate(int years) {
        View picker = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ViewGroup year = picker.findViewWithTag("year");
        for (int i = 0; i < years; i++) {
            year.getChildAt(year.getChildCount() / 2 + 1).performClick();
        }
        picker.findViewWithTag("confirm").performClick();
    }

    /**
     * The two steps of identity authentication on auth: ID card front and back from the camera, the name
     * and number typed (OCR reads nothing here), then the licence pages, its dates and class; sent.
     */
    static void fillIdentity(Activity auth, String name, String idNumber) {
        auth.findViewById(R.id.authentication_identity_card_zm).performClick();
        photo(auth);
        auth.findViewById(R.id.authentication_identity_card_fm).performClick();
        photo(auth);
        ((android.widget.EditText) auth.findViewById(R.id.authentication_name)).setText(name);
        ((android.widget.EditText) auth.findViewById(R.id.authentication_idcard)).setText(idNumber);
        auth.findViewById(R.id.authentication_commit).performClick();
        TestEnv.await(() -> auth.findViewById(R.id.authentication_licence_zm).isShown());

        auth.findViewById(R.id.authentication_licence_zm).performClick();
        photo(auth);
        auth.findViewById(R.id.authentication_licence_fm).performClick();
        photo(auth);
        auth.findViewById(R.id.authentication_first_date).performClick();
        pickDate(0);
        auth.findViewById(R.id.authentication_end_date).performClick();
        pickDate(6);
        ((android.widget.EditText) auth.findViewById(R.id.authentication_driving_type)).setText("C1");
        for (View v : auth.findViewById(R.id.fl_content).getTouchables()) {
            if (v.getId() == R.id.authentication_commit && v.isShown()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no commit on the second step");
    }

    /** Picks a photo from the phone's album through the picture popup shown last on host, as the gallery answers. */
    static void fromAlbum(Activity host) {
        popup().findViewById(R.id.base_tv_select_from_gallery).performClick();
        Intent asked = TestEnv.nextStarted(host);
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        java.io.File file = new java.io.File(host.getCacheDir(), "album" + System.nanoTime() + ".jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(host).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
    }

    /** Taps the item at position of the list of that id (laid out first). */
    static void item(Activity screen, int listId, int position) {
        android.support.v7.widget.RecyclerView list = screen.findViewById(listId);
        TestEnv.await(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
    }

    /** A plate number of the owner's own, new to the back office. */
    static String plate(int uid) {
        return "粤" + String.format(java.util.Locale.US, "R%05d", uid % 100000);
    }

    /** On the brand screen caller opened for its result: the brand, then the model in the drawer; the choice goes back. */
    static void pickModel(Activity caller, String brand, String model) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        cn.seldenor.yunda.carrental.ui.activity.SelectCartypeAty brands = TestEnv.next(caller, cn.seldenor.yunda.carrental.ui.activity.SelectCartypeAty.class);
        android.widget.ListView list = brands.findViewById(R.id.lv_cartype);
        TestEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        int at = 1;
        while (!brand.equals(((vellanix.ezcx.net.apublic.model.entity.CartypeBean.DataBean.VehiclesBean) list.getAdapter().getItem(at)).getName())) {
            at++;
        }
        list.performItemClick(null, at, at);
        View models = brands.findViewById(R.id.lv_carclassify);
        TestEnv.await(() -> TestEnv.find(models, model) != null);
        touch(TestEnv.find(models, model));
        assertTrue(brands.isFinishing());
        shadowOf(caller).receiveResult(asked.intent, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
    }

    /**
     * A car the owner added (as the add-car form sends it, with two photos) at the place, approved at the
     * back office and put up for rent; answers its id.
     */
    static int ownCar(backend.BackendServer backend, Person owner, String address, double lat, double lng) {
        okhttp3.MultipartBody.Builder body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);
        String[][] fields = {{"uid", String.valueOf(owner.uid)}, {"token", owner.token}, {"plate_number", plate(owner.uid)},
                {"car_model_id", "101"}, {"zuo_wei_shu", "5"}, {"pai_liang", "1.6"}, {"bian_su_xiang", "自动挡"},
                {"che_liang_yan_se", "白色"}, {"day_price", "180"}, {"month_price", "4200"}, {"jiao_che_address", address},
                {"jiao_che_lat", String.valueOf(lat)}, {"jiao_che_lng", String.valueOf(lng)}};
        for (String[] f : fields) {
            body.addFormDataPart(f[0], f[1]);
        }
        for (String part : new String[]{"driver_license_positive", "driver_license_sideline", "jiaoqiang_insurance_policy",
                "business_insurance_policy", "car_images[]", "car_images[]"}) {
            body.addFormDataPart(part, part + ".jpg", okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/jpg"), new byte[]{1, 2, 3}));
        }
        assertEquals(200, json(send("rent/addCar", body.build())).get("status").getAsInt());
        int carId = backend.rental().carId(plate(owner.uid));
        backend.rental().approveCar(carId);
        assertEquals(200, json(TestEnv.post("rent/updateState", "{\"uid\":" + owner.uid + ",\"token\":\"" + owner.token
                + "\",\"car_id\":" + carId + ",\"state\":1}")).get("status").getAsInt());
        return carId;
    }
}
