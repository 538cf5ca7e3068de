/*
 * Robolectric tests that drive the car-sharing account screens end to end against a backend
 * server. Each test signs in a user, moves between screens by clicking real views and taking the
 * next started activity through TestEnv.next, and waits on asynchronous answers with TestEnv.await
 * instead of asserting at once. Results are checked on screen and again on the server through the
 * signed-in user's Phone.post, which adds uid and token and fails on any status but 200. The
 * backend field performs the staff-side steps, such as approving identities or moving the share
 * clock, between user actions.
 */
package cn.seldenor.share;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.share.ui.activity.AboutAty;
import cn.seldenor.share.ui.activity.BillDetailActivity;
import cn.seldenor.share.ui.activity.DepositActivity;
import cn.seldenor.share.ui.activity.MainActivity;
import cn.seldenor.share.ui.activity.MessageActivity;
import cn.seldenor.share.ui.activity.MessageDetailedActivity;
import cn.seldenor.share.ui.activity.ModifyIdentityAuthenticationActivity;
import cn.seldenor.share.ui.activity.ModifyPhoneActivity;
import cn.seldenor.share.ui.activity.MoreInfoActivity;
import cn.seldenor.share.ui.activity.MyCouponActivity;
import cn.seldenor.share.ui.activity.MyWalletActivity;
import cn.seldenor.share.ui.activity.PersonalCenterAty;
import cn.seldenor.share.ui.activity.PersonalInfoActivity;
import cn.seldenor.share.ui.activity.ReauthenticationAty;
import cn.seldenor.share.ui.activity.RechargeActivity;
import cn.seldenor.share.ui.activity.RecommendActivity;
import cn.seldenor.share.ui.activity.SettingActivity;
import cn.seldenor.share.ui.activity.UpdateNameActivity;
import cn.seldenor.share.ui.activity.WaitingVerifyActivity;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car-sharing account from the share home's personal centre. */
@RunWith(RobolectricTestRunner.class)
public class ShareAccountTest {

