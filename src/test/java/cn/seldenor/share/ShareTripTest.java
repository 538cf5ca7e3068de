/*
 * Drives a car-sharing trip through the app's own screens against a fresh backend, and checks what
 * each screen shows against what the server records. Each test first makes a user who may rent
 * through ShareSteps. It then moves from screen to screen with TestEnv.next or nextStarted,
 * building by hand any screen that was only asked for. The backend field arranges what no screen
 * can reach: passing minutes, driving the car, recording violations. ShareSteps.me() and
 * cachedUser() read the signed-in user from SPUtils, so each depends on the user signed in last.
 */
package cn.seldenor.share;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.ui.activity.NavigateActivity;
import cn.seldenor.share.newenergy.ui.activity.PreviousCarInfoActivity;
import cn.seldenor.share.newenergy.ui.activity.ReturnCarActivity;
import cn.seldenor.share.newenergy.ui.activity.StrokeCompleteActivity;
import cn.seldenor.share.newenergy.ui.activity.StrokeDetailActivity;
import cn.seldenor.share.newenergy.ui.activity.UsefulCouponActivity;
import cn.seldenor.share.newenergy.ui.activity.ViolationInquiryActivity;
import cn.seldenor.share.newenergy.ui.activity.WaitingForTheCarActivity;
import cn.seldenor.share.newenergy.ui.activity.TakingCarActivity;
import cn.seldenor.share.newenergy.ui.activity.ToUseCarActivity;
import cn.seldenor.share.newenergy.ui.activity.ToGetCarActivity;
import cn.seldenor.share.ui.activity.MainActivity;
import cn.seldenor.share.ui.activity.MyOrderActivity;
import cn.seldenor.share.ui.activity.PersonalCenterAty;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A car-sharing trip through the app's screens: reserve, go to the car, take it, use it, return and pay. */
@RunWith(RobolectricTestRunner.class)
public class ShareTripTest {

    /**
     * The server TestEnv.start returns, new for each test.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        // Must run before each test: rentingUser, passMinutes and drive all go through this field.
        backend = TestEnv.start();
    }

    /**
     * B4, B5: a certified user with the deposit paid reserves the nearest car from its card; the
     * pick-up screen shows the car and the free hold's countdown, flashes the lights over the
     * network, hands walking navigation to the navigation screen (the pending route retry no
     * longer runs into the engine it stopped) and, within the free hold, cancels at no cost.
     */
    @Test
    public void reserveAndGoToTheCar() {
        // With balance "0", rentingUser adds nothing to the wallet after the deposit.
        ShareSteps.rentingUser(backend, "0");
        MainActivity home = ShareSteps.openFromHub();
        View card = ShareSteps.showCars(home);
        // The card's "model | plate" text, which the pick-up screen must show again once its order
        // has loaded.
        String car = ((TextView) card.findViewById(R.id.tv_car_model_and_plate_number)).getText().toString();
        card.findViewById(R.id.tv_use_car).performClick();
        // The reservation's answer comes back asynchronously; its popup's confirm is what opens
        // the pick-up screen.
        TestEnv.await(() -> TestEnv.find(TestEnv.shownPopup(), "预约成功") != null);
        ShareSteps.popup().findViewById(R.id.tv_confirm).performClick();
        ToGetCarActivity toCar = TestEnv.next(home, ToGetCarActivity.class);
        TestEnv.await(() -> car.equals(TestEnv.text(toCar, R.id.tv_car_model_and_plate_number)));
        // The free hold shows as a countdown; a billed reservation shows 已用车 instead.
        assertEquals("取车倒计时", TestEnv.text(toCar, R.id.tv_time_desc));

        // chosen at once, while the screen's first route attempt (before the order came) is still to be retried
        toCar.findViewById(R.id.tv_navigate).performClick();
        ShareSteps.popup().findViewById(R.id.iv_walk).performClick();
        // Only the started intent is checked; the navigation screen itself is never built.
        assertEquals(NavigateActivity.class.getName(), TestEnv.nextStarted(toCar).getComponent().getClassName());
        // Runs the main looper 20 times for 100 ms each, so the pending route retry and the
        // countdown's ticks run.
        ShareSteps.passSeconds(2);
        // Two seconds into a 15-minute hold the countdown reads about 14分58秒; 15 is allowed as
        // well, in case the countdown has not yet ticked.
        assertTrue(TestEnv.text(toCar, R.id.tv_time).matches("1[45]分\\d+秒"));

        toCar.findViewById(R.id.tv_flashing_light).performClick();
        // The popup's confirm sends the flash request; the toast appears only once the server has
        // answered.
        ShareSteps.popup().findViewById(R.id.tv_confirm).performClick();
        TestEnv.toast("闪灯成功，请留意车辆灯光");

        // Inside the free hold no payment choice comes up; after it, cancelling first asks how to
        // pay.
        toCar.findViewById(R.id.base_head_right_text).performClick();
        TestEnv.toast("取消成功");
        assertTrue(toCar.isFinishing());
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(toCar, "user");
        // -1 is the cached order state for no order at all.
        assertEquals(-1, user.getShared_order_state());
        int orderId = toCar.getIntent().getIntExtra("orderId", 0);
        String detail = ShareSteps.me().post("shared/orderDetail", "\"order_id\":" + orderId + ",\"type\":2");
        // The server keeps the cancelled order with state "4".
        assertEquals("4", JsonUtils.getFieldValue(detail, "state"));
    }

