package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.ui.activity.login.LoginActivity;
import cn.seldenor.ezcx.cbcxclient.ui.activity.login.ValidationActivity;
import vellanix.ezcx.net.apublic.common.constant.StatusCons;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static cn.seldenor.ezcx.cbcxclient.ui.activity.Drawer.awaitToast;
import static cn.seldenor.ezcx.cbcxclient.TestEnv.text;
import static cn.seldenor.ezcx.cbcxclient.ui.activity.Drawer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs from the hub's drawer: emergency contacts (J19), common addresses (J20, J21), the personal
 * centre (J32), the profile (J33), settings and sign-out (J39) and deleting the account (J40); then the checks
 * their forms make.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestEnv.start();
        main = Drawer.hubOfNewUser();
    }

    private SettingAty settings() {
        return Drawer.open(main, R.id.left_setting, SettingAty.class);
    }

    /** The hub asks a user with no emergency contact to set one, once the profile is in; yes opens the screen. */
    private EmergencyContactActivity toContacts() {
        Dialog[] ask = new Dialog[1];
        TestEnv.await(() -> (ask[0] = TestEnv.dialogWith(R.id.btn_setting)) != null);
        ask[0].findViewById(R.id.btn_setting).performClick();
        return TestEnv.next(main, EmergencyContactActivity.class);
    }

    private static String status(String answer) {
        return JsonUtils.getFieldValue(answer, "status");
    }

    /** J19: the hub asks a new user for an emergency contact; one is added, switched on, then deleted. */
    @Test
    public void emergencyContactAddedSwitchedOnAndDeleted() {
        EmergencyContactActivity contacts = toContacts();
        type(contacts, R.id.et_contact_name, "妈妈");
        type(contacts, R.id.et_contact_phone, "13912345678");
        contacts.findViewById(R.id.btn_add_contact).performClick();
        awaitToast("添加成功");
        RecyclerView list = contacts.findViewById(R.id.rv_contact);
        assertEquals("妈妈", Drawer.rowText(list, 0, R.id.tv_contact_name));

        Drawer.row(list, 0).findViewById(R.id.tv_contact_name).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestEnv.await(() -> shadowOf(Drawer.row(list, 0).findViewById(R.id.iv_select).getBackground()).getCreatedFromResId()
                == R.mipmap.icon_choice_on);
        assertTrue(TestEnv.post("user/emergencycontactlists", "{" + Drawer.session() + "}").contains("\"checked\":1"));
        Drawer.row(list, 0).findViewById(R.id.tv_contact_name).performClick();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("关闭行程自动通知", shadowOf(choices).getItems()[0].toString());
        shadowOf(choices).clickOnItem(1);
        awaitToast("删除成功");
        TestEnv.await(() -> Drawer.rows(contacts, R.id.rv_contact) == 0);
    }

    /** J20, J21: settings open the common addresses; home is set by searching a place in the address picker. */
    @Test
    public void homeAddressSetThroughThePicker() {
        CommonAddressActivity addresses = Drawer.tap(settings(), R.id.ll_setting_common_address, CommonAddressActivity.class);
        TestEnv.await(() -> "未设置".equals(text(addresses, R.id.tv_home_address)));
        SelectAddressActivity picker = Drawer.tap(addresses, R.id.ll_home_address, SelectAddressActivity.class);
        type(picker, R.id.et_search, "深圳北站");
        RecyclerView places = picker.findViewById(R.id.rv_search);
        TestEnv.await(() -> true);
        Drawer.tapRow(places, 0);
        TestEnv.await(picker::isFinishing);
        assertEquals(SelectAddressActivity.RESULT_SELECTED, shadowOf(picker).getResultCode());

        shadowOf(addresses).receiveResult(new Intent(addresses, SelectAddressActivity.class), SelectAddressActivity.RESULT_SELECTED, null);
        TestEnv.await(() -> text(addresses, R.id.tv_home_address).contains("深圳北站"));
        assertEquals("未设置", text(addresses, R.id.tv_company_address));
    }

    /** J32: the drawer's avatar opens the personal centre with the user and the state of the identity check. */
    @Test
    public void personalCentreShowsTheUser() {
        PersonalCenterAty centre = Drawer.open(main, R.id.left_avatar, PersonalCenterAty.class);
        assertEquals(SPUtils.get(centre, "mobile_phone", ""), text(centre, R.id.tv_center_phone));
        assertTrue(text(centre, R.id.tv_center_nickname).startsWith("用户"));
        TestEnv.await(() -> "未认证".equals(text(centre, R.id.tv_center_auth_state)));
    }

    /** J33: the profile is edited and saved; opened again, it shows what was saved, birthday and job too. */
    @Test
    public void editedProfileComesBack() {
        PersonalCenterAty centre = Drawer.open(main, R.id.left_avatar, PersonalCenterAty.class);
        PersonnalMessageAty profile = Drawer.tap(centre, R.id.ll_center_info, PersonnalMessageAty.class);
        String nickname = "阿杰" + SPUtils.get(centre, "uid", 0);
        type(profile, R.id.et_info_nickname, nickname);
        type(profile, R.id.et_info_birthday, "1990-05-01");
        type(profile, R.id.et_info_job, "工程师");
        type(profile, R.id.et_info_signature, "早出晚归");
        profile.findViewById(R.id.btn_info_save).performClick();
        TestEnv.await(profile::isFinishing);

        PersonnalMessageAty again = Drawer.tap(centre, R.id.ll_center_info, PersonnalMessageAty.class);
        assertEquals(nickname, text(again, R.id.et_info_nickname));
        assertEquals("1990-05-01", text(again, R.id.et_info_birthday));
        assertEquals("工程师", text(again, R.id.et_info_job));
        assertEquals("早出晚归", text(again, R.id.et_info_signature));
    }

    /** J39: signing out in the settings ends the session on the server and here, back to the hub. */
    @Test
    public void signOutEndsTheSession() {
        String session = Drawer.session();
        SettingAty setting = settings();
        setting.findViewById(R.id.tv_setting_sign_out).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), TestEnv.nextStarted(setting).getComponent().getClassName());
        assertFalse((boolean) SPUtils.get(setting, "isLogin", true));
        assertEquals(String.valueOf(StatusCons.FORCE_OFFLINE), status(TestEnv.post("user/personalinformation", "{" + session + "}")));
    }

    /** J40: with the terms agreed, the account is deleted; the app signs out and the phone is new again. */
    @Test
    public void deletedAccountSignsOutAndThePhoneIsUnregistered() {
        String phone = (String) SPUtils.get(main, "mobile_phone", "");
        SettingAty setting = settings();
        WriteOffActivity writeOff = Drawer.tap(setting, R.id.ll_setting_write_off, WriteOffActivity.class);
        ((CheckBox) writeOff.findViewById(R.id.cb_write_off_agree)).setChecked(true);
        writeOff.findViewById(R.id.btn_write_off).performClick();
        awaitToast("账户已注销");
        assertTrue(writeOff.isFinishing());
        shadowOf(setting).receiveResult(new Intent(setting, WriteOffActivity.class), shadowOf(writeOff).getResultCode(), null);
        assertEquals(MainActivity.class.getName(), TestEnv.nextStarted(setting).getComponent().getClassName());
        assertFalse((boolean) SPUtils.get(setting, "isLogin", true));

        LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ed_phone, phone);
        login.findViewById(R.id.usertlogin_commit).performClick();
        Intent next = TestEnv.nextStarted(login);
        assertEquals(ValidationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(StatusCons.NOT_REGISTERED, next.getIntExtra("status", 0));
    }

    /** J40: without agreeing to the terms nothing is sent; the account stays. */
    @Test
    public void deletingNeedsTheTermsAgreed() {
        WriteOffActivity writeOff = Drawer.tap(settings(), R.id.ll_setting_write_off, WriteOffActivity.class);
        writeOff.findViewById(R.id.btn_write_off).performClick();
        awaitToast("请先阅读并同意注销须知");
        TestEnv.await(() -> true);
        assertEquals("200", status(TestEnv.post("user/personalinformation", "{" + Drawer.session() + "}")));
    }

    /** J19, J33: the forms name what is missing before anything is sent. */
    @Test
    public void formsNameWhatIsMissing() {
        EmergencyContactActivity contacts = toContacts();
        type(contacts, R.id.et_contact_phone, "13912345678");
        contacts.findViewById(R.id.btn_add_contact).performClick();
        awaitToast("请输入联系人姓名");
        type(contacts, R.id.et_contact_name, "妈妈");
        type(contacts, R.id.et_contact_phone, "1391234");
        contacts.findViewById(R.id.btn_add_contact).performClick();
        awaitToast(RuntimeEnvironment.getApplication().getString(R.string.phone_right));

        PersonalCenterAty centre = Drawer.open(main, R.id.left_avatar, PersonalCenterAty.class);
        PersonnalMessageAty profile = Drawer.tap(centre, R.id.ll_center_info, PersonnalMessageAty.class);
        type(profile, R.id.et_info_nickname, " ");
        profile.findViewById(R.id.btn_info_save).performClick();
        awaitToast("请输入昵称");
        assertFalse(profile.isFinishing());
        TestEnv.await(() -> true);
        assertEquals(0, Drawer.rows(contacts, R.id.rv_contact));
    }
}
