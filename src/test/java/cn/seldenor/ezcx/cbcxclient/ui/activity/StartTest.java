/*
 * Drives the splash screen under Robolectric in two cases, each starting from TestEnv.start. The
 * first waits for the refusal dialog to appear and checks that it shows the authorisation-failed
 * text and that no next activity is started. The second starts the update check by hand through a
 * presenter attached to the splash and waits for the advert screen. It then checks the service
 * types the app stores, both in NetConfig.carType and as a JSON string in preferences.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.presenter.CheckVersionPresenter;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.AppUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1, the start: the licence check refuses and the app goes no further; behind it, the update check, the
 * service types and the splash advert.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Expected service types in the order the app keeps them; the second test compares them to the
     * global list and, written as a JSON array, to the preference value.
     */
    private static final String[] SERVICE_TYPES = {"专车", "快车", "出租车", "代驾", "顺风车", "租车", "共享汽车"};

    @Test
    public void licenceCheckRefusesAndTheStartStops() {
        TestEnv.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog appears only after an asynchronous answer, so the test polls until one exists
        // instead of reading it straight after setup.
        TestEnv.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.splash_authorize_failed),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Null means the refusal stopped the splash from launching any further activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void behindTheCheckServiceTypesThenTheAdvert() {
        TestEnv.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        CheckVersionPresenter presenter = new CheckVersionPresenter();
        // Attaching to the splash makes the check's answer land on that activity, which then goes
        // on to start the advert screen.
        presenter.attach(splash);
        presenter.checkUpdateInfo(AppUtil.getVersionCode(splash));

        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, because a lambda cannot
        // assign a captured local variable.
        TestEnv.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(AdvertActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getStringExtra("url").length() > 0);
        // The splash finishes once it hands over to the advert, so back does not return to it.
        assertTrue(splash.isFinishing());
        assertEquals(Arrays.asList(SERVICE_TYPES), NetConfig.carType);
        assertEquals("[\"专车\",\"快车\",\"出租车\",\"代驾\",\"顺风车\",\"租车\",\"共享汽车\"]", SPUtils.get(splash, "cartype", ""));
    }
}