    /**
     * B6, B7, B8: at the car, the previous renter's report shows; the inspection needs all four
     * photos, then sends them with the tags and remark (all four kept, as the next renter sees
     * them); the car in use opens and locks its doors over the network.
     */
    @Test
    public void inspectTakeAndUseTheCar() {
        // Read before any user signs in, so this names the same nearest car the new user's first
        // card shows.
        String device = ShareSteps.carsHere().get(0).getAsJsonObject().get("device_id").getAsString();
        Phone earlier = Phone.renter(backend);
        // An earlier renter's report (one tag and a remark) becomes the previous-car information
        // for the next renter.
        earlier.returnAndPay(earlier.take(device, "[\"车身凹陷\"]", "前保险杠凹陷"));

        // Signed in last, so ShareSteps.me() and cachedUser() now refer to this user, not the
        // earlier renter.
        ShareSteps.rentingUser(backend, "0");
        MainActivity home = ShareSteps.openFromHub();
        ShareSteps.showCars(home).findViewById(R.id.tv_use_car).performClick();
        TestEnv.await(() -> TestEnv.find(TestEnv.shownPopup(), "预约成功") != null);
        ShareSteps.popup().findViewById(R.id.tv_confirm).performClick();
        ToGetCarActivity toCar = TestEnv.next(home, ToGetCarActivity.class);
        TestEnv.await(() -> !TestEnv.text(toCar, R.id.tv_car_model_and_plate_number).isEmpty());

        toCar.findViewById(R.id.tv_open_the_door).performClick();
        // Declining to open the door leads to the previous renter's report rather than to the
        // inspection.
        ShareSteps.popup().findViewById(R.id.tv_cancel).performClick();
        PreviousCarInfoActivity previous = TestEnv.next(toCar, PreviousCarInfoActivity.class);
        TestEnv.await(() -> "前保险杠凹陷".equals(TestEnv.text(previous, R.id.et_takingcars_remark)));
        RecyclerView previousTags = previous.findViewById(R.id.rv_tags);
        // The tag list fills asynchronously, so the test waits for its single row.
        TestEnv.await(() -> previousTags.getChildCount() == 1);
        assertEquals("车身凹陷", ((TextView) previousTags.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());

        toCar.findViewById(R.id.tv_open_the_door).performClick();
        // Confirming opens the inspection screen.
        ShareSteps.popup().findViewById(R.id.tv_confirm).performClick();
        TakingCarActivity taking = TestEnv.next(toCar, TakingCarActivity.class);
        taking.findViewById(R.id.tv_takingcars_commit).performClick();
        // Sent with no photos at all, the form names the front photo first.
        TestEnv.toast("请拍摄车头照片");
        int[] sides = {R.id.iv_takingcars_one, R.id.iv_takingcars_two, R.id.iv_takingcars_three, R.id.iv_takingcars_four};
        // One colour for each side, so the four uploaded files differ and the set of photos below
        // can reach four.
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < sides.length; i++) {
            taking.findViewById(sides[i]).performClick();
            ShareSteps.popup().findViewById(R.id.tv_take_photo).performClick();
            ShareSteps.takePhoto(taking, colours[i]);
        }
        RecyclerView tags = taking.findViewById(R.id.rv_tags);
        // Waits for at least three tags so the third exists to be tapped.
        TestEnv.await(() -> tags.getChildCount() > 2);
        tags.getChildAt(0).performClick();
        // The first and third tags are chosen; the server returns them as 车身划痕 and 车内脏乱.
        tags.getChildAt(2).performClick();
        ((EditText) taking.findViewById(R.id.et_takingcars_remark)).setText("后座有水渍");
        taking.findViewById(R.id.tv_takingcars_commit).performClick();
        ToUseCarActivity using = TestEnv.next(taking, ToUseCarActivity.class);

        // what the next renter of this car is shown
        String report = Phone.renter(backend).post("shared/prevOrderValidInfo", "\"device_id\":\"" + device + "\",\"type\":2");
        assertEquals("[\"车身划痕\",\"车内脏乱\"]", JsonUtils.getFieldValue(report, "flag"));
        assertEquals("后座有水渍", JsonUtils.getFieldValue(report, "remark"));
        Set<String> photos = new HashSet<>();
        for (String side : new String[]{"car_front", "car_back", "car_left", "car_right"}) {
            byte[] photo = ShareSteps.download(JsonUtils.getFieldValue(report, side));
            assertTrue(side, photo.length > 0);
            // Photos are compared by their bytes, so two identical uploads would count as one.
            photos.add(Arrays.toString(photo));
        }
        // Four distinct photos means no side was dropped or overwritten by another.
        assertEquals(4, photos.size());

        TestEnv.await(() -> !TestEnv.text(using, R.id.tv_plate_number).isEmpty());
        using.findViewById(R.id.tv_open_the_door).performClick();
        ShareSteps.popup().findViewById(R.id.tv_confirm).performClick();
        TestEnv.toast("开门成功");
        int order = using.getIntent().getIntExtra("orderId", 0);
        // The door state is read from the server: "0" once opened, "1" once locked.
        assertEquals("0", JsonUtils.getFieldValue(ShareSteps.me().post("shared/getDeviceStateByOrderId", "\"order_id\":" + order), "door_state"));
        using.findViewById(R.id.tv_close_the_door).performClick();
        ShareSteps.popup().findViewById(R.id.tv_confirm).performClick();
        TestEnv.toast("锁门成功");
        assertEquals("1", JsonUtils.getFieldValue(ShareSteps.me().post("shared/getDeviceStateByOrderId", "\"order_id\":" + order), "door_state"));
    }

