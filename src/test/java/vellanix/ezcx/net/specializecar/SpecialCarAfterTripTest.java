/*
 * Walks WaitSpecializeCarActivity through a trip with SpecialCarTab: each test opens a tab for a
 * new user and calls a car, then has the backend driver accept, start or end the trip. The tests
 * compare what the screen shows with the server's own answers from tab.post. Activities that the
 * trip screen starts are read with TestEnv.nextStarted and built by hand with Robolectric. Where a
 * screen returns a result, it is handed back through receiveResult, as the system would do.
 * Windows the screen owns (emergency, pay) are reached through its getters.
 */
package vellanix.ezcx.net.specializecar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.ui.activity.AboutAty;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MyCouponAty;
import cn.seldenor.ezcx.cbcxclient.wxapi.WXPayEntryActivity;
import vellanix.ezcx.net.apublic.common.constant.StatusCons;
import vellanix.ezcx.net.apublic.ui.CallPoliceActivity;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.specializecar.ui.activity.OrderDetailActivity;
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The special-car trip screen on the way and at the end (WaitSpecializeCarActivity, its windows and
 * the screens it opens): SC-18 to SC-24, paying from the wallet against the balance, and Alipay and
 * WeChat leaving the fare unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialCarAfterTripTest {

    /**
     * Holds the tab of the running test so tearDown can close it, whatever the outcome of the
     * test.
     */
    private SpecialCarTab tab;

    @After
    public void tearDown() {
        // The tab is still null when open() failed before assignment.
        if (tab != null) {
            tab.close();
        }
    }

    /** SC-18, SC-19, SC-20: on the trip, the police screen, the emergency number, the safety page and sharing. */
    @Test
    public void emergencySafetyAndShareOnTheTrip() {
        tab = SpecialCarTab.open();
        WaitSpecializeCarActivity wait = tab.callTo("世界之窗");
        // startTrip returns only once the title shows the trip is under way, so the buttons below
        // act on the on-trip screen.
        tab.startTrip(wait);
        wait.findViewById(R.id.call_police).performClick();
        assertEquals(CallPoliceActivity.class.getName(), TestEnv.nextStarted(wait).getComponent().getClassName());

        // The permission is granted before the emergency dial, which is then expected as an
        // ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        wait.findViewById(R.id.tx_help_call).performClick();
        wait.getEmergencyWindow().findViewById(R.id.tv_commit_emergency).performClick();
        Intent dial = TestEnv.nextStarted(wait);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The expected number is the emergency_calling value that the server returns to this user,
        // prefixed with "tel:".
        assertEquals("tel:" + JsonUtils.getFieldValue(tab.post("user/emergencycalling", ""), "emergency_calling"), dial.getDataString());

        wait.findViewById(R.id.tx_help).performClick();
        Intent safety = TestEnv.nextStarted(wait);
        assertEquals(AboutAty.class.getName(), safety.getComponent().getClassName());
        // The safety page is AboutAty with extra type 8; 0 is only the default read back when the
        // extra is missing.
        assertEquals(8, safety.getIntExtra("type", 0));

        wait.findViewById(R.id.tx_share).performClick();
        // The share dialog appears asynchronously, so the test waits for a showing AlertDialog
        // before reading its list.
        TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView share = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("微信好友", share.getAdapter().getItem(0));
        // Clicks the first entry, the WeChat friends target; the share then ends with the
        // cancelled toast.
        share.performItemClick(share.getAdapter().getView(0, null, share), 0, 0);
        TestEnv.await(() -> "分享已取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * SC-21, SC-23: at the end the fare is shown with the coupon that takes the most off; another coupon
     * picked on the coupon screen re-prices it, and the fare detail shows the parts with that coupon.
     */
    @Test
    public void fareWithCouponsAndItsDetail() {
        tab = SpecialCarTab.open();
        // Two coupons are received before the order, which is why the end screen later reports two
        // usable ones.
        tab.post("mycoupon/receive_coupon", "\"coupon_id\":1");
        tab.post("mycoupon/receive_coupon", "\"coupon_id\":2");
        WaitSpecializeCarActivity wait = tab.callTo("世界之窗");
        tab.endTrip(wait);
        String order = "\"order_id\":" + SpecialCarTab.orderOf(wait);
        // With coupon_id 0 the server prices the order with the coupon that takes the most off;
        // that is the default the screen must show.
        String best = tab.post("order/getpaymentamount", order + ",\"coupon_id\":0");
        assertEquals(JsonUtils.getFieldValue(best, "discount_price"), text(wait, R.id.tx_pay_pirce));
        assertEquals("优惠券抵扣" + JsonUtils.getFieldValue(best, "coupon_value") + "元", text(wait, R.id.tx_coupon_value));
        assertEquals("有2张可用券", text(wait, R.id.tx_coupon_num));

        wait.findViewById(R.id.tx_coupon_num).performClick();
        Intent open = TestEnv.nextStarted(wait);
        assertEquals(MyCouponAty.class.getName(), open.getComponent().getClassName());
        // The coupon screen is built from the exact intent the trip screen started, so its result
        // matches that request.
        MyCouponAty coupons = Robolectric.buildActivity(MyCouponAty.class, open).setup().get();
        RecyclerView list = coupons.findViewById(R.id.rv_order);
        View[] other = new View[1];
        // Items load asynchronously and the list has no layout until measured, so each poll lays
        // it out at 720x1280 and scans the children for the coupon by name. The one-element array
        // lets the lambda store the match.
        TestEnv.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            for (int i = 0; i < list.getChildCount(); i++) {
                if ("专车八折券".equals(text(list.getChildAt(i), R.id.coupon_name))) {
                    other[0] = list.getChildAt(i);
                }
            }
            return other[0] != null;
        });
        other[0].performClick();
        // Feeds the coupon screen's result back to the trip screen, which then re-prices the fare.
        shadowOf(wait).receiveResult(open, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The coupon id comes from the returned intent and is the one sent in the second price
        // query.
        int couponId = shadowOf(coupons).getResultIntent().getIntExtra("couponsId", 0);
        String chosen = tab.post("order/getpaymentamount", order + ",\"coupon_id\":" + couponId);
        // The chosen coupon must price differently from the best one; otherwise the wait below
        // could pass with the screen unchanged.
        assertNotEquals(JsonUtils.getFieldValue(best, "discount_price"), JsonUtils.getFieldValue(chosen, "discount_price"));
        TestEnv.await(() -> JsonUtils.getFieldValue(chosen, "discount_price").equals(text(wait, R.id.tx_pay_pirce)));

        wait.findViewById(R.id.tx_lookdetails).performClick();
        Intent detailIntent = TestEnv.nextStarted(wait);
        // The detail screen must receive the chosen coupon, not the default one.
        assertEquals(couponId, detailIntent.getIntExtra("couponsId", 0));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        // The detail section becomes visible only after its data has loaded, so the fields are
        // read after this wait.
        TestEnv.await(() -> detail.findViewById(R.id.ll_detail).getVisibility() == View.VISIBLE);
        assertEquals(JsonUtils.getFieldValue(chosen, "price"), text(detail, R.id.tx_price));
        assertEquals(JsonUtils.getFieldValue(chosen, "coupon_value") + "元", text(detail, R.id.coupon_value));
        assertEquals(JsonUtils.getFieldValue(chosen, "discount_price") + "元", text(detail, R.id.actual_amount));
    }

    /**
     * SC-22, SC-24: the wallet pays only what its balance covers; once paid, the passenger rates the
     * driver and can look at the rating.
     */
    @Test
    public void paysFromTheWalletThenRatesTheDriver() {
        tab = SpecialCarTab.open();
        WaitSpecializeCarActivity wait = tab.callTo("世界之窗");
        tab.endTrip(wait);
        String order = "\"order_id\":" + SpecialCarTab.orderOf(wait);
        wait.findViewById(R.id.btn_topay).performClick();
        // A new user's balance does not cover the fare, so the first wallet payment fails and the
        // rating panel stays hidden.
        wait.getPayWindow().getContentView().findViewById(R.id.tv_payment_balance).performClick();
        TestEnv.await(() -> StatusCons.getString(StatusCons.CHECK_FAILED).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, wait.findViewById(R.id.comment).getVisibility());
        // Order status "3" is what the server reports for the ended but unpaid order.
        assertEquals("3", SpecialCarHomeTest.field(tab.post("order/orderlist", order), "order_status"));

        // Credits 100 to the user on the backend, then taps the same pay window again, which is
        // still open.
        tab.backend.credit(tab.phone, "100");
        wait.getPayWindow().getContentView().findViewById(R.id.tv_payment_balance).performClick();
        TestEnv.await(() -> wait.findViewById(R.id.comment).getVisibility() == View.VISIBLE);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        String price = SpecialCarHomeTest.field(tab.post("order/orderlist", order), "price");
        String user = JsonUtils.getFieldValue(tab.post("user/personalinformation", ""), "user");
        // The balance afterwards must be 100 minus the fare; for example, a fare of 45.20 leaves
        // 54.80, within a tolerance of 0.001 for the double arithmetic.
        assertEquals(100 - Double.parseDouble(price), Double.parseDouble(JsonUtils.getFieldValue(user, "balance")), 0.001);

        ((ViewGroup) wait.findViewById(R.id.rating)).getChildAt(3).performClick();
        // Child 3 of the rating bar is the fourth star; the rating detail later reports 4
        // selected.
        assertEquals("比较满意，仍可改善", text(wait, R.id.tx_titles));
        ((TextView) wait.findViewById(R.id.ed_content)).setText("车很干净");
        // Submitting swaps the rating input for the look-detail link.
        wait.findViewById(R.id.btn_specialize_comment).performClick();
        TestEnv.await(() -> wait.findViewById(R.id.lookdetail).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, wait.findViewById(R.id.comment).getVisibility());
        wait.findViewById(R.id.lookdetail).performClick();
        TestEnv.await(() -> wait.findViewById(R.id.detail).getVisibility() == View.VISIBLE);
        // The detail shows the title for the star count, not the typed text.
        assertEquals("比较满意，仍可改善", text(wait, R.id.detailcomment));
        assertEquals(4, ((com.example.xlhratingbar_lib.XLHRatingBar) wait.findViewById(R.id.ratingdetail)).getCountSelected());
    }

    /** Alipay and WeChat leave the fare unpaid; WeChat answering paid opens the rating as a wallet payment does. */
    @Test
    public void alipayAndWechatAnswerUnpaid() {
        tab = SpecialCarTab.open();
        WaitSpecializeCarActivity wait = tab.callTo("世界之窗");
        tab.endTrip(wait);
        wait.findViewById(R.id.btn_topay).performClick();
        View pay = wait.getPayWindow().getContentView();
        // In this environment Alipay answers with the failure toast.
        pay.findViewById(R.id.ali_pay).performClick();
        TestEnv.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        pay.findViewById(R.id.weixin_pay).performClick();
        // WeChat pay opens WXPayEntryActivity; building it from the same intent, with no error
        // code, yields the user-cancelled toast.
        Intent answer = TestEnv.nextStarted(wait);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        TestEnv.await(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, wait.findViewById(R.id.comment).getVisibility());
        // After both failed payments the order is still unpaid.
        assertEquals("3", SpecialCarHomeTest.field(tab.post("order/orderlist", "\"order_id\":" + SpecialCarTab.orderOf(wait)), "order_status"));

        // A copy of the intent with errcode 0 stands for WeChat reporting success, which must open
        // the rating just as a wallet payment does.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(answer).putExtra("_wxapi_baseresp_errcode", 0)).setup();
        TestEnv.await(() -> wait.findViewById(R.id.comment).getVisibility() == View.VISIBLE);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Casts the found view, so an id that is not a TextView fails with ClassCastException and a
     * missing id with NullPointerException.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The Activity form passes through to SpecialCarTripTest.text; a View argument takes the
     * overload above.
     */
    static String text(Activity a, int id) {
        return SpecialCarTripTest.text(a, id);
    }
}
