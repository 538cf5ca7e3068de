package cn.seldenor.share;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.ui.activity.StrokeDetailActivity;
import cn.seldenor.share.newenergy.ui.activity.ToGetCarActivity;
import cn.seldenor.share.newenergy.ui.activity.ToUseCarActivity;
import cn.seldenor.share.ui.activity.DepositActivity;
import cn.seldenor.share.ui.activity.MainActivity;
import cn.seldenor.share.ui.activity.ModifyIdentityAuthenticationActivity;
import cn.seldenor.share.ui.activity.PersonalCenterAty;
import vellanix.ezcx.net.apublic.utils.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules car sharing rests on: deposit, the order states, the share clock's fees, where a car is returned, the forms' checks. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestEnv.start();
    }

    /**
     * B4, C8: a certified user with no deposit is sent to pay it; a Sesame credit score under the
     * threshold frees no one, and the server will not reserve for that user; WeChat pays it only
     * when it answers paid.
     */
    @Test
    public void noDepositNoCar() {
        TestEnv.signInNewUser();
        ShareSteps.me().sendIdentity();
        backend.share().approveIdentity(ShareSteps.uid());
        MainActivity home = ShareSteps.openFromHub();
        TestEnv.await(() -> ShareSteps.cachedUser().getShared_certify() == 1);
        View card = ShareSteps.showCars(home);
        card.findViewById(R.id.tv_use_car).performClick();
        DepositActivity deposit = TestEnv.next(home, DepositActivity.class);
        TestEnv.await(() -> "缴纳押金".equals(TestEnv.text(deposit, R.id.tv_deposit_commit)));
        View zhima = ShareSteps.popup();
        assertTrue(((TextView) zhima.findViewById(R.id.tv_prompt_desc)).getText().toString().contains("600"));
        zhima.findViewById(R.id.tv_confirm).performClick();
        TestEnv.await(() -> TestEnv.find(TestEnv.shownPopup(), "芝麻信用认证未通过，请缴纳押金") != null);
        assertEquals("缴纳押金", TestEnv.text(deposit, R.id.tv_deposit_commit));
        String device = ShareSteps.carsHere().get(0).getAsJsonObject().get("device_id").getAsString();
        String refused = TestEnv.post("shared/useCar", "{\"uid\":" + ShareSteps.uid() + ",\"token\":\"" + ShareSteps.token()
                + "\",\"device_id\":\"" + device + "\",\"type\":2}");
        assertEquals("-1", JsonUtils.getFieldValue(refused, "status"));

        // C8: the deposit by WeChat: unpaid, still to pay; paid, it can be refunded
        deposit.findViewById(R.id.tv_deposit_commit).performClick();
        ShareSteps.popup().findViewById(R.id.tv_payment_wx).performClick();
        ShareSteps.weChatAnswers(deposit);
        assertEquals("缴纳押金", TestEnv.text(deposit, R.id.tv_deposit_commit));
        ShareSteps.weChatPaid();
        assertEquals("申请退款", TestEnv.text(deposit, R.id.tv_deposit_commit));
        assertEquals(1, ShareSteps.cachedUser().getShared_certify_pay_state());
    }

    /** B4, C8: a Sesame credit score from the threshold up waives the deposit, and the car can be reserved. */
    @Test
    public void sesameCreditWaivesTheDeposit() {
        TestEnv.signIn("13800138000", "abc12345");
        ShareSteps.me().sendIdentity();
        backend.share().approveIdentity(ShareSteps.uid());
        MainActivity home = ShareSteps.openFromHub();
        TestEnv.await(() -> ShareSteps.cachedUser().getShared_certify() == 1);
        ShareSteps.showCars(home).findViewById(R.id.tv_use_car).performClick();
        DepositActivity deposit = TestEnv.next(home, DepositActivity.class);
        TestEnv.await(() -> "缴纳押金".equals(TestEnv.text(deposit, R.id.tv_deposit_commit)));
        View zhima = ShareSteps.popup();
        assertTrue(((TextView) zhima.findViewById(R.id.tv_prompt_desc)).getText().toString().contains("720"));
        zhima.findViewById(R.id.tv_confirm).performClick();
        TestEnv.await(() -> TestEnv.find(TestEnv.shownPopup(), "芝麻信用认证成功，已为您免除押金") != null);
        assertEquals("芝麻信用免押金", TestEnv.text(deposit, R.id.tv_deposit_commit));
        assertFalse(deposit.findViewById(R.id.tv_deposit_commit).isEnabled());

        MainActivity again = ShareSteps.openFromHub();
        TestEnv.await(() -> ShareSteps.cachedUser().getShared_certify_zm_state() == 1);
        ShareSteps.showCars(again).findViewById(R.id.tv_use_car).performClick();
        TestEnv.await(() -> TestEnv.find(TestEnv.shownPopup(), "预约成功") != null);
        ShareSteps.popup().findViewById(R.id.tv_confirm).performClick();
        ToGetCarActivity toCar = TestEnv.next(again, ToGetCarActivity.class);
        ShareSteps.me().post("shared/cancelOrder", "\"order_id\":" + toCar.getIntent().getIntExtra("orderId", 0) + ",\"pay_code\":0,\"type\":2");
    }

    /**
     * B5 and the share clock: a reservation is held free for 15 minutes, then billed by the
     * minute; cancelling then asks how to pay the minutes, and the wallet pays them.
     */
    @Test
    public void cancellingAfterTheFreeHoldCosts() {
        String phone = ShareSteps.rentingUser(backend, "10");
        MainActivity home = ShareSteps.openFromHub();
        ShareSteps.showCars(home).findViewById(R.id.tv_use_car).performClick();
        TestEnv.await(() -> TestEnv.find(TestEnv.shownPopup(), "预约成功") != null);
        ShareSteps.popup().findViewById(R.id.tv_confirm).performClick();
        ToGetCarActivity early = TestEnv.next(home, ToGetCarActivity.class);
        TestEnv.await(() -> "取车倒计时".equals(TestEnv.text(early, R.id.tv_time_desc)));

        backend.share().passMinutes(20);
        ToGetCarActivity late = org.robolectric.Robolectric.buildActivity(ToGetCarActivity.class, early.getIntent()).setup().get();
        TestEnv.await(() -> "已用车".equals(TestEnv.text(late, R.id.tv_time_desc)));
        // the minutes billed since the hold ran out: 5, or 6 once a real second has passed too
        TestEnv.await(() -> TestEnv.text(late, R.id.tv_time).matches("[56]分钟"));
        late.findViewById(R.id.base_head_right_text).performClick();
        ShareSteps.popup().findViewById(R.id.tv_payment_balance).performClick();
        TestEnv.toast("取消成功");
        assertTrue(late.isFinishing());
        // 5 billed minutes (the hold's end to now) at 0.20 yuan
        String balance = JsonUtils.getFieldValue(ShareSteps.me().post("user/wallet", ""), "balance");
        assertTrue(balance, "9.00".equals(balance) || "8.80".equals(balance));
    }

    /** The share clock: after the day's free reservations, a car reserved is billed from the start. */
    @Test
    public void freeReservationsRunOut() {
        ShareSteps.rentingUser(backend, "0");
        String device = ShareSteps.carsHere().get(0).getAsJsonObject().get("device_id").getAsString();
        for (int i = 0; i < 3; i++) {
            String order = JsonUtils.getFieldValue(ShareSteps.me().post("shared/useCar", "\"device_id\":\"" + device + "\",\"type\":2"), "order_id");
            ShareSteps.me().post("shared/cancelOrder", "\"order_id\":" + order + ",\"pay_code\":0,\"type\":2");
        }
        MainActivity home = ShareSteps.openFromHub();
        ShareSteps.showCars(home).findViewById(R.id.tv_use_car).performClick();
        TestEnv.await(() -> TestEnv.find(TestEnv.shownPopup(), "预约成功") != null);
        assertEquals("车辆已为您保留，今日还可免费预约0次", ((TextView) ShareSteps.popup().findViewById(R.id.tv_prompt_desc)).getText().toString());
        ShareSteps.popup().findViewById(R.id.tv_confirm).performClick();
        ToGetCarActivity toCar = TestEnv.next(home, ToGetCarActivity.class);
        TestEnv.await(() -> "已用车".equals(TestEnv.text(toCar, R.id.tv_time_desc)));
    }

    /**
     * A1 and the order states: the home's button resumes the order where it stands (to the car,
     * in use, to pay) and, with none, shows the cars.
     */
    @Test
    public void homeButtonFollowsTheOrder() {
        ShareSteps.rentingUser(backend, "50");
        String device = ShareSteps.carsHere().get(0).getAsJsonObject().get("device_id").getAsString();
        int order = Integer.parseInt(JsonUtils.getFieldValue(ShareSteps.me().post("shared/useCar", "\"device_id\":\"" + device + "\",\"type\":2"), "order_id"));
        assertEquals(ToGetCarActivity.class, resume(0));
        ShareSteps.me().post("shared/validCar", "\"order_id\":" + order + ",\"type\":2,\"lat\":22.5431,\"lng\":114.0579");
        assertEquals(ToUseCarActivity.class, resume(1));
        ShareSteps.me().post("shared/returnCar", "\"order_id\":" + order + ",\"type\":2,\"floor\":\"B1\",\"remark\":\"\"");
        assertEquals(StrokeDetailActivity.class, resume(2));
        ShareSteps.me().post("shared/payOrder", "\"order_id\":" + order + ",\"pay_code\":4,\"type\":2");
        MainActivity home = ShareSteps.openFromHub();
        TestEnv.await(() -> ShareSteps.cachedUser().getShared_order_state() == -1);
        assertEquals(View.VISIBLE, ShareSteps.showCars(home).getVisibility());
    }

    /** The screen the home's button opens once the app knows the order's state. */
    private static Class<?> resume(int state) {
        MainActivity home = ShareSteps.openFromHub();
        TestEnv.await(() -> ShareSteps.cachedUser().getShared_order_state() == state);
        home.findViewById(R.id.tv_using_state).performClick();
        try {
            return Class.forName(TestEnv.nextStarted(home).getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * B9: away from every site the trip carries the free-return fee (区域服务费); parked at a
     * site it does not.
     */
    @Test
    public void returningAtASiteIsFree() {
        ShareSteps.rentingUser(backend, "0");
        String device = ShareSteps.carsHere().get(0).getAsJsonObject().get("device_id").getAsString();
        int order = ShareSteps.me().take(device, null, null);
        backend.share().drive(order, 3, 22.5551, 114.0566);
        assertTrue(tripInfo().contains("网点外还车：+10.00元（区域服务费）"));
        // the 购物公园 site
        backend.share().drive(order, 3, 22.5334, 114.0519);
        assertFalse(tripInfo().contains("网点外还车"));
        ShareSteps.me().post("shared/returnCar", "\"order_id\":" + order + ",\"type\":2,\"floor\":\"B1\",\"remark\":\"\"");
        assertEquals("0.00", JsonUtils.getFieldValue(ShareSteps.me().post("shared/orderDetail", "\"order_id\":" + order + ",\"type\":2"), "freedom_price"));
    }

    /** The trip as the return screen of the car in use shows it. */
    private static String tripInfo() {
        MainActivity home = ShareSteps.openFromHub();
        TestEnv.await(() -> ShareSteps.cachedUser().getShared_order_state() == 1);
        home.findViewById(R.id.tv_using_state).performClick();
        ToUseCarActivity using = TestEnv.next(home, ToUseCarActivity.class);
        TestEnv.await(() -> !TestEnv.text(using, R.id.tv_plate_number).isEmpty());
        using.findViewById(R.id.tv_return_car).performClick();
        StrokeDetailActivity detail = TestEnv.next(using, StrokeDetailActivity.class);
        TestEnv.await(() -> detail.findViewById(R.id.tv_commit).isEnabled());
        return TestEnv.text(detail, R.id.tv_order_info);
    }

    /** C1, C5: the identity forms name what is missing, in order, before anything is sent. */
    @Test
    public void identityFormsNameWhatIsMissing() {
        TestEnv.signInNewUser();
        MainActivity home = ShareSteps.openFromHub();
        home.findViewById(R.id.title_bar_right_menu).performClick();
        PersonalCenterAty centre = TestEnv.next(home, PersonalCenterAty.class);
        centre.findViewById(R.id.left_authentication).performClick();
        ModifyIdentityAuthenticationActivity identity = TestEnv.next(centre, ModifyIdentityAuthenticationActivity.class);
        View one = identity.getSupportFragmentManager().getFragments().get(0).getView();
        one.findViewById(R.id.authentication_identity_card_zm).performClick();
        ShareSteps.answer(identity, "take_photo");
        one.findViewById(R.id.authentication_commit).performClick();
        TestEnv.toast("请上传身份证国徽面");
        one.findViewById(R.id.authentication_identity_card_fm).performClick();
        ShareSteps.answer(identity, "take_photo");
        ((EditText) one.findViewById(R.id.authentication_name)).setText("韩梅梅");
        one.findViewById(R.id.authentication_commit).performClick();
        TestEnv.toast("请输入身份证号");
        ((EditText) one.findViewById(R.id.authentication_idcard)).setText("440301199508081234");
        one.findViewById(R.id.authentication_commit).performClick();
        ShareSteps.answer(identity, "show_face");

        View two = identity.getSupportFragmentManager().getFragments().get(1).getView();
        two.findViewById(R.id.authentication_licence_zm).performClick();
        ShareSteps.answer(identity, "take_photo");
        two.findViewById(R.id.authentication_commit).performClick();
        TestEnv.toast("请上传驾驶证副页");
        two.findViewById(R.id.authentication_licence_fm).performClick();
        ShareSteps.answer(identity, "take_photo");
        ((EditText) two.findViewById(R.id.authentication_driving_type)).setText("C1");
        two.findViewById(R.id.authentication_commit).performClick();
        TestEnv.toast("请完善驾驶证信息");
        assertFalse(identity.isFinishing());
        String user = JsonUtils.getFieldValue(ShareSteps.me().post("user/personalinformation", ""), "user");
        assertEquals("0", JsonUtils.getFieldValue(user, "shared_certify"));
    }
}