    /**
     * B9, B10, B11, B12, B13, C11: a trip driven for an hour and parked away from any site is
     * returned once the doors are shut (floor and two photos needed), paid from the wallet with a
     * coupon picked for it; my orders then opens the finished trip, whose breakdown adds up to
     * what was paid, and its violation record.
     */
    @Test
    public void returnPayAndLookBack() {
        // The wallet holds 100 yuan after the deposit, enough for the fare.
        String phone = ShareSteps.rentingUser(backend, "100");
        // Coupon 1, listed later as 新人红包, takes 10 yuan off the fare.
        ShareSteps.me().post("mycoupon/receive_coupon", "\"coupon_id\":1");
        com.google.gson.JsonObject car = ShareSteps.carsHere().get(0).getAsJsonObject();
        String device = car.get("device_id").getAsString();
        // The car is taken straight through the server, so the trip starts without the pick-up
        // screens.
        int order = ShareSteps.me().take(device, null, null);
        // Moves the server's clock an hour on, so at least 60 minutes are billed.
        backend.share().passMinutes(60);
        // Recorded on this car's plate, so the finished trip's violation record shows it.
        backend.share().recordViolation(car.get("plate_number").getAsString(), "福田区深南大道", "闯红灯", 200, 6);
        // The same position returningAtASiteIsFree uses for away from every site, so the 10-yuan
        // service fee applies.
        backend.share().drive(order, 12, 22.5551, 114.0566);

        MainActivity home = ShareSteps.openFromHub();
        // State 1 is a car in use; the home's button then opens the in-use screen.
        TestEnv.await(() -> ShareSteps.cachedUser().getShared_order_state() == 1);
        home.findViewById(R.id.tv_using_state).performClick();
        ToUseCarActivity using = TestEnv.next(home, ToUseCarActivity.class);
        TestEnv.await(() -> !TestEnv.text(using, R.id.tv_plate_number).isEmpty());
        // the pay window shows the fare as the trip screen read it when it opened, between these two readings
        // (the share clock bills whole minutes, and a minute may turn in between)
        String earlier = JsonUtils.getFieldValue(ShareSteps.me().post("shared/orderDetail", "\"order_id\":" + order + ",\"type\":2"), "price");
        using.findViewById(R.id.tv_return_car).performClick();
        StrokeDetailActivity detail = TestEnv.next(using, StrokeDetailActivity.class);
        TestEnv.await(() -> detail.findViewById(R.id.tv_commit).isEnabled());
        String later = JsonUtils.getFieldValue(ShareSteps.me().post("shared/orderDetail", "\"order_id\":" + order + ",\"type\":2"), "price");
        // The doors are unlocked behind the app's back, so the first return attempt is refused.
        ShareSteps.me().post("shared/unlock", "\"device_id\":\"" + device + "\"");
        detail.findViewById(R.id.tv_commit).performClick();
        TestEnv.toast("请先关好车门");
        ShareSteps.me().post("shared/lock", "\"device_id\":\"" + device + "\"");
        detail.findViewById(R.id.tv_commit).performClick();
        // The return screen was started for a result, so it is built here from that intent.
        Intent returning = TestEnv.nextStarted(detail);
        ReturnCarActivity giveBack = Robolectric.buildActivity(ReturnCarActivity.class, returning).setup().get();
        giveBack.findViewById(R.id.tv_commit).performClick();
        // The floor is checked before any photo.
        TestEnv.toast("请选择停车楼层");
        giveBack.findViewById(R.id.tv_floor).performClick();
        // pick turns the wheel up to 200 times until 地面 sits in its middle row.
        ShareSteps.pick("wheel", "地面");
        giveBack.findViewById(R.id.tv_commit).performClick();
        TestEnv.toast("请拍摄车辆正面照片");
        giveBack.findViewById(R.id.iv_environment_face).performClick();
        ShareSteps.popup().findViewById(R.id.tv_take_photo).performClick();
        ShareSteps.takePhoto(giveBack, Color.GRAY);
        giveBack.findViewById(R.id.iv_environment_beyond).performClick();
        ShareSteps.popup().findViewById(R.id.tv_take_photo).performClick();
        ShareSteps.takePhoto(giveBack, Color.DKGRAY);
        giveBack.findViewById(R.id.tv_commit).performClick();
        TestEnv.toast("还车成功");
        // Handing the return screen's result back to the trip screen brings up the pay popup.
        shadowOf(detail).receiveResult(returning, shadowOf(giveBack).getResultCode(), shadowOf(giveBack).getResultIntent());

        // the fare the server settled when the car was given back (the clock may have passed a minute)
        String fare = JsonUtils.getFieldValue(ShareSteps.me().post("shared/orderDetail", "\"order_id\":" + order + ",\"type\":2"), "price");
        View pay = ShareSteps.popup();
        String total = ((TextView) pay.findViewById(R.id.tv_stroke_price)).getText().toString();
        // The popup shows the fare read when the trip screen opened; Float formatting turns
        // "70.00" into "合计70.0元", so the test finds which of the two readings matches.
        String shown = total.equals("合计" + Float.parseFloat(earlier) + "元") ? earlier : later;
        assertEquals("合计" + Float.parseFloat(shown) + "元", total);
        pay.findViewById(R.id.tv_coupon_price).performClick();
        Intent choosing = TestEnv.nextStarted(detail);
        UsefulCouponActivity coupons = Robolectric.buildActivity(UsefulCouponActivity.class, choosing).setup().get();
        RecyclerView list = coupons.findViewById(R.id.rv_order);
        TestEnv.await(() -> list.getChildCount() == 1);
        assertEquals("新人红包", ((TextView) list.getChildAt(0).findViewById(R.id.item_coupon_title)).getText().toString());
        list.getChildAt(0).performClick();
        shadowOf(detail).receiveResult(choosing, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // What the wallet is charged: the settled fare less the 10-yuan coupon.
        BigDecimal due = new BigDecimal(fare).subtract(BigDecimal.TEN);
        // The popup's total drops by the coupon, e.g. 80.0 shown becomes "合计70.0元".
        assertEquals("合计" + new BigDecimal(shown).subtract(BigDecimal.TEN).floatValue() + "元", ((TextView) pay.findViewById(R.id.tv_stroke_price)).getText().toString());
        pay.findViewById(R.id.tv_payment_balance).performClick();
        TestEnv.toast("支付成功");
        assertEquals(-1, ShareSteps.cachedUser().getShared_order_state());
        String user = JsonUtils.getFieldValue(ShareSteps.me().post("user/personalinformation", ""), "user");
        // The balance after payment, at two decimals: a due of 14.00 would leave "86.00".
        assertEquals(new BigDecimal("100").subtract(due).setScale(2).toPlainString(), JsonUtils.getFieldValue(user, "balance"));

        home.findViewById(R.id.title_bar_right_menu).performClick();
        PersonalCenterAty centre = TestEnv.next(home, PersonalCenterAty.class);
        centre.findViewById(R.id.left_order).performClick();
        MyOrderActivity orders = TestEnv.next(centre, MyOrderActivity.class);
        RecyclerView trips = orders.findViewById(R.id.rv_order);
        TestEnv.await(() -> trips.getChildCount() > 0);
        // This user's only order is the trip just paid.
        trips.getChildAt(0).performClick();
        StrokeCompleteActivity done = TestEnv.next(orders, StrokeCompleteActivity.class);
        TestEnv.await(() -> !TestEnv.text(done, R.id.tv_amount).isEmpty());
        assertEquals("¥" + due.toPlainString(), TestEnv.text(done, R.id.tv_amount));
        assertEquals("余额支付", TestEnv.text(done, R.id.tv_payment));
        BigDecimal start = yuan(done, R.id.tv_starting_price);
        BigDecimal time = yuan(done, R.id.tv_time_expenses);
        BigDecimal service = yuan(done, R.id.tv_return_service_price);
        BigDecimal energy = yuan(done, R.id.tv_extra_energy_price);
        BigDecimal coupon = yuan(done, R.id.tv_coupon);
        // Start, time, service and energy fees less the coupon must equal the amount paid;
        // compareTo ignores differences of scale such as 10 and 10.00.
        assertEquals(0, due.compareTo(start.add(time).add(service).add(energy).subtract(coupon)));
        int minutes = Integer.parseInt(TestEnv.text(done, R.id.tv_use_time).replace("分钟", ""));
        assertTrue(minutes >= 60);
        // Time is billed at 0.20 yuan a minute, e.g. 61 minutes gives 12.20.
        assertEquals(0, new BigDecimal("0.20").multiply(BigDecimal.valueOf(minutes)).compareTo(time));
        // The service fee of 10 comes from parking away from every site.
        assertEquals(0, BigDecimal.TEN.compareTo(service));
        assertEquals(0, BigDecimal.TEN.compareTo(coupon));

        done.findViewById(R.id.tv_violation_inquiry).performClick();
        ViolationInquiryActivity violation = TestEnv.next(done, ViolationInquiryActivity.class);
        TestEnv.await(() -> !TestEnv.text(violation, R.id.tv_number).isEmpty());
        // The violation screen names the car as "model | plate".
        assertEquals(car.get("model").getAsString() + " | " + car.get("plate_number").getAsString(), TestEnv.text(violation, R.id.tv_number));
        assertTrue(TestEnv.text(violation, R.id.tv_desc).contains("闯红灯"));
    }

    /**
     * B10: a returned trip awaiting payment, resumed from the home's button, is paid with WeChat:
     * WeChat's unpaid answer leaves it to pay; its paid answer closes the trip.
     */
    @Test
    public void payTheTripWithWeChat() {
        // The wallet stays empty, so the trip can only be paid through WeChat.
        ShareSteps.rentingUser(backend, "0");
        String device = ShareSteps.carsHere().get(0).getAsJsonObject().get("device_id").getAsString();
        int order = ShareSteps.me().take(device, null, null);
        // Returned straight through the server, the order waits for payment (cached state 2).
        ShareSteps.me().post("shared/returnCar", "\"order_id\":" + order + ",\"type\":2,\"floor\":\"B1\",\"remark\":\"\"");

        MainActivity home = ShareSteps.openFromHub();
        TestEnv.await(() -> ShareSteps.cachedUser().getShared_order_state() == 2);
        home.findViewById(R.id.tv_using_state).performClick();
        StrokeDetailActivity detail = TestEnv.next(home, StrokeDetailActivity.class);
        // The button reads 去支付 as soon as the screen opens, before it is enabled.
        assertEquals("去支付", TestEnv.text(detail, R.id.tv_commit));
        TestEnv.await(() -> detail.findViewById(R.id.tv_commit).isEnabled());
        detail.findViewById(R.id.tv_commit).performClick();
        ShareSteps.popup().findViewById(R.id.tv_payment_wx).performClick();
        // Skips started intents until the WeChat answer screen, checks it reports unpaid (-2), and
        // runs it.
        ShareSteps.weChatAnswers(detail);
        assertFalse(detail.isFinishing());
        // An unpaid answer leaves both the screen and the order state as they were.
        assertEquals(2, ShareSteps.cachedUser().getShared_order_state());

        // An answer with errcode 0 closes the trip and clears the cached order state.
        ShareSteps.weChatPaid();
        TestEnv.toast("支付成功");
        assertTrue(detail.isFinishing());
        assertEquals(-1, ShareSteps.cachedUser().getShared_order_state());
    }

    /**
     * B14: the waiting-for-the-car screen (opened by name: nothing in the app starts it) shows the
     * reserved car from its order detail and cancels it within the free hold.
     */
    @Test
    public void waitForTheCarAndCancel() {
        ShareSteps.rentingUser(backend, "0");
        String device = ShareSteps.carsHere().get(0).getAsJsonObject().get("device_id").getAsString();
        // Reserved through the server, so no reservation popup or pick-up screen is involved.
        int order = Integer.parseInt(JsonUtils.getFieldValue(ShareSteps.me().post("shared/useCar", "\"device_id\":\"" + device + "\",\"type\":2"), "order_id"));
        OrderDetailBean.DataBean reserved = new com.google.gson.Gson().fromJson(
                ShareSteps.me().post("shared/orderDetail", "\"order_id\":" + order + ",\"type\":2"), OrderDetailBean.DataBean.class);
        // The screen takes the whole order detail under "orderData" and reads the car from it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WaitingForTheCarActivity.class).putExtra("orderData", reserved);
        WaitingForTheCarActivity waiting = Robolectric.buildActivity(WaitingForTheCarActivity.class, open).setup().get();
        assertEquals("取车倒计时", TestEnv.text(waiting, R.id.tv_time_title));
        assertEquals("车牌号：" + reserved.getPlate_number(), TestEnv.text(waiting, R.id.tv_plate_number));
        waiting.findViewById(R.id.tv_cancel).performClick();
        TestEnv.toast("取消成功");
        assertTrue(waiting.isFinishing());
        // The cancelled order's server state is "4", as it is when cancelling from the pick-up
        // screen.
        assertEquals("4", JsonUtils.getFieldValue(ShareSteps.me().post("shared/orderDetail", "\"order_id\":" + order + ",\"type\":2"), "state"));
    }

    /**
     * Strips the ¥ sign and parses what remains; a field with no number in it makes the BigDecimal
     * constructor throw.
     */
    private static BigDecimal yuan(android.app.Activity a, int id) {
        return new BigDecimal(TestEnv.text(a, id).replace("¥", ""));
    }
}
