/*
 * Drives the rental screens end to end under Robolectric, against a backend started fresh for each
 * test, with each test walking one renter journey through real activities. Every test signs a user
 * in and opens the hub's rental tab. It then follows each started intent to the next screen with
 * TestEnv.next, and polls with TestEnv.await wherever a screen waits on a server reply. Renters,
 * certified users and finished orders come from the Rental helpers and the backend's rental
 * controls. Server state is checked by posting to the same API the app uses.
 */
package cn.seldenor.yunda.carrental;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.ui.activity.CustomerServiceAty;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import cn.seldenor.ezcx.cbcxclient.wxapi.WXPayEntryActivity;
import cn.seldenor.yunda.carrental.adapter.CarListAdapter;
import cn.seldenor.yunda.carrental.model.bean.CarListBean;
import cn.seldenor.yunda.carrental.ui.activity.CarDetailActivity;
import cn.seldenor.yunda.carrental.ui.activity.CarrentalDepositAty;
import cn.seldenor.yunda.carrental.ui.activity.CarrentalModifyIdentityAuthenticationAty;
import cn.seldenor.yunda.carrental.ui.activity.ReauthenticationAty;
import cn.seldenor.yunda.carrental.ui.activity.WaitingVerifyActivity;
import cn.seldenor.yunda.carrental.ui.activity.CommitOrderAty;
import cn.seldenor.yunda.carrental.ui.activity.EvaluationActivity;
import cn.seldenor.yunda.carrental.ui.activity.MyCouponAty;
import cn.seldenor.yunda.carrental.ui.activity.MyOrderActivity;
import cn.seldenor.yunda.carrental.ui.activity.OrderDeatilActivity;
import cn.seldenor.yunda.carrental.ui.activity.PayDetailActivity;
import cn.seldenor.yunda.carrental.ui.activity.PayMentActivity;
import cn.seldenor.ezcx.cbcxclient.wxapi.WXPayEntryActivity;
import cn.seldenor.yunda.carrental.ui.activity.SelectDateAty;
import cn.seldenor.yunda.carrental.ui.activity.CarrentalListAty;
import cn.seldenor.yunda.carrental.ui.fragment.CarrentalFragment;

import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The renter's jobs of car rental (R1..R16), from the hub's 租车 tab. */
@RunWith(RobolectricTestRunner.class)
public class RenterJobsTest {

    /**
     * Comes from TestEnv.start and is used to build renters and to move orders on from the owner's
     * side; JUnit makes a new test instance for each test, so it is not shared between tests.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        // Starting the backend before each test gives every test its own server state, so coupons,
        // balances and orders made in one test do not reach another.
        backend = TestEnv.start();
    }

    /**
     * R1 home with the best-rated cars, R2 the cars near by filtered by day price, R3 narrowed to a brand
     * and model, R4 a car's detail with its reviews, R16 customer service from the tab.
     */
    @Test
    public void browseFilterAndOpenACar() {
        // A fresh user with no identity and no deposit is enough here, because this test only
        // browses and never books.
        TestEnv.signInNewUser();
        MainActivity main = Rental.hub();
        CarrentalFragment tab = Rental.rentalTab(main);
        // The best-rated cars arrive from the server, so the first card is empty until the reply
        // lands; waiting for any text before asserting keeps the assertions from racing that
        // reply.
        TestEnv.await(() -> TestEnv.text(main, R.id.car_type_1).length() > 0);
        assertEquals("宝马3系   2.0L", TestEnv.text(main, R.id.car_type_1));
        assertEquals("￥458.00/天", TestEnv.text(main, R.id.tv_price_1));

        main.findViewById(R.id.tv_all).performClick();
        CarrentalListAty list = TestEnv.next(main, CarrentalListAty.class);
        // More than two items means the unfiltered list has loaded, so the price filter is later
        // seen to narrow a real list rather than an empty one.
        TestEnv.await(() -> list.getCarListAdapter() != null && list.getCarListAdapter().getItemCount() > 2);
        list.findViewById(R.id.select_3).performClick();
        Rental.tap(Rental.popup(), "150-300");
        // The filtered list comes back from the server, so the test polls until every listed car
        // falls inside the chosen band instead of checking once.
        TestEnv.await(() -> allPricedIn(list.getCarListAdapter(), 150, 300));

        list.findViewById(R.id.tv_alltype).performClick();
        Rental.pickModel(list, "丰田", "卡罗拉");
        // The brand and model pick must leave exactly one car, and that car must be the chosen
        // model.
        TestEnv.await(() -> list.getCarListAdapter().getItemCount() == 1
                && "丰田卡罗拉".equals(list.getCarListAdapter().getMDatas().get(0).getCar_model()));

        Rental.tap(list.findViewById(R.id.rv_car_list), "丰田卡罗拉");
        CarDetailActivity detail = TestEnv.next(list, CarDetailActivity.class);
        TestEnv.await(() -> "丰田卡罗拉".equals(TestEnv.text(detail, R.id.car_name)));
        assertEquals("粤B2C567", TestEnv.text(detail, R.id.tv_carnum));
        // Reviews load after the detail itself, so the review list is polled until the named
        // reviewer shows.
        TestEnv.await(() -> TestEnv.find(detail.findViewById(R.id.rl_evaluation), "周先生") != null);

        // The service entry sits on the tab's own view, so the click goes through the fragment
        // kept from before the list screen opened.
        tab.getView().findViewById(R.id.tvCarRentalService).performClick();
        assertEquals(CustomerServiceAty.class.getName(),
                TestEnv.nextStarted(main).getComponent().getClassName());
    }

