/*
 * Exercises each wallet screen reached from the drawer, starting from a freshly signed-in hub
 * whose phone is read from preferences in setUp. Tests drive the UI, wait on toasts or texts, and
 * check the outcome against the user profile fetched from the server through user(). Preconditions
 * such as a bound card or a paid trip are set up straight against the server API with the session
 * fields. Where a screen closes with a result, returnResult passes it to the screen that started
 * it by hand, innermost screen first.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.wxapi.WXPayEntryActivity;
import vellanix.ezcx.net.apublic.common.constant.StatusCons;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static cn.seldenor.ezcx.cbcxclient.ui.activity.Drawer.awaitToast;
import static cn.seldenor.ezcx.cbcxclient.ui.activity.Drawer.rowText;
import static cn.seldenor.ezcx.cbcxclient.TestEnv.text;
import static cn.seldenor.ezcx.cbcxclient.ui.activity.Drawer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet jobs, each from the drawer's wallet: recharge (J24), withdraw (J25), withdrawal accounts (J26),
 * bank cards (J27), coupons (J28), the transactions (J35) and invoices (J36); then the amount and code checks
 * they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * The backend lets tests credit money to a phone and read the last SMS code sent to it.
     */
    private BackendServer backend;
    private MainActivity main;
    /**
     * The signed-in phone; credits and SMS codes are looked up by it.
     */
    private String phone;

    @Before
    public void setUp() {
        backend = TestEnv.start();
        main = Drawer.hubOfNewUser();
        phone = (String) SPUtils.get(main, "mobile_phone", "");
    }

    private MyWalletAty wallet() {
        // Opens a new wallet screen from the hub on each call, so its contents are read fresh.
        return Drawer.open(main, R.id.left_wallet, MyWalletAty.class);
    }

    /** The user's profile as the server has it. */
    private String user() {
        // Asks the server directly, so balance checks do not depend on what any screen shows.
        String answer = TestEnv.post("user/personalinformation", "{" + Drawer.session() + "}");
        return JsonUtils.getFieldValue(JsonUtils.getFieldValue(answer, "data"), "user");
    }

    /** A bank card bound on an earlier run (code by SMS, then the card); its label as the app shows it. */
    private String bindCard() {
        // The code is sent first so that lastCode returns the one the bind call below checks.
        TestEnv.post("user/sendverifycode", "{\"mobile_phone\":\"" + phone + "\",\"verify_type\":4}");
        String answer = TestEnv.post("bankcard/bindbankcard", "{" + Drawer.session() + ",\"name\":\"张三\",\"bank_card\":\"6222021234567890123\""
                + ",\"bank_card_type\":\"工商银行\",\"verify_code\":\"" + backend.sms().lastCode(phone) + "\",\"mobile\":\"" + phone
                + "\",\"city\":\"深圳\",\"lhh\":\"102584000001\"}");
        assertEquals("200", JsonUtils.getFieldValue(answer, "status"));
        // The label is the bank name with the card number's last three digits: 6222021234567890123
        // gives 123.
        return "工商银行(123)";
    }

    /** Returns the result the finished screen set to the screen that started it for one. */
    private static void returnResult(Activity to, Activity finished) {
        // Fails when the screen did not finish, since a result is passed on only for a screen that
        // has closed.
        assertTrue(finished.isFinishing());
        // Hands the intent, result code and data the finished screen set to the caller's result
        // callback, as the platform does on return.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static PopupWindow popup() {
        // The latest popup shown anywhere in the application; tests read it straight after the
        // click that shows it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** J24: a preset amount is paid with WeChat, which answers unpaid; the screen says so and the balance stays. */
    @Test
    public void rechargeByWeChatAnswersUnpaid() {
        RechargeActivity recharge = Drawer.tap(wallet(), R.id.tv_wallet_recharge, RechargeActivity.class);
        // Read before paying so the balance can be compared after the unpaid answer.
        String balance = JsonUtils.getFieldValue(user(), "balance");
        assertEquals(balance + "元", text(recharge, R.id.tv_blance));
        RecyclerView presets = recharge.findViewById(R.id.rv_recharge);
        // Preset row 1 carries a bonus of 10.
        assertEquals("赠送10", rowText(presets, 1, R.id.tv_discount_price));
        // The row's rl_item view is clicked, not the row itself.
        Drawer.row(presets, 1).findViewById(R.id.rl_item).performClick();
        recharge.findViewById(R.id.tv_recharge).performClick();

        Intent answer = TestEnv.nextStarted(recharge);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Running the pay-entry screen with the started intent delivers the unpaid answer to the
        // app.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        awaitToast("用户取消支付");
        // An unchanged balance shows the unpaid answer credited nothing.
        assertEquals(balance, JsonUtils.getFieldValue(user(), "balance"));
    }

    /** J25: money is withdrawn to a bank card chosen through the withdrawal accounts; the card shows once chosen. */
    @Test
    public void withdrawToAChosenCard() {
        // 50 is credited and 20 withdrawn below, so the profile must end at 30.00.
        backend.credit(phone, "50");
        String card = bindCard();
        MyWalletAty wallet = wallet();
        // The wallet loads its balance asynchronously, so the test waits for 50.00 before
        // withdrawing.
        TestEnv.await(() -> "50.00".equals(text(wallet, R.id.tv_wallet_balance)));
        WithdrawAty withdraw = Drawer.tap(wallet, R.id.tv_wallet_withdraw, WithdrawAty.class);
        type(withdraw, R.id.et_money, "20");
        withdraw.findViewById(R.id.immediate_withdrawal).performClick();
        // The popup lists the withdrawal targets; the bank-card entry opens the accounts screen.
        popup().getContentView().findViewById(R.id.base_tv_withdraw_yhk).performClick();

        WithdrawManageAty accounts = TestEnv.next(withdraw, WithdrawManageAty.class);
        MyBankCardAty cards = Drawer.tap(accounts, R.id.add_yhk, MyBankCardAty.class);
        // Row 0 is the card bindCard added.
        Drawer.row(cards.findViewById(R.id.rv_bankcard), 0).performClick();
        // Results are passed back innermost first, as on return: the card list to the accounts
        // screen, then the accounts screen to withdraw.
        returnResult(accounts, cards);
        returnResult(withdraw, accounts);
        assertEquals(card, text(withdraw, R.id.bankcardName));

        // dialogWith finds the shown dialog that holds the confirm button.
        Dialog confirm = TestEnv.dialogWith(R.id.tv_commit);
        confirm.findViewById(R.id.tv_commit).performClick();
        // the confirmation closes with the first tap, so no second withdrawal can be sent from it
        assertFalse(confirm.isShowing());
        awaitToast("提现成功！");
        // 50 − 20 gives the 30.00 left on the server.
        assertEquals("30.00", JsonUtils.getFieldValue(user(), "balance"));
    }

    /** J26: Alipay and WeChat are bound for withdrawals with the person's authorisation, then Alipay is unbound. */
    @Test
    public void bindAndUnbindWithdrawalAccounts() {
        WithdrawManageAty accounts = Drawer.tap(wallet(), R.id.ll_wallet_account, WithdrawManageAty.class);
        accounts.findViewById(R.id.add_zfb).performClick();
        // Binding answers asynchronously; the label changes only once it is done.
        TestEnv.await(() -> "已绑定".equals(text(accounts, R.id.add_zfb)));
        String alipay = (String) SPUtils.get(accounts, "ali_userid", "");
        // The id kept locally must match the one the server stores.
        assertEquals(alipay, JsonUtils.getFieldValue(user(), "ali_userid"));
        assertEquals(JsonUtils.getFieldValue(user(), "ali_nickname"), SPUtils.get(accounts, "ali_nickname", ""));

        accounts.findViewById(R.id.add_wx).performClick();
        TestEnv.await(() -> "已绑定".equals(text(accounts, R.id.add_wx)));
        assertEquals(SPUtils.get(accounts, "wx_openid", ""), JsonUtils.getFieldValue(user(), "wx_openid"));
        // The nickname is checked only by its prefix.
        assertTrue(((String) SPUtils.get(accounts, "wx_nickname", "")).startsWith("微信用户"));

        // Tapping a bound account shows a popup with the unbind action.
        accounts.findViewById(R.id.add_zfb).performClick();
        popup().getContentView().findViewById(R.id.base_tv_delete_auth_action).performClick();
        awaitToast("解绑成功");
        assertEquals("未绑定", text(accounts, R.id.add_zfb));
        // After unbinding the server holds an empty id.
        assertEquals("", JsonUtils.getFieldValue(user(), "ali_userid"));
    }

    /** J27: a bank card is added with the code sent by SMS and then listed. */
    @Test
    public void addBankCard() {
        MyBankCardAty cards = Drawer.tap(wallet(), R.id.ll_wallet_bankcard, MyBankCardAty.class);
        AddNewcradAty add = Drawer.tap(cards, R.id.btn_add_bankcard, AddNewcradAty.class);
        // All card fields are filled before the code is asked for.
        fillCard(add);
        add.findViewById(R.id.tv_card_get_code).performClick();
        awaitToast("验证码已发送");
        // The code typed is the one the backend last sent to this phone.
        type(add, R.id.et_card_code, backend.sms().lastCode(phone));
        add.findViewById(R.id.btn_card_commit).performClick();
        awaitToast("绑定成功");
        returnResult(cards, add);
        RecyclerView list = cards.findViewById(R.id.rv_bankcard);
        assertEquals("工商银行", rowText(list, 0, R.id.tv_bankcard_type));
        // The list masks all but the last four digits: 6222021234567890123 shows as **** **** ****
        // 0123.
        assertEquals("**** **** **** 0123", rowText(list, 0, R.id.tv_bankcard_no));
    }

    private static void fillCard(AddNewcradAty add) {
        // Same card as bindCard, so both give the same bank and digits.
        type(add, R.id.et_card_name, "张三");
        type(add, R.id.et_card_no, "6222021234567890123");
        type(add, R.id.et_card_type, "工商银行");
        type(add, R.id.et_card_city, "深圳");
        type(add, R.id.et_card_lhh, "102584000001");
    }

    /** J28: an exchange code becomes a coupon in the list. */
    @Test
    public void redeemCodeIntoCoupon() {
        MyCouponAty coupons = Drawer.tap(wallet(), R.id.ll_wallet_coupon, MyCouponAty.class);
        // This code yields the express coupon checked in row 0.
        type(coupons, R.id.ed_coupon, "EZCX2024");
        coupons.findViewById(R.id.btn_convert).performClick();
        awaitToast("兑换成功");
        assertEquals("快车兑换券", rowText(coupons.findViewById(R.id.rv_order), 0, R.id.coupon_name));
    }

    /** J35: the wallet lists the account entries, an open recharge among them. */
    @Test
    public void walletListsTheTransactions() {
        // A recharge is created on the server without being paid, so it is listed as pending.
        TestEnv.post("balance_recharge/recharge", "{" + Drawer.session() + ",\"money\":\"30\",\"pay_code\":2}");
        MyWalletAty wallet = wallet();
        RecyclerView list = wallet.findViewById(R.id.rv_transaction);
        // The pending recharge is the newest entry, row 0.
        assertEquals("余额充值", rowText(list, 0, R.id.withdraw_title));
        assertEquals("收入审核中", rowText(list, 0, R.id.withdraw_statue));
        // 30 is shown signed and with two decimals, as +30.00.
        assertEquals("+30.00", rowText(list, 0, R.id.withdraw_price));
    }

    /** A taxi trip ridden and paid from the wallet on an earlier run; returns its order id. */
    private int paidTrip() {
        // Credited first so the payment below has funds.
        backend.credit(phone, "200");
        String order = TestEnv.post("taxi/publishtaxi", "{" + Drawer.session() + ",\"origin_address\":\"深圳北站\",\"origin_lat\":\"22.6097\""
                + ",\"origin_lon\":\"114.0290\",\"destination_address\":\"世界之窗\",\"destination_lat\":\"22.5348\",\"destination_lon\":\"113.9738\"}");
        // The order id sits in the data object of the answer.
        int id = Integer.parseInt(JsonUtils.getFieldValue(JsonUtils.getFieldValue(order, "data"), "order_id"));
        // The driver steps run in order, accept, arrive, start and end, and payment follows the
        // end.
        backend.driver().accept(id);
        backend.driver().arrive(id);
        backend.driver().start(id);
        backend.driver().end(id);
        String paid = TestEnv.post("express/payexpressorder", "{" + Drawer.session() + ",\"order_id\":" + id + ",\"pay_code\":4}");
        assertEquals("200", JsonUtils.getFieldValue(paid, "status"));
        return id;
    }

    /** J36: a paid trip is chosen, the invoice filled in and sent; the history shows it and opens its detail. */
    @Test
    public void invoiceATripThenSeeItInTheHistory() {
        paidTrip();
        InvoiceActivity trips = Drawer.tap(wallet(), R.id.ll_wallet_invoice, InvoiceActivity.class);
        RecyclerView list = trips.findViewById(R.id.rv_invoice);
        assertEquals("深圳北站", rowText(list, 0, R.id.tx_startlocation));
        // The row's price is kept to compare with the history and the invoice detail.
        String price = rowText(list, 0, R.id.tx_price);
        Drawer.row(list, 0).findViewById(R.id.card_item).performClick();
        // Tapping the card selects the trip, and the count shows one.
        assertEquals("1个行程", text(trips, R.id.tv_select_num));

        SubInvoiceActivity form = Drawer.tap(trips, R.id.btn_invoice_next, SubInvoiceActivity.class);
        // The form shows the total selected on the list.
        assertEquals(text(trips, R.id.tv_select_price), text(form, R.id.tv_sub_price));
        type(form, R.id.et_sub_company, "示例科技有限公司");
        type(form, R.id.et_sub_name, "张三");
        type(form, R.id.et_sub_phone, phone);
        type(form, R.id.et_sub_location, "广东省深圳市南山区");
        type(form, R.id.et_sub_address, "科技园1号");
        form.findViewById(R.id.btn_sub_invoice).performClick();
        // After sending, the form starts the page screen with type 29.
        Intent result = TestEnv.nextStarted(form);
        assertEquals(AboutAty.class.getName(), result.getComponent().getClassName());
        assertEquals(29, result.getIntExtra("type", 0));
        returnResult(trips, form);
        // Polled until the list is empty, as the invoiced trip can no longer be chosen.
        TestEnv.await(() -> Drawer.rows(trips, R.id.rv_invoice) == 0);

        trips.findViewById(R.id.title_bar_right_text).performClick();
        InvoiceHistoryActivity history = TestEnv.next(trips, InvoiceHistoryActivity.class);
        RecyclerView invoices = history.findViewById(R.id.rv_invoice_history);
        assertEquals("待开票", rowText(invoices, 0, R.id.tx_type));
        assertEquals(price, rowText(invoices, 0, R.id.tx_price));
        // One invoice covering one trip.
        assertEquals("1张发票含1个行程", rowText(invoices, 0, R.id.tx_invoicetime));
        Drawer.row(invoices, 0).findViewById(R.id.ll_item).performClick();
        InvoiceDetailsActivity detail = TestEnv.next(history, InvoiceDetailsActivity.class);
        assertEquals("示例科技有限公司", text(detail, R.id.tv_invoice_company));
        // The detail shows the same price with 元 appended.
        assertEquals(price + "元", text(detail, R.id.tv_invoice_amount));
    }

    /** J24, J25: amounts are checked before any request, and the server refuses more than the balance. */
    @Test
    public void amountsAreChecked() {
        RechargeActivity recharge = Drawer.tap(wallet(), R.id.tv_wallet_recharge, RechargeActivity.class);
        Drawer.row(recharge.findViewById(R.id.rv_recharge), 0);
        recharge.findViewById(R.id.tv_recharge).performClick();
        // No preset is chosen yet, so paying is refused.
        awaitToast("请选择充值金额");

        WithdrawAty empty = Drawer.tap(wallet(), R.id.tv_wallet_withdraw, WithdrawAty.class);
        type(empty, R.id.et_money, "10");
        empty.findViewById(R.id.immediate_withdrawal).performClick();
        // With nothing credited yet, the empty balance is refused before the amount is checked.
        awaitToast("当前没有可提现金额");

        backend.credit(phone, "50");
        MyWalletAty wallet = wallet();
        TestEnv.await(() -> "50.00".equals(text(wallet, R.id.tv_wallet_balance)));
        WithdrawAty withdraw = Drawer.tap(wallet, R.id.tv_wallet_withdraw, WithdrawAty.class);
        // A lone dot and 0 both fail the amount check.
        type(withdraw, R.id.et_money, ".");
        withdraw.findViewById(R.id.immediate_withdrawal).performClick();
        awaitToast("请输入正确的提现金额");
        type(withdraw, R.id.et_money, "0");
        withdraw.findViewById(R.id.immediate_withdrawal).performClick();
        awaitToast("请输入正确的提现金额");

        bindCard();
        // 80 is more than the 50 credited, so the server, not the screen, has to refuse it.
        type(withdraw, R.id.et_money, "80");
        TestEnv.await(() -> true);
        withdraw.findViewById(R.id.immediate_withdrawal).performClick();
        popup().getContentView().findViewById(R.id.base_tv_withdraw_yhk).performClick();
        WithdrawManageAty accounts = TestEnv.next(withdraw, WithdrawManageAty.class);
        MyBankCardAty cards = Drawer.tap(accounts, R.id.add_yhk, MyBankCardAty.class);
        Drawer.row(cards.findViewById(R.id.rv_bankcard), 0).performClick();
        returnResult(accounts, cards);
        returnResult(withdraw, accounts);
        TestEnv.dialogWith(R.id.tv_commit).findViewById(R.id.tv_commit).performClick();
        awaitToast("参数填写不合法");
        // The refused withdrawal leaves the balance unchanged.
        assertEquals("50", JsonUtils.getFieldValue(user(), "balance"));
    }

    /** J27, J28: a wrong SMS code binds no card; an unknown exchange code gives no coupon; empty fields are named. */
    @Test
    public void codesAreChecked() {
        MyBankCardAty cards = Drawer.tap(wallet(), R.id.ll_wallet_bankcard, MyBankCardAty.class);
        AddNewcradAty add = Drawer.tap(cards, R.id.btn_add_bankcard, AddNewcradAty.class);
        fillCard(add);
        add.findViewById(R.id.btn_card_commit).performClick();
        // An empty code is refused before anything is sent.
        awaitToast(add.getString(R.string.yzm_not_empty));
        add.findViewById(R.id.tv_card_get_code).performClick();
        awaitToast("验证码已发送");
        String code = backend.sms().lastCode(phone);
        // Any code but the one sent: if the sent code is 000000, 111111 is typed instead.
        type(add, R.id.et_card_code, code.equals("000000") ? "111111" : "000000");
        add.findViewById(R.id.btn_card_commit).performClick();
        awaitToast(StatusCons.getString(StatusCons.WRONG_CODE));
        // The screen stays open after the refusal.
        assertFalse(add.isFinishing());

        MyCouponAty coupons = Drawer.tap(wallet(), R.id.ll_wallet_coupon, MyCouponAty.class);
        coupons.findViewById(R.id.btn_convert).performClick();
        // An empty exchange code is named before any request.
        awaitToast("请输入优惠券兑换码");
        type(coupons, R.id.ed_coupon, "NOSUCHCODE");
        coupons.findViewById(R.id.btn_convert).performClick();
        awaitToast(StatusCons.getString(StatusCons.WRONG_CODE));
        // Neither refusal adds a coupon row.
        assertEquals(0, Drawer.rows(coupons, R.id.rv_order));
    }

    /** J36: the invoice form names what is missing; no trip chosen, no form. */
    @Test
    public void invoiceFormNamesWhatIsMissing() {
        paidTrip();
        InvoiceActivity trips = Drawer.tap(wallet(), R.id.ll_wallet_invoice, InvoiceActivity.class);
        // Nothing is selected when next is tapped.
        Drawer.row(trips.findViewById(R.id.rv_invoice), 0);
        trips.findViewById(R.id.btn_invoice_next).performClick();
        awaitToast("请选择开票行程");
        // Select-all picks the one paid trip.
        trips.findViewById(R.id.cb_select_all).performClick();
        assertEquals("1个行程", text(trips, R.id.tv_select_num));
        SubInvoiceActivity form = Drawer.tap(trips, R.id.btn_invoice_next, SubInvoiceActivity.class);
        // The form checks its fields in order: title, recipient, phone, address; each click names
        // the first that fails.
        form.findViewById(R.id.btn_sub_invoice).performClick();
        awaitToast("请输入发票抬头");
        type(form, R.id.et_sub_company, "示例科技有限公司");
        form.findViewById(R.id.btn_sub_invoice).performClick();
        awaitToast("请输入收件人");
        type(form, R.id.et_sub_name, "张三");
        // Seven digits fail the phone check even with the other fields filled.
        type(form, R.id.et_sub_phone, "1380013");
        form.findViewById(R.id.btn_sub_invoice).performClick();
        awaitToast(form.getString(R.string.phone_right));
        type(form, R.id.et_sub_phone, phone);
        form.findViewById(R.id.btn_sub_invoice).performClick();
        awaitToast("请输入收件地址");
        assertFalse(form.isFinishing());
    }
}
