/*
 * Runs one express trip from the hub through the driver's steps to payment, with two coupons in
 * the account: a red envelope taken at the hub and one redeemed by code. The fare is recovered as
 * the due amount plus the first coupon's 10. The other coupon is then chosen, and the due amount
 * and the final wallet balance are checked against that fare. The order id is kept in a field so
 * tearDown can release the order even when an assertion fails.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.RideSteps;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J29: the usable coupons of an order. Coupons taken from the hub's red envelope and a redeem code; an
 * express trip ends; its coupon row lists both for the express fare, the one chosen goes into the amount
 * and the wallet payment.
 */
@RunWith(RobolectricTestRunner.class)
public class VailableCouponTest {

    private BackendServer backend;
    /**
     * Stays 0 until the call-car step yields an order; tearDown releases an order only when this
     * is non-zero.
     */
    private int orderId;

    @After
    public void tearDown() {
        if (orderId != 0) {
            RideSteps.release(backend, orderId);
        }
    }

    @Test
    public void theChosenCouponPaysTheTrip() {
        backend = TestEnv.start();
        MainActivity main = RideSteps.hubAt("快车");
        RideSteps.takeRedEnvelope("新人红包");
        MyCouponAty mine = Robolectric.buildActivity(MyCouponAty.class, new Intent()).setup().get();
        ((EditText) mine.findViewById(R.id.ed_coupon)).setText("EZCX2024");
        mine.findViewById(R.id.btn_convert).performClick();
        RecyclerView list = mine.findViewById(R.id.rv_order);
        TestEnv.await(() -> TestEnv.find(list, "快车兑换券") != null);

        // The hub must show the start address before the destination is picked and the car called.
        TestEnv.await(() -> "市民中心".contentEquals(((TextView) main.findViewById(R.id.tv_start)).getText()));
        main.findViewById(R.id.tv_end).performClick();
        RideSteps.pickAddress(main, "世界之窗");
        TestEnv.await(() -> main.findViewById(R.id.ll_call_car).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.call).performClick();
        Intent next = TestEnv.nextStarted(main);
        // Kept for tearDown; 0 would mean the intent carried no order id.
        orderId = next.getIntExtra("order_id", 0);
        RideSteps.Pushes pushes = new RideSteps.Pushes();
        WaitAnswerActivity wait = TestEnv.open(next, WaitAnswerActivity.class);
        pushes.await();
        backend.driver().accept(orderId);
        backend.driver().start(orderId);
        backend.driver().end(orderId);
        TextView coupon = wait.findViewById(R.id.tv_coupon);
        TextView due = wait.findViewById(R.id.tv_pay_price);
        // The 10.00 coupon is the one applied after the trip ends; the test does not choose it.
        TestEnv.await(() -> "优惠券抵扣10.00元".contentEquals(coupon.getText()));
        // Recovers the full fare from the due text, for example 25.00元 due gives 25.00 + 10 =
        // 35.00; the text before 元 must parse as a decimal.
        BigDecimal fare = new BigDecimal(due.getText().toString().replace("元", "")).add(BigDecimal.TEN);

        // Picking the redeemed coupon puts the 5.00 coupon in place of the 10.00 one; the red
        // envelope must still be listed as usable.
        VailableCouponActivity usable = RideSteps.pickCoupon(wait, "快车兑换券");
        assertNotNull(TestEnv.find(usable.findViewById(R.id.rv_order), "新人红包"));
        TestEnv.await(() -> "优惠券抵扣5.00元".contentEquals(coupon.getText()));
        // With the 5.00 coupon the due is the fare minus 5, for example 35.00 − 5 = 30.00元;
        // BigDecimal keeps two decimals, so the text matches.
        assertEquals(fare.subtract(new BigDecimal("5")) + "元", due.getText().toString());

        // 100 is credited so the wallet can cover the fare.
        backend.credit(RideSteps.phone, "100");
        wait.findViewById(R.id.btn_topay).performClick();
        // Item 0 of the payment choice list is taken as the wallet.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestEnv.await(() -> wait.findViewById(R.id.ll_comment).getVisibility() == View.VISIBLE);
        // Balance after payment is 100 − (fare − 5); with a 35.00 fare that is 70.00.
        assertEquals(new BigDecimal("100").subtract(fare).add(new BigDecimal("5")), new BigDecimal(RideSteps.balance()));
    }
}