    /**
     * Returns true only when the adapter holds at least one car and every day_price parses to a
     * value between low and high, both ends included; with 150 and 300, cars at 150.00 and 300.00
     * pass and one at 300.50 fails. An empty list returns false so the await keeps polling while
     * the list reloads, instead of passing on nothing.
     */
    private static boolean allPricedIn(CarListAdapter adapter, int low, int high) {
        if (adapter.getItemCount() == 0) {
            return false;
        }
        for (CarListBean.DataBeanX.ResultBean.DataBean car : adapter.getMDatas()) {
            // day_price is a string from the server, so a value that is not a number throws
            // NumberFormatException out of the poll.
            double price = Double.parseDouble(car.getDay_price());
            if (price < low || price > high) {
                return false;
            }
        }
        return true;
    }

    /**
     * R4 a car's detail, 租车 for a renter with identity and deposit; R5 the pick-up and return days and
     * hours; R6 the order confirmed; R7 a coupon taken off; R8 WeChat leaves it unpaid, then paid from the
     * wallet, back home (R1) with the order to pick up; R9 my orders; R10 the order's detail and its cancelling; R11 the price parts.
     */
    @Test
    public void bookPayAndCancelACar() {
        // Rental.renter gives a user who already has identity and deposit, so tapping 租车 goes
        // straight to the date picker rather than to the identity or deposit screens the other
        // tests reach.
        Rental.Person me = Rental.renter(backend);
        // Claiming coupon 1 on the server before signing in is what makes it appear in the coupon
        // list later.
        TestEnv.post("mycoupon/receive_coupon", "{\"uid\":" + me.uid + ",\"token\":\"" + me.token + "\",\"coupon_id\":1}");
        TestEnv.signIn(me.phone, Rental.PASSWORD);
        MainActivity main = Rental.hub();
        Rental.rentalTab(main);
        TestEnv.await(() -> "宝马3系   2.0L".equals(TestEnv.text(main, R.id.car_type_1)));
        main.findViewById(R.id.iv_good_car1).performClick();
        CarDetailActivity detail = TestEnv.next(main, CarDetailActivity.class);
        TestEnv.await(() -> "宝马3系".equals(TestEnv.text(detail, R.id.car_name)));
        detail.findViewById(R.id.tv_zuche).performClick();

        SelectDateAty dates = TestEnv.next(detail, SelectDateAty.class);
        java.util.Calendar from = Rental.day(2);
        java.util.Calendar to = Rental.day(4);
        // Day 2 at 10 to day 4 at 10 is exactly two days, which the picker shows as 2天0小时.
        Rental.pick(dates, from, 10);
        Rental.pick(dates, to, 10);
        assertEquals("2天0小时", TestEnv.text(dates, R.id.tv_selectinfo));
        dates.findViewById(R.id.btn_select).performClick();

        CommitOrderAty order = TestEnv.next(dates, CommitOrderAty.class);
        // 941.0 is the sum of the parts checked later: 916.00 car price plus 20.00 plus 5.00.
        assertEquals("941.0元", TestEnv.text(order, R.id.total_price));
        assertEquals(Rental.at(from, 10).substring(0, 16), TestEnv.text(order, R.id.tv_starttime));
        order.findViewById(R.id.tx_coupon).performClick();
        MyCouponAty coupons = TestEnv.next(order, MyCouponAty.class);
        TestEnv.await(() -> TestEnv.find(coupons.findViewById(R.id.couponrecycler), "新人红包") != null);
        Rental.tap(coupons.findViewById(R.id.couponrecycler), "新人红包");
        // Robolectric does not hand a finished activity's result back to the one that started it,
        // so the coupon screen's result is delivered to the order screen by hand, paired with the
        // request the order screen started.
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(coupons).getResultIntent());
        // Taking the 10.00 coupon off 941.0 gives 931.00, now shown with two decimals.
        TestEnv.await(() -> "931.00元".equals(TestEnv.text(order, R.id.total_price)));
        assertEquals("优惠券抵扣10.00元", TestEnv.text(order, R.id.tx_coupon));
        order.findViewById(R.id.tv_commit).performClick();
        // Committing before ticking ll_check only raises this toast; the second commit, after the
        // tick, opens the confirm dialog.
        assertEquals("请先勾选Acme出行租车服务", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.ll_check).performClick();
        order.findViewById(R.id.tv_commit).performClick();
        TestEnv.dialogWith(R.id.btn_commit).findViewById(R.id.btn_commit).performClick();

