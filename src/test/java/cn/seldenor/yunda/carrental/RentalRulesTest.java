/*
 * Robolectric tests that check the rental rules by driving the real screens against the backend
 * that `TestEnv.start` answers. Each test first sets up its data with the `Rental` helpers. Those
 * helpers make users, send identity, credit wallets and book orders over HTTP, and run back-office
 * steps through `backend`. Only then does a test sign in and open the hub, so the screens load
 * that data as they start. The test then taps through the screens and checks the toasts, the texts
 * and which activity is asked to open next. Back-office changes made after the hub is open show at
 * home only once `reload` shows the rental tab again.
 */
package cn.seldenor.yunda.carrental;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import cn.seldenor.yunda.carrental.ui.activity.AddCarActivity;
import cn.seldenor.yunda.carrental.ui.activity.CarDetailActivity;
import cn.seldenor.yunda.carrental.ui.activity.CarrentalDepositAty;
import cn.seldenor.yunda.carrental.ui.activity.CarrentalModifyIdentityAuthenticationAty;
import cn.seldenor.yunda.carrental.ui.activity.MyOrderActivity;
import cn.seldenor.yunda.carrental.ui.activity.OrderDeatilActivity;
import cn.seldenor.yunda.carrental.ui.activity.PayMentActivity;
import cn.seldenor.yunda.carrental.ui.activity.SelectDateAty;
import cn.seldenor.yunda.carrental.ui.activity.WaitingVerifyActivity;

import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules car rental's jobs rest on: dates and bookings, who may rent, order states, empty fields. */
@RunWith(RobolectricTestRunner.class)
public class RentalRulesTest {

    /**
     * The back-office handle for the current test, used to approve or reject identity, credit
     * wallets, pay deposits and move orders through pick-up and return.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        // Set before every test, so each test uses the handle its own `TestEnv.start` answered.
        backend = TestEnv.start();
    }

    /** The home's second good car, opened and 租车 tapped: answers the car's detail screen. */
    private static CarDetailActivity rentSecondCar(MainActivity main) {
        // `rentalTab` returns only once a `CarrentalFragment` has a view, so the rental ids below
        // can be found in `main`.
        Rental.rentalTab(main);
        // Holds until the home list has filled the second car's type, so the tap below acts on
        // loaded content.
        TestEnv.await(() -> TestEnv.text(main, R.id.car_type_2).length() > 0);
        main.findViewById(R.id.iv_good_car2).performClick();
        CarDetailActivity detail = TestEnv.next(main, CarDetailActivity.class);
        TestEnv.await(() -> TestEnv.text(detail, R.id.car_name).length() > 0);
        // Tapping 租车 on the detail screen; the caller checks which screen the detail then asks to
        // open.
        detail.findViewById(R.id.tv_zuche).performClick();
        return detail;
    }