    /**
     * Set in setUp and used for staff-side actions (identity approval, clock moves) that no screen
     * can trigger.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the backend that TestEnv.start hands
        // back.
        backend = TestEnv.start();
    }

    /**
     * C5 (and B4 for a new user): 立即用车 asks an uncertified user to certify; the ID card's two
     * sides come from the OCR camera, name and number are typed, the face check refuses until a
     * face is shown; the driving licence's pages, dates and class go to review (C5c); once the
     * staff approve, the personal centre shows the certified identity (C5b).
     */
    @Test
    public void identityAuthentication() {
        // The user has no certified identity yet, which is what makes 立即用车 ask for certification.
        TestEnv.signInNewUser();
        MainActivity home = ShareSteps.openFromHub();
        ShareSteps.showCars(home).findViewById(R.id.tv_use_car).performClick();
        ShareSteps.popup().findViewById(R.id.tv_confirm).performClick();
        ModifyIdentityAuthenticationActivity identity = TestEnv.next(home, ModifyIdentityAuthenticationActivity.class);
        // Fragment 0 holds the ID-card step and fragment 1 the driving-licence step; both are
        // taken once, and the later assertions rely on this order.
        View one = identity.getSupportFragmentManager().getFragments().get(0).getView();
        View two = identity.getSupportFragmentManager().getFragments().get(1).getView();
        // Committing with nothing filled checks the first rule the form enforces: the portrait
        // side comes before name or number.
        one.findViewById(R.id.authentication_commit).performClick();
        TestEnv.toast("请上传身份证人像面");
        one.findViewById(R.id.authentication_identity_card_zm).performClick();
        ShareSteps.answer(identity, "take_photo");
        one.findViewById(R.id.authentication_identity_card_fm).performClick();
        ShareSteps.answer(identity, "take_photo");
        one.findViewById(R.id.authentication_commit).performClick();
        TestEnv.toast("请输入真实姓名");
        ((EditText) one.findViewById(R.id.authentication_name)).setText("李雷");
        ((EditText) one.findViewById(R.id.authentication_idcard)).setText("440301199203154321");
        one.findViewById(R.id.authentication_commit).performClick();
        // A cancelled face check must refuse the step: the popup reports no face and the licence
        // step stays hidden.
        ShareSteps.answer(identity, "cancel");
        assertEquals("未检测到人脸", ((android.widget.TextView) ShareSteps.popup().findViewById(R.id.tv_prompt_desc)).getText().toString());
        assertEquals(View.GONE, two.getVisibility());
        one.findViewById(R.id.authentication_commit).performClick();
        // Only a face check answered with a face passes; the licence fragment becomes visible
        // after a delay, hence passSeconds before the visibility check.
        ShareSteps.answer(identity, "show_face");
        TestEnv.toast("身份认证成功");
        ShareSteps.passSeconds(1);
        assertEquals(View.VISIBLE, two.getVisibility());

        two.findViewById(R.id.authentication_commit).performClick();
        TestEnv.toast("请上传驾驶证正页");
        two.findViewById(R.id.authentication_licence_zm).performClick();
        ShareSteps.answer(identity, "take_photo");
        two.findViewById(R.id.authentication_licence_fm).performClick();
        ShareSteps.answer(identity, "take_photo");
        two.findViewById(R.id.authentication_first_date).performClick();
        // Dates are relative to the current year so the licence always started three years ago and
        // ends three years ahead, e.g. Y-3 and Y+3 for a run in year Y.
        ShareSteps.pick("year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 3));
        two.findViewById(R.id.authentication_end_date).performClick();
        ShareSteps.pick("year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 3));
        two.findViewById(R.id.authentication_commit).performClick();
        // Photos and dates alone are refused; the licence class is still missing.
        TestEnv.toast("请完善驾驶证信息");
        ((EditText) two.findViewById(R.id.authentication_driving_type)).setText("C1");
        two.findViewById(R.id.authentication_commit).performClick();
        // A complete submission replaces the identity screen with the waiting page, checked by the
        // finishing assertion.
        TestEnv.next(identity, WaitingVerifyActivity.class);
        assertTrue(identity.isFinishing());
        // Reads the server's view of the user to prove the submission reached it, not only the UI.
        String user = JsonUtils.getFieldValue(ShareSteps.me().post("user/personalinformation", ""), "user");
        assertEquals("3", JsonUtils.getFieldValue(user, "shared_certify"));

        backend.share().approveIdentity(ShareSteps.uid());
        MainActivity again = ShareSteps.openFromHub();
        // The reopened home must bring the approval into the cached user before the centre is
        // opened; otherwise the authentication page could still show the pending state.
        TestEnv.await(() -> ShareSteps.cachedUser().getShared_certify() == 1);
        again.findViewById(R.id.title_bar_right_menu).performClick();
        PersonalCenterAty centre = TestEnv.next(again, PersonalCenterAty.class);
        centre.findViewById(R.id.left_authentication).performClick();
        ReauthenticationAty result = TestEnv.next(centre, ReauthenticationAty.class);
        assertEquals("李雷", TestEnv.text(result, R.id.driver_relaname));
        assertEquals("认证成功", TestEnv.text(result, R.id.tv_auth_title));
    }

    /**
     * C1, C2, C3, C4: the personal centre shows the user; personal info keeps the age chosen as a
     * decade (shown with 后) and the new nickname on the server; changing the phone walks its
     * three steps, asking for the code.
     */
    @Test
    public void personalCentreAndInfo() {
        String phone = TestEnv.signInNewUser();
        MainActivity home = ShareSteps.openFromHub();
        home.findViewById(R.id.title_bar_right_menu).performClick();
        PersonalCenterAty centre = TestEnv.next(home, PersonalCenterAty.class);
        // A new user without a nickname is shown as 用户 followed by the phone number.
        assertEquals("用户" + phone, TestEnv.text(centre, R.id.left_name));
        centre.findViewById(R.id.left_avatar).performClick();
        PersonalInfoActivity info = TestEnv.next(centre, PersonalInfoActivity.class);

        info.findViewById(R.id.personal_info_tv_age).performClick();
        ShareSteps.pick("wheel", "90");
        // The wheel picks a decade value; the screen appends 后 while the server keeps the bare
        // value, checked next.
        TestEnv.await(() -> "90后".equals(TestEnv.text(info, R.id.personal_info_tv_age)));
        String user = JsonUtils.getFieldValue(ShareSteps.me().post("user/personalinformation", ""), "user");
        assertEquals("90", JsonUtils.getFieldValue(user, "age"));

        info.findViewById(R.id.personal_info_tv_name).performClick();
        // The name screen is started for a result, so the captured intent is used to build it and
        // later to deliver its result.
        Intent naming = TestEnv.nextStarted(info);
        UpdateNameActivity name = Robolectric.buildActivity(UpdateNameActivity.class, naming).setup().get();
        name.findViewById(R.id.base_head_right_text).performClick();
        TestEnv.toast("请输入昵称");
        // Takes the phone from index 7 on, e.g. 8901 for 12345678901, so each new user gets its
        // own nickname.
        String nickname = "车友" + phone.substring(7);
        ((EditText) name.findViewById(R.id.et_update_nickname)).setText(nickname);
        name.findViewById(R.id.base_head_right_text).performClick();
        // Robolectric does not hand results back by itself; this feeds the name screen's result
        // code and intent into the info screen as onActivityResult would receive them.
        shadowOf(info).receiveResult(naming, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        TestEnv.await(() -> nickname.equals(TestEnv.text(info, R.id.personal_info_tv_name)));
        user = JsonUtils.getFieldValue(ShareSteps.me().post("user/personalinformation", ""), "user");
        assertEquals(nickname, JsonUtils.getFieldValue(user, "nickname"));

        info.findViewById(R.id.personal_info_tv_tel).performClick();
        ModifyPhoneActivity change = TestEnv.next(info, ModifyPhoneActivity.class);
        // Masks characters 3 to 6, e.g. 12345678901 becomes 123****8901.
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        assertEquals(masked, TestEnv.text(change, R.id.modifyphone_one_phone));
        change.findViewById(R.id.modifyphone_one_commit).performClick();
        // The second step's commit is tried before a code is typed, to check it asks for one.
        change.findViewById(R.id.modifyphone_two_commit).performClick();
        TestEnv.toast("请输入验证码");
        ((EditText) change.findViewById(R.id.modifyphone_two_verification)).setText("123456");
        change.findViewById(R.id.modifyphone_two_commit).performClick();
        // The third step shows only after a delay.
        ShareSteps.passSeconds(1);
        assertTrue(change.findViewById(R.id.modifyphone_three_commit).isShown());
        change.findViewById(R.id.modifyphone_three_commit).performClick();
        assertTrue(change.isFinishing());
    }

    /**
     * C6, C8, C9, C10: the wallet shows balance, deposit and coupons; the bills list the deposit
     * paid; my coupons list the coupon taken; the deposit page asks for the refund, which reaches
     * the wallet after refund_minutes of the share clock.
     */
    @Test
    public void walletDepositBillsAndCoupons() {
        // Sets up a renting user; the test then expects a balance of 50 and a paid deposit of 99.
        ShareSteps.rentingUser(backend, "50");
        // Taking one coupon is what makes the wallet show 1张 and my coupons list one row.
        ShareSteps.me().post("mycoupon/receive_coupon", "\"coupon_id\":1");
        MyWalletActivity wallet = openWallet();
        TestEnv.await(() -> "50.00".equals(TestEnv.text(wallet, R.id.tv_wallet_balance)));
        assertEquals("99.00元", TestEnv.text(wallet, R.id.tv_wallet_deposit));
        assertEquals("1张", TestEnv.text(wallet, R.id.tv_wallet_coupon));

        wallet.findViewById(R.id.tv_bill_detail).performClick();
        BillDetailActivity bills = TestEnv.next(wallet, BillDetailActivity.class);
        RecyclerView spent = bills.findViewById(R.id.rv_order);
        // The bills list fills asynchronously, so rows are awaited before the first is read.
        TestEnv.await(() -> spent.getChildCount() > 0);
        assertEquals("共享汽车押金", ((TextView) spent.getChildAt(0).findViewById(R.id.withdraw_title)).getText().toString());
        // The deposit appears as money spent, with a minus sign.
        assertEquals("-99.00", ((TextView) spent.getChildAt(0).findViewById(R.id.withdraw_price)).getText().toString());

        wallet.findViewById(R.id.tv_wallet_coupon).performClick();
        MyCouponActivity coupons = TestEnv.next(wallet, MyCouponActivity.class);
        RecyclerView mine = coupons.findViewById(R.id.rv_order);
        TestEnv.await(() -> mine.getChildCount() == 1);
        assertEquals("新人红包", ((TextView) mine.getChildAt(0).findViewById(R.id.item_coupon_title)).getText().toString());

        wallet.findViewById(R.id.tv_wallet_deposit).performClick();
        DepositActivity deposit = TestEnv.next(wallet, DepositActivity.class);
        // The commit text only becomes 申请退款 once the deposit state has loaded.
        TestEnv.await(() -> "申请退款".equals(TestEnv.text(deposit, R.id.tv_deposit_commit)));
        assertEquals("99元", TestEnv.text(deposit, R.id.tv_deposit_price));
        deposit.findViewById(R.id.tv_deposit_commit).performClick();
        TestEnv.toast("退款申请已提交，押金将在7个工作日内原路退回");
        assertEquals("退款中", TestEnv.text(deposit, R.id.tv_deposit_price));
        // After the request the button is disabled, so a second refund cannot be asked from this
        // page.
        assertFalse(deposit.findViewById(R.id.tv_deposit_commit).isEnabled());
        // Moves the share clock 1440 minutes, a full day, so the refund is paid into the wallet.
        backend.share().passMinutes(1440);
        // Balance plus refunded deposit: 50 + 99 = 149.00.
        assertEquals("149.00", JsonUtils.getFieldValue(ShareSteps.me().post("user/wallet", ""), "balance"));
    }

    /** C7: WeChat answers the recharge unpaid, and the balance stays; paid, the balance grows by the amount chosen. */
    @Test
    public void rechargeByWeChat() {
        TestEnv.signInNewUser();
        MyWalletActivity wallet = openWallet();
        // the wallet's answer (the layout shows 0.00 before it)
        TestEnv.await(() -> TestEnv.text(wallet, R.id.tv_wallet_coupon).endsWith("张"));
        wallet.findViewById(R.id.tv_recharge).performClick();
        RechargeActivity recharge = TestEnv.next(wallet, RechargeActivity.class);
        RecyclerView amounts = recharge.findViewById(R.id.rv_recharge_count);
        // Waits for at least two amounts because the second one, index 1, is chosen.
        TestEnv.await(() -> amounts.getChildCount() > 1);
        amounts.getChildAt(1).performClick();
        recharge.findViewById(R.id.tv_recharge).performClick();
        ShareSteps.popup().findViewById(R.id.tv_payment_wx).performClick();
        // WeChat answers without payment, so the balance must stay at 0.0.
        ShareSteps.weChatAnswers(recharge);
        assertEquals("0.0", TestEnv.text(recharge, R.id.tv_balance));
        // Once paid, the balance grows by the amount chosen at index 1, expected to be 100.
        ShareSteps.weChatPaid();
        TestEnv.toast("充值成功");
        assertEquals("100.0", TestEnv.text(recharge, R.id.tv_balance));
    }

    /** C12: a message opens its detail and is then read; one deleted leaves the list. */
    @Test
    public void messages() {
        TestEnv.signInNewUser();
        // Built directly rather than through the personal centre; a new user has exactly one
        // unread message.
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.rv_message);
        TestEnv.await(() -> list.getChildCount() == 1);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_unread).getVisibility());
        list.getChildAt(0).findViewById(R.id.ll_container).performClick();
        MessageDetailedActivity detail = TestEnv.next(messages, MessageDetailedActivity.class);
        assertEquals("欢迎使用，您的账号已注册。", TestEnv.text(detail, R.id.tv_message_content));
        // Opening the detail marks the message read; the list row updates asynchronously.
        TestEnv.await(() -> list.getChildAt(0).findViewById(R.id.tv_unread).getVisibility() != View.VISIBLE);
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        TestEnv.await(() -> list.getChildCount() == 0);
        // An empty server list proves the deletion reached the server, not only the adapter.
        assertEquals("[]", JsonUtils.getFieldValue(ShareSteps.me().post("message/messagelists", "\"by_no\":1,\"count\":20"), "messages"));
    }

