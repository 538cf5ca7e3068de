package cn.seldenor.yunda.carrental;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import cn.seldenor.yunda.carrental.ui.activity.AddCarActivity;
import cn.seldenor.yunda.carrental.ui.activity.CarDescriptionActivity;
import cn.seldenor.yunda.carrental.ui.activity.CarDetailActivity;
import cn.seldenor.yunda.carrental.ui.activity.CarrentalDepositAty;
import cn.seldenor.yunda.carrental.ui.activity.CarrentalModifyIdentityAuthenticationAty;
import cn.seldenor.yunda.carrental.ui.activity.MyOrderActivity;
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

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestEnv.start();
    }

    /** The home's second good car, opened and 租车 tapped: answers the car's detail screen. */
    private static CarDetailActivity rentSecondCar(MainActivity main) {
        Rental.rentalTab(main);
        TestEnv.await(() -> Rental.text(main, R.id.car_type_2).length() > 0);
        main.findViewById(R.id.iv_good_car2).performClick();
        CarDetailActivity detail = Rental.next(main, CarDetailActivity.class);
        TestEnv.await(() -> Rental.text(detail, R.id.car_name).length() > 0);
        detail.findViewById(R.id.tv_zuche).performClick();
        return detail;
    }

    /**
     * R5: both days must be chosen; a booked day is refused with the range that holds it; a range over a
     * booking or of one day is refused; the backend refuses a range that meets a booking within a day.
     */
    @Test
    public void datesAroundABooking() {
        Rental.Person other = Rental.renter(backend);
        Rental.bookAndPay(other, "102", Rental.at(Rental.day(10), 9), Rental.at(Rental.day(12), 9));
        Rental.Person me = Rental.renter(backend);
        TestEnv.signIn(me.phone, Rental.PASSWORD);
        MainActivity main = Rental.hub();
        SelectDateAty dates = Rental.next(rentSecondCar(main), SelectDateAty.class);

        dates.findViewById(R.id.btn_select).performClick();
        assertEquals("请选择取车日期", ShadowToast.getTextOfLatestToast());
        assertNull(Rental.tapDay(dates, Rental.day(11)));
        assertEquals(Rental.at(Rental.day(10), 9) + " 到 " + Rental.at(Rental.day(12), 9) + "已被租用", ShadowToast.getTextOfLatestToast());
        Rental.pick(dates, Rental.day(9), 10);
        dates.findViewById(R.id.btn_select).performClick();
        assertEquals("请选择还车日期", ShadowToast.getTextOfLatestToast());
        assertNull(Rental.tapDay(dates, Rental.day(13)));
        assertNull(Rental.tapDay(dates, Rental.day(9)));

        Rental.pick(dates, Rental.day(10), 12);
        assertEquals("1天2小时", Rental.text(dates, R.id.tv_selectinfo));
        dates.findViewById(R.id.btn_select).performClick();
        Rental.toast("验证失败");
        assertNull(shadowOf(dates).getNextStartedActivity());
    }

    /**
     * R4, R13..R15: 租车 leads by the user's standing: identity first, its review while under review,
     * identity again once refused, the deposit once approved, the dates once the deposit is paid.
     */
    @Test
    public void rentingGoesByIdentityThenDeposit() {
        String phone = TestEnv.newUser(Rental.PASSWORD);
        int uid = TestEnv.signIn(phone, Rental.PASSWORD);
        MainActivity main = Rental.hub();
        CarDetailActivity detail = rentSecondCar(main);
        assertEquals(CarrentalModifyIdentityAuthenticationAty.class.getName(), Rental.opened(detail));

        Rental.sendIdentity(uid, (String) SPUtils.get(detail, "token", ""));
        detail.findViewById(R.id.tv_zuche).performClick();
        assertEquals(WaitingVerifyActivity.class.getName(), Rental.opened(detail));
        backend.rental().rejectIdentity(uid);
        detail.findViewById(R.id.tv_zuche).performClick();
        assertEquals(CarrentalModifyIdentityAuthenticationAty.class.getName(), Rental.opened(detail));

        Rental.sendIdentity(uid, (String) SPUtils.get(detail, "token", ""));
        backend.rental().approveIdentity(uid);
        detail.findViewById(R.id.tv_zuche).performClick();
        assertEquals(CarrentalDepositAty.class.getName(), Rental.opened(detail));
        backend.credit(phone, "99");
        backend.share().payDeposit(uid);
        detail.findViewById(R.id.tv_zuche).performClick();
        assertEquals(SelectDateAty.class.getName(), Rental.opened(detail));
    }
}
