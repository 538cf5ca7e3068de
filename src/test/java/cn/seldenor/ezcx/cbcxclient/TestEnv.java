package cn.seldenor.ezcx.cbcxclient;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.galtenex.seldenor.shake.manager.ShakeManager;
import cn.seldenor.ezcx.cbcxclient.presenter.CheckVersionPresenter;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import cn.seldenor.ezcx.cbcxclient.ui.activity.SplashActivity;
import cn.seldenor.ezcx.cbcxclient.ui.activity.login.LoginActivity;
import cn.seldenor.ezcx.cbcxclient.ui.activity.login.PwdLoginActivity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.WebSocketUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for the app under Robolectric: one backend stand-in on 127.0.0.1 (with its Redis),
 * the app's API setting pointed at it, the services the app starts, and the steps a person takes to sign in.
 */
public final class TestEnv {

    private static BackendServer backend;
    private static final AtomicInteger nextPhone = new AtomicInteger(1000);
    /** The services built for the app since the process started. */
    private static final List<ServiceController<? extends Service>> services = new ArrayList<>();

    private TestEnv() {
    }

    /**
     * A fresh app process for each test: Robolectric keeps statics between tests, so the services of the
     * last test are forgotten (their application is gone), the stack of open screens is emptied, the push
     * socket closed, and EventBus's default instance, the shake sensor's listener and the settings the
     * server hands out are those of a new process.
     */
    public static BackendServer start() {
        services.clear();
        while (ActivityController.getCurrActivity() != null) {
            ActivityController.removeActivity(ActivityController.getCurrActivity());
        }
        WebSocketUtils.getInstance().close();
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field shake = ShakeManager.class.getDeclaredField("mShakeManager");
            shake.setAccessible(true);
            shake.set(null, null);
            for (Field f : NetConfig.class.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.set(null, f.getType() == boolean.class ? false : f.getType() == List.class ? new ArrayList<>() : null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return backend();
    }

    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.base_url", backend.baseUrl());
        }
        return backend;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in 20 s");
    }

    /** A phone number nobody has used yet. */
    public static String newPhone() {
        return "1360000" + nextPhone.getAndIncrement();
    }

    /**
     * Registers a new user with the password, as another phone would (code by SMS, then sign-up,
     * straight to the server), and returns the phone number.
     */
    public static String newUser(String password) {
        String phone = newPhone();
        post("user/sendverifycode", "{\"mobile_phone\":\"" + phone + "\",\"verify_type\":1}");
        String code = backend().sms().lastCode(phone);
        String answer = post("user/signup", "{\"mobile_phone\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"confirm_password\":\"" + password + "\",\"nickname\":\"用户" + phone + "\",\"verify_code\":\"" + code + "\"}");
        assertEquals("200", JsonUtils.getFieldValue(answer, "status"));
        return phone;
    }

    /** A call straight to the server, as another phone or an earlier run of the app made it; returns the answer. */
    public static String post(String path, String json) {
        try {
            return new OkHttpClient().newCall(new Request.Builder().url(backend().baseUrl() + path)
                    .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs in through the real screens, as a person does: the phone on the sign-in screen, then the
     * password on the screen it opens. Returns the user's id.
     */
    public static int signIn(String phone, String password) {
        org.robolectric.android.controller.ActivityController<LoginActivity> loginScreen =
                Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = loginScreen.get();
        ((EditText) login.findViewById(R.id.ed_phone)).setText(phone);
        login.findViewById(R.id.usertlogin_commit).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(PwdLoginActivity.class.getName(), next[0].getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<PwdLoginActivity> pwdScreen =
                Robolectric.buildActivity(PwdLoginActivity.class, next[0]).setup();
        PwdLoginActivity pwd = pwdScreen.get();
        ((EditText) pwd.findViewById(R.id.ed_phone)).setText(password);
        pwd.findViewById(R.id.login_commit).performClick();
        await(() -> (boolean) SPUtils.get(pwd, "isLogin", false) && pwd.isFinishing() && login.isFinishing());
        // the sign-in screens finished themselves; the system destroys them
        pwdScreen.pause().stop().destroy();
        loginScreen.pause().stop().destroy();
        startServices();
        return (int) SPUtils.get(pwd, "uid", 0);
    }

    /** A new user with a password, signed in through the real screens; returns the phone number. */
    public static String signInNewUser() {
        String phone = newUser("abc12345");
        signIn(phone, "abc12345");
        return phone;
    }

    /**
     * What the splash does behind the licence check, once per process: the service types, saved as the
     * hub's tabs; the splash's advert then leads on.
     */
    public static void behindTheLicenceCheck() {
        if ("".equals(SPUtils.get(RuntimeEnvironment.getApplication(), "cartype", ""))) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            CheckVersionPresenter presenter = new CheckVersionPresenter();
            presenter.attach(splash);
            presenter.getCarType();
            await(splash::isFinishing);
            // the splash opened its advert, which leads on to the hub
            while (shadowOf(splash).getNextStartedActivity() != null) {
                continue;
            }
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    /**
     * The hub as the app starts it: behind the licence check, the splash's service types (saved as the
     * hub's tabs), then MainActivity built and resumed, then the services it started, in the order it
     * started them (Robolectric runs no started service by itself); signed in, until the hub's own start-up
     * window has shown.
     */
    public static MainActivity hub() {
        behindTheLicenceCheck();
        android.widget.PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        startServices();
        if ((boolean) SPUtils.get(main, "isLogin", false)) {
            // a signed-in start ends with the hub's own window over it (the red envelope, or the advert)
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        }
        return main;
    }

    /**
     * Builds the services the app has asked to start since the last call, in that order, as the system
     * would: each once (a second start of a running service only starts its command again).
     */
    public static void startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ServiceController<? extends Service> running = null;
            for (ServiceController<? extends Service> s : services) {
                if (s.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    running = s;
                }
            }
            if (running == null) {
                try {
                    Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                    running = Robolectric.buildService(cls, intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                services.add(running);
            }
            running.withIntent(intent).startCommand(0, 1);
        }
    }

    /** The running service of that class, built by startServices. */
    public static <T extends Service> T service(Class<T> cls) {
        for (ServiceController<? extends Service> s : services) {
            if (cls.isInstance(s.get())) {
                return cls.cast(s.get());
            }
        }
        throw new AssertionError(cls.getSimpleName() + " is not running");
    }

    /** The next screen the app asked to open, waiting for it (requests answer on other threads). */
    public static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The screen the intent asks for, which must be of that class, built and shown as the system would. */
    public static <T extends Activity> T open(Intent intent, Class<T> cls) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next screen the activity asked for, which must be of that class, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        return open(nextStarted(from), cls);
    }

    /** The first TextView under root showing exactly that text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The content of the popup window shown last, or null while none has shown (showing or not). */
    public static View shownPopup() {
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null ? null : window.getContentView();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Waits until the latest toast shows that text. */
    public static void toast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A finger's tap on a child of a list (lists that find the item under the touch). */
    public static void tap(View list, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The showing dialog that holds a view of that id, or null. */
    public static android.app.Dialog dialogWith(int viewId) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }
}
