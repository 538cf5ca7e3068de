/*
 * Drives the designated-driving journeys under Robolectric. Each test opens the hub on the driving
 * tab and picks a destination to get a priced route. It then calls a driver and moves the order on
 * from the driver's side through backend.driver(), while the waiting screen follows each status.
 * The helpers share state through fields: call stores the order id and the waiting activity, which
 * text, awaitStatus and the tests then read, so chooseEnd must run before call, and call before
 * them. tearDown releases any order a test created.
 */
package cn.seldenor.yunda.driving;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.RideSteps;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import cn.seldenor.yunda.driving.ui.activity.CallForOtherPersonActivity;
import cn.seldenor.yunda.driving.ui.activity.CancelOrderActivity;
import cn.seldenor.yunda.driving.ui.activity.OrderDetailActivity;
import cn.seldenor.yunda.driving.ui.activity.PayOrderDetailActivity;
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The designated-driving jobs (D1..D7) from the hub's 代驾 tab: DrivingFragment, its screens,
 * WaitDrivingActivity, the presenters, the backend stand-in and the driver's app.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingJobsTest {

    /**
     * Made new for each test by TestEnv.start; its driver controls accept, start and end an order
     * from the driver's side.
     */
    private BackendServer backend;
    private MainActivity main;
    /**
     * Set only by call and null before it, so text and awaitStatus need call to have run.
     */
    private WaitDrivingActivity wait;
    /**
     * Zero means no order was made, which tearDown uses to skip the release.
     */
    private int orderId;

    @Before
    public void setUp() {
        backend = TestEnv.start();
        main = RideSteps.hubAt("代驾");
    }

    @After
    public void tearDown() {
        // A test that fails before calling leaves orderId at 0, so nothing is released.
        if (orderId != 0) {
            RideSteps.release(backend, orderId);
        }
    }

    /** The end chosen: the route is priced and the call panel shows. */
    private void chooseEnd() {
        TextView start = main.findViewById(R.id.tv_start);
        // The start field shows this placeholder until the current location is resolved, and
        // choosing an end before that would price a route with no start.
        TestEnv.await(() -> !"正在获取上车地点".contentEquals(start.getText()));
        main.findViewById(R.id.tv_end).performClick();
        RideSteps.pickAddress(main, "深圳北站");
        // The call panel appears only once the route is priced, so its showing marks the estimate
        // as ready.
        TestEnv.await(() -> main.findViewById(R.id.ll_call).getVisibility() == View.VISIBLE);
    }

    /** Calls the driver from the shown price; the waiting screen hears the server. */
    private void call() {
        main.findViewById(R.id.btn_call).performClick();
        // The hub's intent carries the new order's id, which is kept both for the tests and for
        // tearDown.
        Intent next = TestEnv.nextStarted(main);
        orderId = next.getIntExtra("order_id", 0);
        // Created before the waiting screen opens and awaited only after it, so call returns with
        // the waiting screen already open.
        RideSteps.Pushes pushes = new RideSteps.Pushes();
        wait = TestEnv.open(next, WaitDrivingActivity.class);
        pushes.await();
    }

    private TextView text(int id) {
        return wait.findViewById(id);
    }

    private void awaitStatus(String status) {
        // getText returns a CharSequence, so contentEquals compares the text without converting it
        // to a String.
        TestEnv.await(() -> status.contentEquals(text(R.id.tv_status).getText()));
    }

    /**
     * D1 the driving home prices the route and calls, D2 the trip screen follows the driver to the fare,
     * the coupon chosen, paid from the wallet, D6 the paid order's fee detail with the coupon.
     */
    @Test
    public void callRideAndPayWithACoupon() {
        RideSteps.takeRedEnvelope("新人红包");
        chooseEnd();
        String estimate = ((TextView) main.findViewById(R.id.tv_price)).getText().toString().replace("元", "");
        // The estimate must be above the 38.00 start price, and compareTo is used because it
        // ignores scale.
        assertTrue(new BigDecimal(estimate).compareTo(new BigDecimal("38.00")) > 0);
        call();
        assertEquals("正在为您呼叫代驾司机", text(R.id.tv_status).getText().toString());
        backend.driver().accept(orderId);
        awaitStatus("代驾司机已接单，正在赶来");
        TestEnv.await(() -> text(R.id.tv_driver_name).getText().toString().startsWith("周明"));
        backend.driver().start(orderId);
        awaitStatus("代驾中，请系好安全带");
        backend.driver().end(orderId);
        awaitStatus("已到达目的地，请支付车费");
        TestEnv.await(() -> text(R.id.tv_pay_price).getText().length() > 0);

        RideSteps.pickCoupon(wait, "新人红包");
        TestEnv.await(() -> "优惠券抵扣10.00元".contentEquals(text(R.id.tv_coupon).getText()));
        String due = text(R.id.tv_pay_price).getText().toString().replace("元", "");
        // The wallet check below expects exactly 200 before the charge, so a due of 40.50 must
        // leave 159.50.
        backend.credit(RideSteps.phone, "200");
        wait.findViewById(R.id.btn_topay).performClick();
        AlertDialog ways = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(ways).clickOnItem(0);
        // The comment panel showing marks the payment as done.
        TestEnv.await(() -> wait.findViewById(R.id.ll_comment).getVisibility() == View.VISIBLE);
        assertEquals(new BigDecimal("200").subtract(new BigDecimal(due)), new BigDecimal(RideSteps.balance()));

        wait.findViewById(R.id.tv_detail).performClick();
        PayOrderDetailActivity detail = TestEnv.open(TestEnv.nextStarted(wait), PayOrderDetailActivity.class);
        TestEnv.await(() -> detail.findViewById(R.id.ll_detail).getVisibility() == View.VISIBLE);
        String total = ((TextView) detail.findViewById(R.id.tx_price)).getText().toString();
        // The detail's total is the fare before the coupon, so it is the due plus the 10.00
        // coupon: a due of 40.50 gives a total of 50.50.
        assertEquals(new BigDecimal(due).add(BigDecimal.TEN), new BigDecimal(total));
        assertEquals("10.00元", ((TextView) detail.findViewById(R.id.coupon_value)).getText().toString());
        assertEquals(due + "元", ((TextView) detail.findViewById(R.id.actual_amount)).getText().toString());
        assertEquals("38.00元", ((TextView) detail.findViewById(R.id.start_price)).getText().toString());
    }

    /**
     * D3 calling for someone else: the empty-field messages, then the person's name on the home; D4 the
     * estimate's detail.
     */
    @Test
    public void callForSomeoneElseAndEstimateDetail() {
        main.findViewById(R.id.help_others_RL).performClick();
        Intent request = TestEnv.nextStarted(main);
        CallForOtherPersonActivity other = TestEnv.open(request, CallForOtherPersonActivity.class);
        other.findViewById(R.id.btn_confirm).performClick();
        // Confirm checks the fields one at a time: an empty name gives this toast, a name with no
        // phone gives the phone toast, and only with both filled does the screen finish.
        assertEquals("请输入乘车人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) other.findViewById(R.id.et_name)).setText("李雷");
        other.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) other.findViewById(R.id.et_phone)).setText("13512345678");
        other.findViewById(R.id.btn_confirm).performClick();
        assertTrue(other.isFinishing());
        // Robolectric does not pass the result back on its own, so the other-person screen's
        // result is delivered to the hub for the request the hub started.
        shadowOf(main).receiveResult(request, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        assertEquals("李雷", ((TextView) main.findViewById(R.id.help_others)).getText().toString());

        chooseEnd();
        String estimate = ((TextView) main.findViewById(R.id.tv_price)).getText().toString().replace("元", "");
        main.findViewById(R.id.tv_price_detail).performClick();
        OrderDetailActivity detail = TestEnv.open(TestEnv.nextStarted(main), OrderDetailActivity.class);
        // The detail shows the same estimate at once, before its own breakdown loads.
        assertEquals(estimate, ((TextView) detail.findViewById(R.id.tx_price)).getText().toString());
        TestEnv.await(() -> detail.findViewById(R.id.ll_detail).getVisibility() == View.VISIBLE);
        assertEquals("起步价(含5公里)", ((TextView) detail.findViewById(R.id.start_mileage)).getText().toString());
        assertEquals("38.00元", ((TextView) detail.findViewById(R.id.start_price)).getText().toString());
        String mileage = ((TextView) detail.findViewById(R.id.mileage_fee)).getText().toString().replace("元", "");
        // The estimate splits into the 38.00 start price plus the mileage fee, so an estimate of
        // 52.60 would show a mileage fee of 14.60; BigDecimal.equals also compares scale, so both
        // figures need the same decimals.
        assertEquals(new BigDecimal(estimate), new BigDecimal(mileage).add(new BigDecimal("38.00")));
    }

    /**
     * Cancel rules: before a driver takes the order a confirmation cancels it at once; D5 after acceptance
     * the reasons screen cancels it with the chosen reason and goes back to the hub.
     */
    @Test
    public void cancelBeforeAndAfterAcceptance() {
        chooseEnd();
        call();
        wait.findViewById(R.id.tv_cancel).performClick();
        // Before a driver accepts, the dialog's positive button cancels the order, with no reasons
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.await(wait::isFinishing);

        // The hub is opened again for a second order in the same test; orderId is overwritten, so
        // tearDown releases only this second order.
        main = RideSteps.hubAt("代驾");
        chooseEnd();
        call();
        backend.driver().accept(orderId);
        awaitStatus("代驾司机已接单，正在赶来");
        wait.findViewById(R.id.tv_cancel).performClick();
        // After acceptance, cancelling opens the reasons screen for the same order instead of a
        // dialog.
        Intent reasons = TestEnv.nextStarted(wait);
        assertEquals(orderId, reasons.getIntExtra("order_id", 0));
        CancelOrderActivity cancel = TestEnv.open(reasons, CancelOrderActivity.class);
        ((RadioButton) cancel.findViewById(R.id.rb_2)).setChecked(true);
        cancel.findViewById(R.id.btncancel).performClick();
        TestEnv.await(wait::isFinishing);
        // Cancelling finishes only the waiting screen, and the hub stays open.
        assertFalse(main.isFinishing());
        // Starting a cancelled order must throw IllegalStateException with a message naming status
        // 8; reaching the next line means the cancellation did not take.
        try {
            backend.driver().start(orderId);
            throw new AssertionError("a cancelled order went on");
        } catch (IllegalStateException cancelled) {
            assertTrue(cancelled.getMessage().contains("status 8"));
        }
    }

    /** D7: the emergency window dials the platform's number and raises the alarm for the trip. */
    @Test
    public void emergencyCall() {
        chooseEnd();
        call();
        backend.driver().accept(orderId);
        backend.driver().start(orderId);
        // The test waits until the waiting screen has a driver id from the server before opening
        // the emergency window.
        TestEnv.await(() -> wait.driver_id != 0);
        wait.findViewById(R.id.tv_emergency).performClick();
        Dialog emergency = TestEnv.dialogWith(R.id.tv_commit_emergency);
        emergency.findViewById(R.id.tv_commit_emergency).performClick();
        // Confirming dials 110 through a tel: intent.
        assertEquals("tel:110", TestEnv.nextStarted(wait).getData().toString());
        TestEnv.await(() -> "求助成功，系统正在为您处理".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(emergency.isShowing());
        // Closing the window also clears the screen's reference to it.
        assertNull(wait.emergencyWindow);
    }
}
