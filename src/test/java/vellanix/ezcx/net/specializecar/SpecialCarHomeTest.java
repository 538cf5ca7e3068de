package vellanix.ezcx.net.specializecar;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.bigkoo.pickerview.lib.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;

import cn.seldenor.ezcx.cbcxclient.RideSteps;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.specializecar.ui.activity.CallForOtherPersonActivity;
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The special-car tab of the hub (SpecializecarFragment with SpecializeHomePresenter, the address picker
 * and the backend stand-in): SC-1 to SC-11, the price rule and the messages for what is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialCarHomeTest {

    private SpecialCarTab tab;

    @After
    public void tearDown() {
        if (tab != null) {
            tab.close();
        }
    }

    /** SC-1: the phone's position fills in the start with the place there. */
    @Test
    public void locatesTheUserAndFillsTheStart() {
        tab = SpecialCarTab.open();
        assertEquals("市民中心", tab.text(R.id.specializetv_start).getText().toString());
        assertEquals(22.5431, tab.fragment.getMStartLatLng().latitude, 1e-6);
    }

    /**
     * SC-2: each drag of the map moves the pick-up point to the place under the pin, the second as the
     * first; a start picked afterwards stays.
     */
    @Test
    public void draggingTheMapMovesThePickupPoint() {
        tab = SpecialCarTab.open();
        tab.drag(new LatLng(22.5475, 114.0605));
        TestEnv.await(() -> "深圳图书馆".equals(tab.text(R.id.specializetv_start).getText().toString()));
        SpecialCarTab.pass(1000);
        tab.drag(new LatLng(22.5555, 114.0573));
        TestEnv.await(() -> "莲花山公园".equals(tab.text(R.id.specializetv_start).getText().toString()));
        SpecialCarTab.pass(1000);

        tab.pick(R.id.specializetv_start, "深圳会展中心");
        SpecialCarTab.pass(1000);
        assertEquals("深圳会展中心", tab.text(R.id.specializetv_start).getText().toString());
        assertEquals("22.5339", tab.fragment.getStartLat());
    }

    /**
     * SC-3: the special cars near the start are on the map; cars of other services are not. Dragged 2 km
     * west, those out of reach go, also when searched again 5 s later.
     */
    @Test
    public void showsNearbySpecialCars() {
        tab = SpecialCarTab.open();
        AMap map = tab.fragment.getAMap();
        TestEnv.await(() -> {
            SpecialCarTab.pass(500);
            return SpecialCarTab.showsMarkerAt(map, 22.5470, 114.0552)
                && SpecialCarTab.showsMarkerAt(map, 22.5385, 114.0640) && SpecialCarTab.showsMarkerAt(map, 22.5502, 114.0598);
        });
        assertFalse(SpecialCarTab.showsMarkerAt(map, 22.5452, 114.0631));

        tab.drag(new LatLng(22.5431, 114.0364));
        SpecialCarTab.pass(6000);
        assertTrue(SpecialCarTab.showsMarkerAt(map, 22.5470, 114.0552));
        assertFalse(SpecialCarTab.showsMarkerAt(map, 22.5385, 114.0640));
    }

    /** SC-4: a start chosen in the address picker replaces the located one and the map goes there. */
    @Test
    public void choosesTheStart() {
        tab = SpecialCarTab.open();
        tab.pick(R.id.specializetv_start, "深圳会展中心");
        assertEquals("深圳会展中心", tab.text(R.id.specializetv_start).getText().toString());
        assertEquals("22.5339", tab.fragment.getStartLat());
        assertEquals("114.0555", tab.fragment.getStartLon());
        assertEquals(22.5339, tab.fragment.getAMap().getCameraPosition().target.latitude, 1e-6);
    }

    /** SC-4, J21: an unset 家 is set in the start's picker from a place found; the place tapped next is the start. */
    @Test
    public void settingHomeInThePickerKeepsItPicking() {
        tab = SpecialCarTab.open();
        tab.click(R.id.specializetv_start);
        SelectAddressActivity picker = TestEnv.open(TestEnv.nextStarted(tab.main), SelectAddressActivity.class);
        picker.findViewById(R.id.tv_home).performClick();
        RideSteps.tapPlace(picker, "深圳北站");
        TestEnv.await(() -> picker.findViewById(R.id.ll_home_company_address).getVisibility() == View.VISIBLE);
        RideSteps.tapPlace(picker, "深圳会展中心");
        assertTrue(picker.isFinishing());
        assertEquals("深圳会展中心", shadowOf(picker).getResultIntent().getStringExtra(SelectAddressActivity.RESULT_ADDRESS));
    }

    /** SC-5, SC-6: a destination plans the route and the tab quotes the special-car tariff for it. */
    @Test
    public void destinationGivesRouteAndPrice() {
        tab = SpecialCarTab.open();
        tab.routeTo("世界之窗");
        assertEquals("世界之窗", tab.text(R.id.specialize_end).getText().toString());
        assertTrue(tab.fragment.getDistance() > 8000);
        assertEquals(fare(tab.fragment.getDistance(), tab.fragment.getDuration(), "1.00"),
                tab.text(R.id.specialize_price).getText().toString());
    }

    /** SC-7: picking the luxury car re-prices the route at its rate. */
    @Test
    public void carTypeChangesThePrice() {
        tab = SpecialCarTab.open();
        tab.routeTo("世界之窗");
        tab.click(R.id.car_type_RL);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) picker.findViewWithTag("wheel")).setCurrentItem(3);
        picker.findViewWithTag("confirm").performClick();
        String luxury = fare(tab.fragment.getDistance(), tab.fragment.getDuration(), "2.20");
        TestEnv.await(() -> luxury.equals(tab.text(R.id.specialize_price).getText().toString()));
        assertEquals("豪华型", tab.text(R.id.car_type).getText().toString());
    }

    /** SC-8: an appointment asks for the time after the destination, and the order keeps that time. */
    @Test
    public void callsByAppointment() {
        tab = SpecialCarTab.open();
        tab.click(R.id.tx_before);
        assertEquals(View.VISIBLE, tab.text(R.id.tv_time).getVisibility());
        tab.pick(R.id.specialize_end, "世界之窗");
        ShadowDialog.getLatestDialog().findViewById(R.id.base_tv_select_time_confirm).performClick();
        TestEnv.await(() -> tab.fragment.getView().findViewById(R.id.specializecar_info).getVisibility() == View.VISIBLE);
        long time = tab.fragment.getCallCarTime();
        assertTrue(time > System.currentTimeMillis() / 1000);
        assertEquals(vellanix.ezcx.net.apublic.utils.TimeUtil.formatDateWithoutSecond(new java.util.Date(time * 1000)),
                tab.text(R.id.tv_time).getText().toString());

        int order = SpecialCarTab.orderOf(tab.call());
        assertEquals(String.valueOf(time), field(tab.post("order/orderlist", "\"order_id\":" + order), "start_time"));
    }

    /**
     * SC-9: an airport pick-up takes the flight's airport as the start, even when 预约 was chosen
     * before; a drop-off looks for an airport as the destination and asks for the time.
     */
    @Test
    public void airportPickupStartsAtTheFlightsAirport() {
        tab = SpecialCarTab.open();
        tab.click(R.id.tx_before);
        tab.click(R.id.tx_jiesong);
        tab.click(R.id.specializetv_start);
        PopupWindow flights = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) flights.getContentView().findViewById(R.id.et_flight_no)).setText("cz3456");
        flights.getContentView().findViewById(R.id.tv_search).performClick();
        LinearLayout found = flights.getContentView().findViewById(R.id.ll_flight_result);
        TestEnv.await(() -> found.getChildCount() > 0);
        found.getChildAt(0).performClick();
        TestEnv.await(() -> "22.6393".equals(tab.fragment.getStartLat()));
        assertTrue(tab.text(R.id.specializetv_start).getText().toString().matches("CZ3456\n.* 18:30 到达 深圳宝安国际机场"));

        tab.routeTo("深圳北站");
        int order = SpecialCarTab.orderOf(tab.call());
        String location = field(tab.post("order/orderlist", "\"order_id\":" + order), "location");
        assertEquals("深圳宝安国际机场", JsonUtils.getFieldValue(location, "address"));
        assertEquals("22.6393", JsonUtils.getFieldValue(location, "lat"));

        tab.click(R.id.rl_songji);
        TestEnv.await(() -> !"22.6393".equals(tab.fragment.getStartLat()));
        assertEquals("机场", tab.pick(R.id.specialize_end, "深圳宝安国际机场").getStringExtra("address"));
        ShadowDialog.getLatestDialog().findViewById(R.id.base_tv_select_time_confirm).performClick();
        TestEnv.await(() -> tab.fragment.getView().findViewById(R.id.specializecar_info).getVisibility() == View.VISIBLE);
        assertEquals(tab.fragment.getCallCarTime(), vellanix.ezcx.net.apublic.utils.TimeUtil.getStringToDate(
                tab.text(R.id.tv_time).getText().toString()) / 1000);
    }

    /** SC-10: the passenger named on the call-for-someone screen shows on the tab. */
    @Test
    public void callsForAnotherPerson() {
        tab = SpecialCarTab.open();
        tab.click(R.id.help_others_RL);
        Intent open = TestEnv.nextStarted(tab.main);
        assertEquals(CallForOtherPersonActivity.class.getName(), open.getComponent().getClassName());
        CallForOtherPersonActivity other = Robolectric.buildActivity(CallForOtherPersonActivity.class, open).setup().get();
        ((EditText) other.findViewById(R.id.et_name)).setText("张三");
        ((EditText) other.findViewById(R.id.et_phone)).setText("13912345678");
        other.findViewById(R.id.btn_confirm).performClick();
        shadowOf(tab.main).receiveResult(open, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        assertEquals("张三", tab.text(R.id.help_others).getText().toString());
        assertEquals("13912345678", tab.fragment.getPhone_number());
    }

    /** SC-11: calling places a waiting special-car order and opens its waiting screen; the tab is reset. */
    @Test
    public void placesTheOrder() {
        tab = SpecialCarTab.open();
        tab.routeTo("世界之窗");
        WaitSpecializeCarActivity wait = tab.call();
        String order = tab.post("order/orderlist", "\"order_id\":" + SpecialCarTab.orderOf(wait));
        assertEquals("3", field(order, "service_type"));
        assertEquals("0", field(order, "order_status"));
        assertEquals("世界之窗", JsonUtils.getFieldValue(field(order, "destination"), "address"));
        assertEquals(View.VISIBLE, tab.fragment.getView().findViewById(R.id.cardview1).getVisibility());
        assertEquals("到哪里去", tab.text(R.id.specialize_end).getText().toString());
    }

    /** The messages for a missing destination, passenger, phone number or flight number. */
    @Test
    public void missingFieldsAreNamed() {
        tab = SpecialCarTab.open();
        tab.click(R.id.tx_before);
        tab.click(R.id.tv_time);
        assertEquals("请先选择终点位置", ShadowToast.getTextOfLatestToast());

        tab.click(R.id.help_others_RL);
        CallForOtherPersonActivity other = Robolectric.buildActivity(CallForOtherPersonActivity.class,
                TestEnv.nextStarted(tab.main)).setup().get();
        other.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入乘车人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) other.findViewById(R.id.et_name)).setText("张三");
        ((EditText) other.findViewById(R.id.et_phone)).setText("1391234");
        other.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(other.isFinishing());

        tab.click(R.id.tx_jiesong);
        tab.click(R.id.specializetv_start);
        View flights = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        flights.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入航班号", ShadowToast.getTextOfLatestToast());
        ((EditText) flights.findViewById(R.id.et_flight_no)).setText("XX0000");
        flights.findViewById(R.id.tv_search).performClick();
        TestEnv.await(() -> "未查到该航班".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The seeded special-car tariff at a car type's rate: start price, per km, per minute and long distance. */
    static String fare(float metres, long seconds, String rate) {
        BigDecimal r = new BigDecimal(rate);
        double km = Double.parseDouble(Float.toString(metres)) / 1000;
        BigDecimal mileage = new BigDecimal("14.00").add(BigDecimal.valueOf(Math.max(0, km - 3)).multiply(new BigDecimal("3.00")));
        BigDecimal time = BigDecimal.valueOf(seconds / 60.0).multiply(new BigDecimal("0.60"));
        BigDecimal far = BigDecimal.valueOf(Math.max(0, km - 20)).multiply(new BigDecimal("1.50"));
        return money(mileage.multiply(r)).add(money(time.multiply(r))).add(money(far.multiply(r))).toPlainString();
    }

    private static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    /** A field of the one order that order/orderlist answers for an order_id. */
    static String field(String data, String name) {
        String order = JsonUtils.getFieldValue(data, "orders");
        return JsonUtils.getFieldValue(order.substring(1, order.length() - 1), name);
    }
}