    /**
     * C13: the update check offers a newer version than the one installed; about shows the
     * version; signing out ends the session on the server, forgets the user and goes back to
     * the share home.
     */
    @Test
    public void settings() {
        TestEnv.signInNewUser();
        // Keeps the session's uid and token to test them after signing out.
        Phone before = ShareSteps.me();
        MainActivity home = ShareSteps.openFromHub();
        home.findViewById(R.id.title_bar_right_menu).performClick();
        PersonalCenterAty centre = TestEnv.next(home, PersonalCenterAty.class);
        centre.findViewById(R.id.left_setting).performClick();
        SettingActivity settings = TestEnv.next(centre, SettingActivity.class);

        // Remembers the latest dialog so a new one can be told apart by identity.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        settings.findViewById(R.id.rl_setting_version_updating).performClick();
        ShareSteps.passSeconds(1);
        // With the installed version the update check must show no new dialog.
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        // The package info held by the shadow package manager, which the app reads its version
        // from; changing it changes what the app sees.
        PackageInfo installed = shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName());
        int version = installed.versionCode;
        // Version 0 makes the server's version count as newer, so an offer appears.
        installed.versionCode = 0;
        try {
            settings.findViewById(R.id.rl_setting_version_updating).performClick();
            TestEnv.await(() -> ShadowAlertDialog.getLatestAlertDialog() != shown);
        } finally {
            // Restored in finally so the rest of the test, such as the about page, sees the real
            // version even if the await fails.
            installed.versionCode = version;
        }
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本1.0\n首个版本", shadowOf(offer).getMessage().toString());
        assertEquals("暂不更新", offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        settings.findViewById(R.id.rl_setting_about_us).performClick();
        AboutAty about = TestEnv.next(settings, AboutAty.class);
        assertEquals("v1.0", TestEnv.text(about, R.id.tv_version));

        settings.findViewById(R.id.setting_logcat).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出登录吗？", shadowOf(ask).getMessage().toString());
        // Confirming sign-out must start the share home and finish settings.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent back = TestEnv.nextStarted(settings);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // The default passed is true, so false proves the flag was written as false, not just
        // absent.
        assertFalse((boolean) SPUtils.get(settings, "isLogin", true));
        assertNull(ShareSteps.cachedUser());
        // Calls TestEnv.post directly because Phone.post would fail on the non-200 status expected
        // here once the session has ended.
        String answer = TestEnv.post("user/personalinformation", "{\"uid\":" + before.uid + ",\"token\":\"" + before.token + "\"}");
        assertEquals("16", JsonUtils.getFieldValue(answer, "status"));
    }