        PayMentActivity pay = TestEnv.next(order, PayMentActivity.class);
        // The WeChat attempt is expected to end as cancelled and leave the order unpaid, so the
        // wallet payment after it is the one that counts.
        pay.findViewById(R.id.rl_wxpay).performClick();
        TestEnv.next(pay, WXPayEntryActivity.class);
        TestEnv.toast("用户取消支付");
        pay.findViewById(R.id.rl_yue).performClick();
        TestEnv.toast("支付成功");
        // After payment it is the hub's order card that reports the order as taken; main stays
        // alive beneath the later screens, so it can be read here.
        TestEnv.await(() -> "车主已接单，快去取车吧".equals(TestEnv.text(main, R.id.tv_order_status)));

        main.findViewById(R.id.tv_myorder).performClick();
        MyOrderActivity mine = TestEnv.next(main, MyOrderActivity.class);
        TestEnv.await(() -> TestEnv.find(mine.findViewById(R.id.rl_order), "待取车") != null);
        Rental.tap(mine.findViewById(R.id.rl_order), "待取车");
        OrderDeatilActivity shown = TestEnv.next(mine, OrderDeatilActivity.class);
        TestEnv.await(() -> "931.00元".equals(TestEnv.text(shown, R.id.tv_price)));
        assertEquals("车主已经接单，快去取车", TestEnv.text(shown, R.id.tv_state));
        assertEquals("2天0小时", TestEnv.text(shown, R.id.tv_all_time));

        shown.findViewById(R.id.rl_total).performClick();
        PayDetailActivity parts = TestEnv.next(shown, PayDetailActivity.class);
        assertEquals("916.00元", TestEnv.text(parts, R.id.car_price));
        assertEquals("20.00元", TestEnv.text(parts, R.id.tv_baoxian));
        assertEquals("5.00元", TestEnv.text(parts, R.id.tv_shouxufei));

