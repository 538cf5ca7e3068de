/*
 * Puts the app into a signed-in state whose token the server no longer accepts, then opens the hub
 * and waits for the app to sign the user out. The setup signs in twice straight to the server and
 * saves only the first answer's uid and token in the app's preferences. The two tests differ only
 * in the first service type given to NetConfig.carType. Each checks which screen the sign-out
 * opens.
 */
package cn.seldenor.ezcx.cbcxclient.receiver;

import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import cn.seldenor.ezcx.cbcxclient.ui.activity.login.LoginActivity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J45: a sign-in on another phone makes the server answer 16 to this one, which signs the user out here.
 */
@RunWith(RobolectricTestRunner.class)
public class ForceOfflineTest {

    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "abc12345";

    private Context context;

    @Before
    public void signInThenAgainElsewhere() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestEnv.start();
        signIn();
        // The second sign-in makes the token saved from the first answer stale.
        signIn();
        // The saved session carries the first token, so the hub's first request is made with a
        // token the server has replaced.
        SPUtils.put(context, "isLogin", true);
        SPUtils.put(context, "uid", uid);
        SPUtils.put(context, "token", firstToken);
    }

    /**
     * Both fields are set by the first signIn call only.
     */
    private int uid;
    private String firstToken;

    /** Signs in as another phone would, straight to the server; returns the answer. */
    private String signIn() throws Exception {
        String body = "{\"mobile_phone\":\"" + PHONE + "\",\"password\":\"" + PASSWORD + "\"}";
        String answer = new OkHttpClient().newCall(new Request.Builder().url(TestEnv.backend().baseUrl() + "user/signin")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().body().string();
        // firstToken is null only on the first call, so the second answer leaves both fields as
        // they are.
        if (firstToken == null) {
            firstToken = JsonUtils.getFieldValue(JsonUtils.getFieldValue(answer, "data"), "token");
            uid = Integer.parseInt(JsonUtils.getFieldValue(JsonUtils.getFieldValue(JsonUtils.getFieldValue(answer, "data"), "user"), "id"));
        }
        return answer;
    }

    /** Waits for the sign-out and returns the screen it opened. */
    private Intent awaitSignedOut() {
        Intent[] next = new Intent[1];
        // The && short-circuits, so started screens are taken off the queue only once isLogin
        // reads false. A missing key reads as still signed in.
        TestEnv.await(() -> !(boolean) SPUtils.get(context, "isLogin", true)
                && (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void staleTokenSignsOutBackToTheHub() {
        NetConfig.carType = Arrays.asList("专车", "快车");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(MainActivity.class.getName(), awaitSignedOut().getComponent().getClassName());
        // The defaults differ from the expected values, so these pass only if the sign-out writes
        // 0 and "" rather than removing the keys.
        assertEquals(0, SPUtils.get(context, "uid", -1));
        assertEquals("", SPUtils.get(context, "mobile_phone", "x"));
    }

    @Test
    public void whenTheFirstServiceNeedsSignInItOpensSignIn() {
        // With 顺风车 as the first service, the sign-out opens the sign-in screen and the hub
        // finishes itself.
        NetConfig.carType = Arrays.asList("顺风车", "专车");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), awaitSignedOut().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