    /** C14, C15: sharing the app to WeChat (not on this phone: cancelled); the invoice extras form returns what was typed. */
    @Test
    public void recommendAndInvoiceExtras() {
        TestEnv.signInNewUser();
        MainActivity home = ShareSteps.openFromHub();
        home.findViewById(R.id.title_bar_right_menu).performClick();
        PersonalCenterAty centre = TestEnv.next(home, PersonalCenterAty.class);
        centre.findViewById(R.id.left_invite_friends).performClick();
        RecommendActivity recommend = TestEnv.next(centre, RecommendActivity.class);
        // With no WeChat on the test phone the share is reported as cancelled.
        recommend.findViewById(R.id.tv_weixin).performClick();
        TestEnv.toast("分享已取消");

        // Built alone; its result is read from its shadow instead of a calling screen.
        MoreInfoActivity extras = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        ((EditText) extras.findViewById(R.id.ed_1)).setText("91440300MA5D000000");
        ((EditText) extras.findViewById(R.id.ed_2)).setText("深圳市福田区 0755-88888888");
        ((EditText) extras.findViewById(R.id.ed_3)).setText("招商银行 6225880000000000");
        ((EditText) extras.findViewById(R.id.ed_4)).setText("共享汽车发票");
        extras.findViewById(R.id.btn_subinfo).performClick();
        // Submitting returns result code 1 with the typed fields as extras; two of the four are
        // checked.
        assertEquals(1, shadowOf(extras).getResultCode());
        Intent typed = shadowOf(extras).getResultIntent();
        assertEquals("91440300MA5D000000", typed.getStringExtra("taxpayer_number"));
        assertEquals("招商银行 6225880000000000", typed.getStringExtra("bank_account"));
        assertTrue(extras.isFinishing());
    }

    /** The wallet, from the share home's personal centre. */
    private static MyWalletActivity openWallet() {
        // Each call opens a new home, so the wallet's answer is always awaited by the caller
        // before reading it.
        MainActivity home = ShareSteps.openFromHub();
        home.findViewById(R.id.title_bar_right_menu).performClick();
        PersonalCenterAty centre = TestEnv.next(home, PersonalCenterAty.class);
        centre.findViewById(R.id.left_wallte).performClick();
        return TestEnv.next(centre, MyWalletActivity.class);
    }
}