    /**
     * R5: both days must be chosen; a booked day is refused with the range that holds it; a range over a
     * booking or of one day is refused; the backend refuses a range that meets a booking within a day.
     */
    @Test
    public void datesAroundABooking() {
        // Another renter books device 102 from day 10 to day 12, both at 09:00, and pays, so that
        // range is held by the time `me` picks dates.
        Rental.Person other = Rental.renter(backend);
        Rental.bookAndPay(other, "102", Rental.at(Rental.day(10), 9), Rental.at(Rental.day(12), 9));
        Rental.Person me = Rental.renter(backend);
        // Signing in before the hub starts makes the hub run as `me`, who has an approved identity
        // and a paid deposit, so 租车 leads to the dates screen.
        TestEnv.signIn(me.phone, Rental.PASSWORD);
        MainActivity main = Rental.hub();
        SelectDateAty dates = TestEnv.next(rentSecondCar(main), SelectDateAty.class);

        // Nothing is picked yet, so confirming asks for the pick-up date first.
        dates.findViewById(R.id.btn_select).performClick();
        assertEquals("请选择取车日期", ShadowToast.getTextOfLatestToast());
        // Day 11 falls inside the 10–12 booking, so no new dialog appears, `tapDay` answers null,
        // and the toast names the whole held range.
        assertNull(Rental.tapDay(dates, Rental.day(11)));
        assertEquals(Rental.at(Rental.day(10), 9) + " 到 " + Rental.at(Rental.day(12), 9) + "已被租用", ShadowToast.getTextOfLatestToast());
        // Pick-up on day 9, at item 10 of the hour list that `pick` clicks by position.
        Rental.pick(dates, Rental.day(9), 10);
        dates.findViewById(R.id.btn_select).performClick();
        assertEquals("请选择还车日期", ShadowToast.getTextOfLatestToast());
        // Return on day 13 would span the held days 10–12, so the day is refused.
        assertNull(Rental.tapDay(dates, Rental.day(13)));
        // Return on the pick-up day would make a one-day range, so it is refused as well.
        assertNull(Rental.tapDay(dates, Rental.day(9)));

        // From item 10 on day 9 to item 12 on day 10 is one day and two positions, shown as 1天2小时.
        // The screen allows it, but it meets the booking that starts on day 10.
        Rental.pick(dates, Rental.day(10), 12);
        assertEquals("1天2小时", TestEnv.text(dates, R.id.tv_selectinfo));
        dates.findViewById(R.id.btn_select).performClick();
        // The backend's refusal arrives as a toast, and the screen starts nothing after it.
        TestEnv.toast("验证失败");
        assertNull(shadowOf(dates).getNextStartedActivity());
    }

    /**
     * R4, R13..R15: 租车 leads by the user's standing: identity first, its review while under review,
     * identity again once refused, the deposit once approved, the dates once the deposit is paid, also
     * from a car whose detail did not load.
     */
    @Test
    public void rentingGoesByIdentityThenDeposit() {
        // A fresh user with no identity sent, so 租车 opens the identity form.
        String phone = TestEnv.newUser(Rental.PASSWORD);
        int uid = TestEnv.signIn(phone, Rental.PASSWORD);
        MainActivity main = Rental.hub();
        CarDetailActivity detail = rentSecondCar(main);
        assertEquals(CarrentalModifyIdentityAuthenticationAty.class.getName(), Rental.opened(detail));

        // The token comes from the app's stored preferences, so the material is sent under the
        // session the app signed in with.
        Rental.sendIdentity(uid, (String) SPUtils.get(detail, "token", ""));
        detail.findViewById(R.id.tv_zuche).performClick();
        assertEquals(WaitingVerifyActivity.class.getName(), Rental.opened(detail));
        // Once the back office rejects the identity, 租车 leads back to the identity form rather
        // than the review screen.
        backend.rental().rejectIdentity(uid);
        detail.findViewById(R.id.tv_zuche).performClick();
        assertEquals(CarrentalModifyIdentityAuthenticationAty.class.getName(), Rental.opened(detail));

        Rental.sendIdentity(uid, (String) SPUtils.get(detail, "token", ""));
        backend.rental().approveIdentity(uid);
        detail.findViewById(R.id.tv_zuche).performClick();
        assertEquals(CarrentalDepositAty.class.getName(), Rental.opened(detail));
        // The wallet is credited before the deposit is paid, in the same order as `Rental.renter`.
        backend.credit(phone, "99");
        backend.share().payDeposit(uid);
        detail.findViewById(R.id.tv_zuche).performClick();
        assertEquals(SelectDateAty.class.getName(), Rental.opened(detail));
        // A detail screen for device 999, whose detail did not load; 租车 still goes by the user's
        // standing and opens the dates.
        CarDetailActivity gone = TestEnv.open(new Intent(detail, CarDetailActivity.class).putExtra("device_id", "999"), CarDetailActivity.class);
        gone.findViewById(R.id.tv_zuche).performClick();
        assertEquals(SelectDateAty.class.getName(), Rental.opened(gone));
    }

