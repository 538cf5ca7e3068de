package cn.seldenor.yunda.carrental;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import cn.seldenor.yunda.carrental.adapter.CarListAdapter;
import cn.seldenor.yunda.carrental.model.bean.CarListBean;
import cn.seldenor.yunda.carrental.ui.activity.CarDetailActivity;
import cn.seldenor.yunda.carrental.ui.activity.CarrentalListAty;
import cn.seldenor.yunda.carrental.ui.activity.SelectCartypeAty;
import cn.seldenor.yunda.carrental.ui.fragment.CarrentalFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The renter's jobs of car rental (R1..R16), from the hub's 租车 tab. */
@RunWith(RobolectricTestRunner.class)
public class RenterJobsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestEnv.start();
    }

    /**
     * R1 home with the best-rated cars, R2 the cars near by filtered by day price, R3 narrowed to a brand
     * and model, R4 a car's detail with its reviews, R16 customer service from the tab.
     */
    @Test
    public void browseFilterAndOpenACar() {
        TestEnv.signInNewUser();
        MainActivity main = Rental.hub();
        CarrentalFragment tab = Rental.rentalTab(main);
        TestEnv.await(() -> Rental.text(main, R.id.car_type_1).length() > 0);
        assertEquals("宝马3系   2.0L", Rental.text(main, R.id.car_type_1));
        assertEquals("￥458.00/天", Rental.text(main, R.id.tv_price_1));

        main.findViewById(R.id.tv_all).performClick();
        CarrentalListAty list = Rental.next(main, CarrentalListAty.class);
        TestEnv.await(() -> list.getCarListAdapter() != null && list.getCarListAdapter().getItemCount() > 2);
        list.findViewById(R.id.select_3).performClick();
        Rental.tap(Rental.popup(), "150-300");
        TestEnv.await(() -> allPricedIn(list.getCarListAdapter(), 150, 300));

        list.findViewById(R.id.tv_alltype).performClick();
        SelectCartypeAty brands = Rental.next(list, SelectCartypeAty.class);
        ListView brandList = brands.findViewById(R.id.lv_cartype);
        TestEnv.await(() -> brandList.getAdapter() != null && brandList.getAdapter().getCount() > 1);
        int toyota = 0;
        while (!"丰田".equals(((vellanix.ezcx.net.apublic.model.entity.CartypeBean.DataBean.VehiclesBean) brandList.getAdapter().getItem(toyota)).getName())) {
            toyota++;
        }
        brandList.performItemClick(null, toyota, toyota);
        android.support.v7.widget.RecyclerView models = brands.findViewById(R.id.lv_carclassify);
        TestEnv.await(() -> Rental.find(models, "卡罗拉") != null);
        Rental.touch(Rental.find(models, "卡罗拉"));
        assertTrue(brands.isFinishing());
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(brands).getResultIntent());
        TestEnv.await(() -> list.getCarListAdapter().getItemCount() == 1
                && "丰田卡罗拉".equals(list.getCarListAdapter().getMDatas().get(0).getCar_model()));

        Rental.tap(list.findViewById(R.id.rv_car_list), "丰田卡罗拉");
        CarDetailActivity detail = Rental.next(list, CarDetailActivity.class);
        TestEnv.await(() -> "丰田卡罗拉".equals(Rental.text(detail, R.id.car_name)));
        assertEquals("粤B2C567", Rental.text(detail, R.id.tv_carnum));
        TestEnv.await(() -> Rental.find(detail.findViewById(R.id.rl_evaluation), "周先生") != null);

        tab.getView().findViewById(R.id.tvCarRentalService).performClick();
        assertEquals(cn.seldenor.ezcx.cbcxclient.ui.activity.CustomerServiceAty.class.getName(),
                TestEnv.nextStarted(main).getComponent().getClassName());
    }

    private static boolean allPricedIn(CarListAdapter adapter, int low, int high) {
        if (adapter.getItemCount() == 0) {
            return false;
        }
        for (CarListBean.DataBeanX.ResultBean.DataBean car : adapter.getMDatas()) {
            double price = Double.parseDouble(car.getDay_price());
            if (price < low || price > high) {
                return false;
            }
        }
        return true;
    }
}
