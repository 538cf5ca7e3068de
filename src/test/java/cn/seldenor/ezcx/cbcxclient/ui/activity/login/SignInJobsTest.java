/*
 * Drives each sign-in and registration screen by building it with an intent, typing into its
 * fields and clicking, then waiting for the screen it starts, a toast, or the isLogin flag in
 * preferences. Two seeded phones cover a user with a password and one without; every other test
 * takes a fresh number from a shared counter. The code screens are reached through viaCaptcha,
 * which solves the swipe captcha by reading its gap, and SMS codes are read back from the backend.
 * A full sign-in needs the flag, a finishing screen with the hub result code and a stored token.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.ui.activity.ForgetPasswordActivity;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import cn.seldenor.ezcx.cbcxclient.ui.activity.PhoneLoginActivity;
import cn.seldenor.ezcx.cbcxclient.ui.activity.RegisterActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.common.constant.StatusCons;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.widget.SwipeCaptchaView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in and registration jobs (J2-J8, J10, J11), each from its screen through the presenter, the model
 * and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /** seeded: a user with a password, and one without */
    private static final String WITH_PASSWORD = "13800138000";
    /**
     * Password of the seeded WITH_PASSWORD user.
     */
    private static final String PASSWORD = "abc12345";
    private static final String WITHOUT_PASSWORD = "13900139000";
    /**
     * Static so numbers stay unique across the tests of one run: the calls give 13700001000,
     * 13700001001 and so on, 11 digits up to a counter of 9999.
     */
    private static final AtomicInteger next = new AtomicInteger(1000);

    private BackendServer backend;
    /**
     * Application context; preferences are read through it.
     */
    private Context context;

    @Before
    public void setUp() {
        backend = TestEnv.start();
        context = RuntimeEnvironment.getApplication();
    }

    /** a phone number nobody has used yet */
    private static String newPhone() {
        return "1370000" + next.getAndIncrement();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass aims the intent at the screen, so callers can pass an intent carrying only
        // extras.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static Intent awaitStarted(Activity activity) {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns; the array keeps the one polled,
        // since the lambda cannot assign a local variable.
        TestEnv.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private boolean signedIn() {
        // False when the flag was never stored.
        return (boolean) SPUtils.get(context, "isLogin", false);
    }

    private void awaitSignedIn(Activity activity) {
        // Polls on the flag first; the other checks hold only once the sign-in answer has been
        // handled.
        TestEnv.await(this::signedIn);
        assertTrue(activity.isFinishing());
        // The screen closes with the hub result code.
        assertEquals(Constant.TO_MAINACTIVITY, shadowOf(activity).getResultCode());
        assertFalse(((String) SPUtils.get(context, "token", "")).isEmpty());
    }

    /** J2: the phone decides the next screen: password, or the captcha before a code (status 7 / 137). */
    @Test
    public void isRegisteredChoosesTheNextScreen() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.ed_phone, WITH_PASSWORD);
        login.findViewById(R.id.usertlogin_commit).performClick();
        // The seeded password user goes to the password screen, with the phone passed on.
        Intent next = awaitStarted(login);
        assertEquals(PwdLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WITH_PASSWORD, next.getStringExtra("phone"));

        type(login, R.id.ed_phone, newPhone());
        login.findViewById(R.id.usertlogin_commit).performClick();
        next = awaitStarted(login);
        // An unknown number opens the captcha screen with status 7.
        assertEquals(ValidationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("status", 0));

        type(login, R.id.ed_phone, WITHOUT_PASSWORD);
        login.findViewById(R.id.usertlogin_commit).performClick();
        // The seeded user without a password gets status 137.
        assertEquals(137, awaitStarted(login).getIntExtra("status", 0));
    }

    /** J2: a number that is not 11 digits is refused before any request. */
    @Test
    public void shortNumberIsRefusedLocally() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.ed_phone, "1380013");
        login.findViewById(R.id.usertlogin_commit).performClick();
        TestEnv.await(() -> true);
        // The refusal is the phone-format toast.
        assertEquals(context.getString(R.string.phone_right), ShadowToast.getTextOfLatestToast());
        // No next screen was started.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    /** J3: the right password signs in; a wrong one is refused with the server's status text. */
    @Test
    public void signInWithPassword() {
        PwdLoginActivity wrong = start(PwdLoginActivity.class, new Intent().putExtra("phone", WITH_PASSWORD));
        type(wrong, R.id.ed_phone, "wrong-pass1");
        wrong.findViewById(R.id.login_commit).performClick();
        // Waits for the server's status text instead of checking at once.
        TestEnv.await(() -> StatusCons.getString(StatusCons.WRONG_PASSWORD).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signedIn());

        // A new screen for the right password, so the refused screen's state does not carry over.
        PwdLoginActivity right = start(PwdLoginActivity.class, new Intent().putExtra("phone", WITH_PASSWORD));
        type(right, R.id.ed_phone, PASSWORD);
        right.findViewById(R.id.login_commit).performClick();
        awaitSignedIn(right);
        assertEquals(WITH_PASSWORD, SPUtils.get(context, "mobile_phone", ""));
    }

    /**
     * Passes the captcha for that status, as a person does; the code is then sent and the code screen opens.
     */
    private Intent viaCaptcha(int status, String phone) {
        ValidationActivity validation = start(ValidationActivity.class,
                new Intent().putExtra("status", status).putExtra("phone", phone));
        SwipeCaptchaView captcha = validation.findViewById(R.id.swipecapt);
        SeekBar bar = validation.findViewById(R.id.seekbar);
        // Waits until the gap reads 0 or more before sliding.
        TestEnv.await(() -> gapOf(captcha) >= 0);
        // Start, progress and stop mimic a drag; setting the progress to the gap lands the piece
        // on it, and the stop call starts the check.
        validation.onStartTrackingTouch(bar);
        bar.setProgress(gapOf(captcha));
        validation.onStopTrackingTouch(bar);
        Intent next = awaitStarted(validation);
        assertEquals(CodeLoginActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Where the captcha's gap is, as a person sees it. */
    private static int gapOf(SwipeCaptchaView captcha) {
        try {
            // The gap position is private, so it is read by reflection from the field mGapLeft.
            Field gap = SwipeCaptchaView.class.getDeclaredField("mGapLeft");
            gap.setAccessible(true);
            return gap.getInt(captcha);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test.
            throw new AssertionError(e);
        }
    }

    /** Types the SMS code on the code screen and confirms it. */
    private CodeLoginActivity enterCode(Intent codeScreen, String phone) {
        CodeLoginActivity codeLogin = start(CodeLoginActivity.class, codeScreen);
        // Types the last code the backend sent to this phone.
        type(codeLogin, R.id.pwdview, backend.sms().lastCode(phone));
        codeLogin.findViewById(R.id.usertlogin_commit).performClick();
        return codeLogin;
    }

    /** J4 and J5: the captcha is passed, the code is sent by SMS, and signing in with it works. */
    @Test
    public void captchaThenSignInWithSmsCode() {
        String phone = newPhone();
        Intent next = viaCaptcha(7, phone);
        // Status 7 leads to state 0 on the code screen.
        assertEquals(0, next.getIntExtra("state", -1));
        // Codes are six characters long.
        assertEquals(6, backend.sms().lastCode(phone).length());
        awaitSignedIn(enterCode(next, phone));
    }

    /** J5: a wrong code does not sign in. */
    @Test
    public void wrongSmsCodeIsRefused() {
        String phone = newPhone();
        Intent next = viaCaptcha(7, phone);
        CodeLoginActivity codeLogin = start(CodeLoginActivity.class, next);
        String code = backend.sms().lastCode(phone);
        // Any code but the one sent: if the sent code is 000000, 111111 is typed instead.
        type(codeLogin, R.id.pwdview, code.equals("000000") ? "111111" : "000000");
        codeLogin.findViewById(R.id.usertlogin_commit).performClick();
        TestEnv.await(() -> StatusCons.getString(StatusCons.WRONG_CODE).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signedIn());
    }

    /** J6 and J7: a phone without a password checks its code, sets its first password and is signed in. */
    @Test
    public void checkCodeThenSetPassword() {
        String phone = newPhone();
        // Signs in once by code so the phone exists without a password, then clears the flag so
        // the next sign-in can be seen.
        awaitSignedIn(enterCode(viaCaptcha(7, phone), phone));
        SPUtils.put(context, "isLogin", false);

        Intent next = viaCaptcha(137, phone);
        // Status 137 gives state 1, and the code screen hands the checked code on to the password
        // screen.
        assertEquals(1, next.getIntExtra("state", -1));
        // Read before enterCode, which types the same last code.
        String code = backend.sms().lastCode(phone);
        CodeLoginActivity check = enterCode(next, phone);
        Intent setting = awaitStarted(check);
        assertEquals(SettingPwdActivity.class.getName(), setting.getComponent().getClassName());
        // The set-password screen receives the code already checked.
        assertEquals(code, setting.getStringExtra("code"));

        SettingPwdActivity settingPwd = start(SettingPwdActivity.class, setting);
        type(settingPwd, R.id.ed_phone, "newpass123");
        settingPwd.findViewById(R.id.login_commit).performClick();
        awaitSignedIn(settingPwd);
    }

    /** J8: the password is reset with a code, and the new one signs in. */
    @Test
    public void resetPasswordThenSignInWithIt() {
        String phone = register();
        // register also signs in; the flag is cleared so the reset's own sign-in shows.
        SPUtils.put(context, "isLogin", false);
        Intent next = viaCaptcha(1, phone);
        // Status 1 gives state 2 and leads to the reset screen.
        assertEquals(2, next.getIntExtra("state", -1));
        Intent reset = awaitStarted(enterCode(next, phone));
        assertEquals(ForgetPwdActivity.class.getName(), reset.getComponent().getClassName());

        ForgetPwdActivity forget = start(ForgetPwdActivity.class, reset);
        type(forget, R.id.ed_phone, "reset4567a");
        forget.findViewById(R.id.login_commit).performClick();
        TestEnv.await(this::signedIn);
        // Cleared again so the password sign-in below is seen on its own.
        SPUtils.put(context, "isLogin", false);

        PwdLoginActivity login = start(PwdLoginActivity.class, new Intent().putExtra("phone", phone));
        type(login, R.id.ed_phone, "reset4567a");
        login.findViewById(R.id.login_commit).performClick();
        awaitSignedIn(login);
    }

    /** J8, the older screen: code, new password twice. */
    @Test
    public void resetPasswordOnTheOlderScreen() {
        String phone = register();
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, new Intent());
        type(forget, R.id.ed_phone, phone);
        forget.findViewById(R.id.tv_get_code).performClick();
        // Waits for both the code and a disabled get-code button before typing, so the send has
        // been handled.
        TestEnv.await(() -> backend.sms().lastCode(phone) != null && !forget.findViewById(R.id.tv_get_code).isEnabled());
        type(forget, R.id.ed_code, backend.sms().lastCode(phone));
        type(forget, R.id.ed_pwd, "older7890b");
        type(forget, R.id.ed_pwd_confirm, "older7890b");
        forget.findViewById(R.id.login_commit).performClick();
        // The screen finishing marks success; the toast is checked after.
        TestEnv.await(forget::isFinishing);
        assertEquals(context.getString(R.string.reset_password_succeed), ShadowToast.getTextOfLatestToast());
    }

    /** J10: register with an SMS code; the account is signed in and the hub opens. Returns the phone. */
    private String register() {
        String phone = newPhone();
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        type(register, R.id.userregister_phone, phone);
        register.findViewById(R.id.userregister_obtain).performClick();
        TestEnv.await(() -> backend.sms().lastCode(phone) != null);
        type(register, R.id.userregister_verification, backend.sms().lastCode(phone));
        // The nickname ends with the number's last four digits, phone.substring(7) of an 11-digit
        // number.
        type(register, R.id.userregister_nickname, "乘客" + phone.substring(7));
        type(register, R.id.userregister_password, "regist1234");
        type(register, R.id.userregister_repassword, "regist1234");
        register.findViewById(R.id.userregister_commit).performClick();
        TestEnv.await(this::signedIn);
        // Registration opens the hub.
        assertEquals(MainActivity.class.getName(), awaitStarted(register).getComponent().getClassName());
        return phone;
    }

    /** J10 */
    @Test
    public void registerANewPhone() {
        String phone = register();
        assertEquals(phone, SPUtils.get(context, "mobile_phone", ""));
    }

    /** J10: a phone that has an account gets no registration code. */
    @Test
    public void registerRefusesATakenPhone() {
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        type(register, R.id.userregister_phone, WITH_PASSWORD);
        // The last code before the attempt; the same value afterwards shows no new code was sent,
        // and null both times also passes.
        String before = backend.sms().lastCode(WITH_PASSWORD);
        register.findViewById(R.id.userregister_obtain).performClick();
        TestEnv.await(() -> StatusCons.getString(StatusCons.PHONE_EXISTS).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, backend.sms().lastCode(WITH_PASSWORD));
    }

    /** J11: the older code sign-in screen. */
    @Test
    public void signInOnTheOlderCodeScreen() {
        PhoneLoginActivity login = start(PhoneLoginActivity.class, new Intent());
        type(login, R.id.ed_phone, WITH_PASSWORD);
        login.findViewById(R.id.tv_get_code).performClick();
        // Waits for the code and the disabled button, as on the older reset screen.
        TestEnv.await(() -> backend.sms().lastCode(WITH_PASSWORD) != null && !login.findViewById(R.id.tv_get_code).isEnabled());
        type(login, R.id.ed_code, backend.sms().lastCode(WITH_PASSWORD));
        login.findViewById(R.id.login_commit).performClick();
        awaitSignedIn(login);
    }
}