    /** The rental tab shown again (owner side, then renter side), which loads the home afresh. */
    private static void reload(MainActivity main) {
        // Switching to the owner side, then idling the main looper so its posted work runs before
        // switching back. Showing the renter side again reloads the home.
        main.findViewById(R.id.tvCarRentalDriver).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.tvCarRentalUser).performClick();
    }

    /**
     * R1, R8..R10: an order's state at home and in my orders: unpaid (paid from home), to pick up, in use
     * (no cancelling), given back; a cancelled one stays listed as such.
     */
    @Test
    public void orderStatesAtHomeAndInMyOrders() {
        // The first order is booked and then cancelled with a reason, so my orders keeps one 已取消
        // entry next to the live order.
        Rental.Person me = Rental.renter(backend);
        int dropped = Rental.book(me, "106", Rental.at(Rental.day(20), 9), Rental.at(Rental.day(21), 9));
        TestEnv.post("sharedRent/cancelOrder", "{\"uid\":" + me.uid + ",\"token\":\"" + me.token + "\",\"order_id\":" + dropped
                + ",\"flag\":\"暂时不想用车\",\"description\":\"暂时不想用车\"}");
        // The live order for days 22–24 stays unpaid; it does not overlap the cancelled 20–21
        // range.
        int order = Rental.book(me, "106", Rental.at(Rental.day(22), 9), Rental.at(Rental.day(24), 9));
        TestEnv.signIn(me.phone, Rental.PASSWORD);
        MainActivity main = Rental.hub();
        Rental.rentalTab(main);
        TestEnv.await(() -> "当前订单未支付".equals(TestEnv.text(main, R.id.tv_order_status)));
        assertEquals("去支付", TestEnv.text(main, R.id.btn_order_status));
        main.findViewById(R.id.btn_order_status).performClick();
        PayMentActivity pay = TestEnv.next(main, PayMentActivity.class);
        // Pays from the wallet (`rl_yue`), which `renter` credited with 3000. The home status then
        // changes on `main` without a reload.
        pay.findViewById(R.id.rl_yue).performClick();
        TestEnv.await(() -> "车主已接单，快去取车吧".equals(TestEnv.text(main, R.id.tv_order_status)));
        assertEquals("查看详情", TestEnv.text(main, R.id.btn_order_status));

        main.findViewById(R.id.tv_myorder).performClick();
        MyOrderActivity mine = TestEnv.next(main, MyOrderActivity.class);
        // The order list loads after the screen opens, hence the wait before both statuses are
        // checked.
        TestEnv.await(() -> TestEnv.find(mine.findViewById(R.id.rl_order), "待取车") != null);
        assertTrue(TestEnv.find(mine.findViewById(R.id.rl_order), "已取消") != null);

        // A back-office pick-up does not reach the open home by itself; `reload` makes the home
        // fetch it.
        backend.rental().pickUpCar(order);
        reload(main);
        TestEnv.await(() -> "已取车，祝您用车愉快...".equals(TestEnv.text(main, R.id.tv_order_status)));
        main.findViewById(R.id.btn_order_status).performClick();
        OrderDeatilActivity inUse = TestEnv.next(main, OrderDeatilActivity.class);
        TestEnv.await(() -> "正在用车中".equals(TestEnv.text(inUse, R.id.tv_state)));
        // While the car is in use, the detail screen hides cancelling.
        assertEquals(View.GONE, inUse.findViewById(R.id.tv_cancel).getVisibility());
        main.findViewById(R.id.tv_myorder).performClick();
        MyOrderActivity using = TestEnv.next(main, MyOrderActivity.class);
        TestEnv.await(() -> TestEnv.find(using.findViewById(R.id.rl_order), "进行中") != null);

        // The return is followed by the same reload, after which home, and then my orders, show
        // 已完成.
        backend.rental().returnCar(order);
        reload(main);
        TestEnv.await(() -> "已完成".equals(TestEnv.text(main, R.id.tv_order_status)));
        main.findViewById(R.id.tv_myorder).performClick();
        MyOrderActivity done = TestEnv.next(main, MyOrderActivity.class);
        TestEnv.await(() -> TestEnv.find(done.findViewById(R.id.rl_order), "已完成") != null);
    }

    /** O4: the add-car form names the first thing missing, in the form's order. */
    @Test
    public void addCarFormNamesWhatIsMissing() {
        // An approved identity but no wallet credit or deposit, which is enough for the owner
        // side's add-car form.
        Rental.Person me = Rental.certified(backend);
        TestEnv.signIn(me.phone, Rental.PASSWORD);
        MainActivity main = Rental.hub();
        Rental.rentalTab(main);
        main.findViewById(R.id.tvCarRentalDriver).performClick();
        // Checks for null as well as shown, since the owner side's view may not be in place yet
        // right after the switch.
        TestEnv.await(() -> main.findViewById(R.id.tvAddCar) != null && main.findViewById(R.id.tvAddCar).isShown());
        main.findViewById(R.id.tvAddCar).performClick();
        AddCarActivity add = TestEnv.next(main, AddCarActivity.class);
        // On an empty form, the plate is the first thing named.
        add.findViewById(R.id.tvNext).performClick();
        assertEquals("请选择车牌号", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.llCarPlateNumber).performClick();
        View plates = Rental.popup();
        ((EditText) plates.findViewById(R.id.base_et_plate_number)).setText("B12345");
        // The typed B12345 comes back as 京B12345, with the popup's province prefix in front.
        plates.findViewById(R.id.base_tv_plate_confirm).performClick();
        assertEquals("京B12345", TestEnv.text(add, R.id.tvCarPlateNumber));
        add.findViewById(R.id.tvNext).performClick();
        assertEquals("请选择品牌车型", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.llCarBrand).performClick();
        // `pickModel` taps 本田 in the brand list and 思域 in the drawer, then hands the brand
        // screen's result back to `add`.
        Rental.pickModel(add, "本田", "思域");
        add.findViewById(R.id.tvNext).performClick();
        // After the brand, the displacement is named, and once it is filled, the gearbox.
        assertEquals("请输入排量", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.etDisplacement)).setText("1.5");
        add.findViewById(R.id.tvNext).performClick();
        assertEquals("请选择变速箱", ShadowToast.getTextOfLatestToast());
    }

    /** R13, O2: the identity form names the first thing missing: the card's two sides, the name, the number. */
    @Test
    public void identityFormNamesWhatIsMissing() {
        // A new signed-in user has no identity, so 租车 opens the identity form.
        TestEnv.signInNewUser();
        MainActivity main = Rental.hub();
        CarDetailActivity detail = rentSecondCar(main);
        CarrentalModifyIdentityAuthenticationAty auth = TestEnv.next(detail, CarrentalModifyIdentityAuthenticationAty.class);
        // An empty commit names the card's front side first.
        auth.findViewById(R.id.authentication_commit).performClick();
        assertEquals("请上传您的身份证正面照", ShadowToast.getTextOfLatestToast());
        auth.findViewById(R.id.authentication_identity_card_zm).performClick();
        // `photo` runs the camera screen that `auth` asked for and delivers its result back to
        // `auth`.
        Rental.photo(auth);
        auth.findViewById(R.id.authentication_commit).performClick();
        assertEquals("请上传您的身份证反面照", ShadowToast.getTextOfLatestToast());
        auth.findViewById(R.id.authentication_identity_card_fm).performClick();
        Rental.photo(auth);
        auth.findViewById(R.id.authentication_commit).performClick();
        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) auth.findViewById(R.id.authentication_name)).setText("赵六");
        // With both sides and the name given, only the ID number is still named.
        auth.findViewById(R.id.authentication_commit).performClick();
        assertEquals("请输入您的身份证号码", ShadowToast.getTextOfLatestToast());
    }
}