        // The balance is read before cancelling so the refund can be checked as an exact
        // difference.
        java.math.BigDecimal before = balance(me);
        shown.findViewById(R.id.tv_cancel).performClick();
        Rental.popup().findViewById(R.id.btn_cancel).performClick();
        TestEnv.await(shown::isFinishing);
        // Cancelling returns the whole 931.00 to the wallet; BigDecimal.equals compares scale as
        // well as value, so both sides must carry the same number of decimals.
        assertEquals(before.add(new java.math.BigDecimal("931.00")), balance(me));
    }

    /** The wallet balance, as the app's profile reads it. */
    private static java.math.BigDecimal balance(Rental.Person p) {
        // The token comes from the app's stored preferences, so the query uses the session the app
        // itself signed in with.
        String token = (String) vellanix.ezcx.net.apublic.utils.SPUtils.get(org.robolectric.RuntimeEnvironment.getApplication(), "token", "");
        return Rental.json(TestEnv.post("user/personalinformation", "{\"uid\":" + p.uid + ",\"token\":\"" + token + "\"}"))
                .getAsJsonObject("data").getAsJsonObject("user").get("balance").getAsBigDecimal();
    }

    /**
     * R13 identity authentication (ID card and licence photos from the camera, the person typing what OCR
     * could not read), then R14 waiting for review: its buttons open customer service and the review state.
     */
    @Test
    public void identityThenWaitingForReview() {
        // A brand-new user has no identity, so tapping 租车 leads to the identity screen rather than
        // to the dates or the deposit.
        int uid = TestEnv.signIn(TestEnv.newUser(Rental.PASSWORD), Rental.PASSWORD);
        MainActivity main = Rental.hub();
        Rental.rentalTab(main);
        TestEnv.await(() -> TestEnv.text(main, R.id.car_type_1).length() > 0);
        main.findViewById(R.id.iv_good_car1).performClick();
        CarDetailActivity detail = TestEnv.next(main, CarDetailActivity.class);
        TestEnv.await(() -> TestEnv.text(detail, R.id.car_name).length() > 0);
        detail.findViewById(R.id.tv_zuche).performClick();

        CarrentalModifyIdentityAuthenticationAty auth = TestEnv.next(detail, CarrentalModifyIdentityAuthenticationAty.class);
        Rental.fillIdentity(auth, "李四", "44030419880808123X");

        WaitingVerifyActivity waiting = TestEnv.next(auth, WaitingVerifyActivity.class);
        // Submitting must both open the waiting screen and finish the form, so going back does not
        // return to it.
        assertTrue(auth.isFinishing());
        // After submission the server's shared_certify for this user reads 3; the token again
        // comes from stored preferences.
        assertEquals(3, Rental.json(TestEnv.post("user/personalinformation", "{\"uid\":" + uid + ",\"token\":\""
                + SPUtils.get(waiting, "token", "") + "\"}")).getAsJsonObject("data").getAsJsonObject("user").get("shared_certify").getAsInt());
        waiting.findViewById(R.id.under_review_service).performClick();
        assertEquals(CustomerServiceAty.class.getName(), TestEnv.nextStarted(waiting).getComponent().getClassName());
        waiting.findViewById(R.id.under_review_commit).performClick();
        ReauthenticationAty state = TestEnv.next(waiting, ReauthenticationAty.class);
        assertEquals("认证审核中，请耐心等待", TestEnv.text(state, R.id.tv_auth_title));
    }

    /**
     * R15 the deposit: the Zhima prompt gives the user's own score and its check refuses a low one;
     * WeChat's unpaid answer leaves the deposit unpaid, its paid answer (delivered here as WeChat would)
     * makes it paid and offers the refund.
     */
    @Test
    public void depositZhimaAndWeChat() {
        // A certified user has identity but no deposit, so 租车 leads to the deposit screen.
        Rental.Person me = Rental.certified(backend);
        TestEnv.signIn(me.phone, Rental.PASSWORD);
        MainActivity main = Rental.hub();
        Rental.rentalTab(main);
        TestEnv.await(() -> TestEnv.text(main, R.id.car_type_1).length() > 0);
        main.findViewById(R.id.iv_good_car1).performClick();
        CarDetailActivity detail = TestEnv.next(main, CarDetailActivity.class);
        TestEnv.await(() -> TestEnv.text(detail, R.id.car_name).length() > 0);
        // The popup already showing before the click is kept so that popupAfter waits for a newer
        // window instead of returning this one.
        View hubWindow = TestEnv.shownPopup();
        detail.findViewById(R.id.tv_zuche).performClick();

        CarrentalDepositAty deposit = TestEnv.next(detail, CarrentalDepositAty.class);
        // the Zhima prompt shows once the server has answered the deposit state
        View zhima = Rental.popupAfter(hubWindow);
        assertEquals("您的芝麻信用分为600分，授权后符合条件即可免押金租车", TestEnv.text(zhima, R.id.tv_prompt_desc));
        zhima.findViewById(R.id.tv_confirm).performClick();
        // Confirming runs the check, and its refusal comes in a further popup; asking for one
        // newer than the prompt keeps the two apart.
        View result = Rental.popupAfter(zhima);
        assertEquals("芝麻信用认证未通过，请缴纳押金", TestEnv.text(result, R.id.tv_prompt_title));
        result.findViewById(R.id.tv_confirm).performClick();
        assertEquals("缴纳押金", TestEnv.text(deposit, R.id.tv_deposit_commit));

        deposit.findViewById(R.id.tv_deposit_commit).performClick();
        Rental.popup().findViewById(R.id.tv_payment_wx).performClick();
        // The intent the deposit screen started is run through the WeChat entry as it is, with no
        // success code; idling the main looper lets any reply be handled before the label is
        // checked again.
        Robolectric.buildActivity(WXPayEntryActivity.class, TestEnv.nextStarted(deposit)).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("缴纳押金", TestEnv.text(deposit, R.id.tv_deposit_commit));

        // A fresh entry with errcode 0 is WeChat's paid answer; the label turning into the refund
        // button shows the deposit was taken as paid.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("_wxapi_baseresp_errcode", 0)).setup();
        TestEnv.await(() -> "申请退款".equals(TestEnv.text(deposit, R.id.tv_deposit_commit)));
        // The stored user bean must also record the deposit as paid, with state 1.
        assertEquals(1, ((UserEntry.DataBean.UserBean) SPUtils.getBean(deposit, "user")).getShared_certify_pay_state());
    }

    /** R12: a car given back is reviewed from the order's detail, with stars and tags. */
    @Test
    public void reviewACarGivenBack() {
        Rental.Person me = Rental.renter(backend);
        // The order is booked, paid, picked up and returned through the backend instead of the
        // screens, so the test starts from a finished order.
        int order = Rental.bookAndPay(me, "101", Rental.at(Rental.day(1), 9), Rental.at(Rental.day(3), 9));
        backend.rental().pickUpCar(order);
        backend.rental().returnCar(order);
        TestEnv.signIn(me.phone, Rental.PASSWORD);
        MainActivity main = Rental.hub();
        Rental.rentalTab(main);
        // The hub card shows the order as finished only after the server replies, so it is polled.
        TestEnv.await(() -> "已完成".equals(TestEnv.text(main, R.id.tv_order_status)));
        main.findViewById(R.id.btn_order_status).performClick();
        OrderDeatilActivity detail = TestEnv.next(main, OrderDeatilActivity.class);
        // The review button is shown only once the detail has loaded a finished order.
        TestEnv.await(() -> detail.findViewById(R.id.tv_pinjia).isShown());
        detail.findViewById(R.id.tv_pinjia).performClick();

        EvaluationActivity review = TestEnv.next(detail, EvaluationActivity.class);
        assertEquals("粤B1A234", TestEnv.text(review, R.id.tv_carnum));
        ((ViewGroup) review.findViewById(R.id.rating)).getChildAt(3).performClick();
        Rental.tap(review.findViewById(R.id.rl_evalution), "驾驶舒适");
        review.findViewById(R.id.tv_commit).performClick();
        TestEnv.await(review::isFinishing);
        com.google.gson.JsonObject reply = Rental.json(TestEnv.post("sharedRent/orderDetail", "{\"uid\":" + me.uid
                + ",\"token\":\"" + SPUtils.get(review, "token", "") + "\",\"order_id\":" + order + "}"))
                .getAsJsonObject("data").getAsJsonObject("reply");
        assertEquals(4, reply.get("scope").getAsInt());
        // The saved tags hold 干净整洁 as well as the tapped 驾驶舒适, in that order, so the flag array is
        // compared as its JSON text.
        assertEquals("[\"干净整洁\",\"驾驶舒适\"]", reply.get("flag").toString());
    }
}
