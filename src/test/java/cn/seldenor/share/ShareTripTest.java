package cn.seldenor.share;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.ui.activity.NavigateActivity;
import cn.seldenor.share.newenergy.ui.activity.ToGetCarActivity;
import cn.seldenor.share.ui.activity.MainActivity;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A car-sharing trip through the app's screens: reserve, go to the car, take it, use it, return and pay. */
@RunWith(RobolectricTestRunner.class)
public class ShareTripTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestEnv.start();
    }

    /**
     * B4, B5: a certified user with the deposit paid reserves the nearest car from its card; the
     * pick-up screen shows the car and the free hold's countdown, flashes the lights over the
     * network, hands walking navigation to the navigation screen (the pending route retry no
     * longer runs into the engine it stopped) and, within the free hold, cancels at no cost.
     */
    @Test
    public void reserveAndGoToTheCar() {
        ShareSteps.rentingUser(backend, "0");
        MainActivity home = ShareSteps.openFromHub();
        View card = ShareSteps.showCars(home);
        String car = ((TextView) card.findViewById(R.id.tv_car_model_and_plate_number)).getText().toString();
        card.findViewById(R.id.tv_use_car).performClick();
        TestEnv.await(() -> ShareSteps.withText(ShareSteps.popup(), "预约成功") != null);
        ShareSteps.popup().findViewById(R.id.tv_confirm).performClick();
        ToGetCarActivity toCar = ShareSteps.next(home, ToGetCarActivity.class);
        TestEnv.await(() -> car.equals(ShareSteps.text(toCar, R.id.tv_car_model_and_plate_number)));
        assertEquals("取车倒计时", ShareSteps.text(toCar, R.id.tv_time_desc));
        ShareSteps.passSeconds(1);
        assertTrue(ShareSteps.text(toCar, R.id.tv_time).matches("1[45]分\\d+秒"));

        toCar.findViewById(R.id.tv_flashing_light).performClick();
        ShareSteps.popup().findViewById(R.id.tv_confirm).performClick();
        ShareSteps.toast("闪灯成功，请留意车辆灯光");

        toCar.findViewById(R.id.tv_navigate).performClick();
        ShareSteps.popup().findViewById(R.id.iv_walk).performClick();
        assertEquals(NavigateActivity.class.getName(), TestEnv.nextStarted(toCar).getComponent().getClassName());
        ShareSteps.passSeconds(2);

        toCar.findViewById(R.id.base_head_right_text).performClick();
        ShareSteps.toast("取消成功");
        assertTrue(toCar.isFinishing());
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(toCar, "user");
        assertEquals(-1, user.getShared_order_state());
        int orderId = toCar.getIntent().getIntExtra("orderId", 0);
        String detail = ShareSteps.post("shared/orderDetail", "\"order_id\":" + orderId + ",\"type\":2");
        assertEquals("4", JsonUtils.getFieldValue(JsonUtils.getFieldValue(detail, "data"), "state"));
    }
}
