/*
 * Tests the car owner's side of the rental tab by driving its screens with clicks and typed text,
 * then checking each outcome both on screen and in what the backend returns over HTTP. Each test
 * gets a fresh backend in setUp, signs a user in, and only then calls ownerSide, which opens the
 * hub for whoever is signed in. The user and ownCars helpers post with the uid and the token that
 * sign-in left in shared preferences, so they read the server's record rather than the UI's.
 * Screens opened for a result have their result handed back by hand with receiveResult.
 */
package cn.seldenor.yunda.carrental;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import cn.seldenor.yunda.carrental.ui.activity.AddCarActivity;
import cn.seldenor.yunda.carrental.ui.activity.CarAuditingActivity;
import cn.seldenor.yunda.carrental.ui.activity.CarDescriptionActivity;
import cn.seldenor.yunda.carrental.ui.activity.CarListActivity;
import cn.seldenor.yunda.carrental.ui.activity.CarOwnerOrderActivity;
import cn.seldenor.yunda.carrental.ui.activity.CarOwnerOrderDetailActivity;
import cn.seldenor.yunda.carrental.ui.activity.ModifyIdentityAuthenticationActivity;
import cn.seldenor.yunda.carrental.ui.activity.ReauthenticationAty;
import cn.seldenor.yunda.carrental.ui.activity.SetCarAddressActivity;
import cn.seldenor.yunda.carrental.ui.activity.WaitingVerifyActivity;
import cn.seldenor.yunda.carrental.ui.fragment.CarrentalFragment;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car owner's jobs of car rental (O1..O11), from the hub's 租车 tab, 车主 side. */
@RunWith(RobolectricTestRunner.class)
public class OwnerJobsTest {

    /**
     * Used by tests that prepare data on the server (certified owners, cars, renters) or act as
     * the back office, for example approving a car.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        // A new backend for every test, so users, cars and orders made in one test are not seen by
        // another.
        backend = TestEnv.start();
    }

    /** The hub's rental tab on its owner side, for the user signed in. */
    private static MainActivity ownerSide() {
        // Static and with no cached state, so a test can call it again to get a new hub that
        // reloads the owner's current state.
        MainActivity main = Rental.hub();
        CarrentalFragment tab = Rental.rentalTab(main);
        // This switches the rental tab to its owner side; tvUploadCar only turns up in the
        // activity's views once that side is shown, which is what the wait below checks.
        tab.getView().findViewById(R.id.tvCarRentalDriver).performClick();
        TestEnv.await(() -> main.findViewById(R.id.tvUploadCar) != null);
        return main;
    }

    /**
     * O2 an owner's identity authentication from the owner side's prompt; O3 then the side offers the
     * review's state instead, which reads under review.
     */
    @Test
    public void ownerIdentityThenItsReview() {
        // A brand-new user has no owner certification, so the upload entry has to show the
        // certification prompt instead of the car form.
        int uid = TestEnv.signIn(TestEnv.newUser(Rental.PASSWORD), Rental.PASSWORD);
        MainActivity main = ownerSide();
        main.findViewById(R.id.tvUploadCar).performClick();
        View prompt = Rental.popup();
        assertEquals("您还未完成车主认证，认证后才能发布车辆", TestEnv.text(prompt, R.id.tv_prompt_title));
        prompt.findViewById(R.id.tv_confirm).performClick();
        ModifyIdentityAuthenticationActivity auth = TestEnv.next(main, ModifyIdentityAuthenticationActivity.class);
        Rental.fillIdentity(auth, "王五", "440304197712120019");
        TestEnv.next(auth, WaitingVerifyActivity.class);
        // The server must already hold the submitted identity, with shared_certify at 3, once the
        // waiting screen opens.
        assertEquals(3, user(uid).get("shared_certify").getAsInt());

        // A second hub is opened because the first one loaded the owner state before the identity
        // was sent; only a fresh load shows the review entry.
        MainActivity again = ownerSide();
        assertEquals("查看审核进度", TestEnv.text(again, R.id.tvUploadCar));
        again.findViewById(R.id.tvUploadCar).performClick();
        ReauthenticationAty state = TestEnv.next(again, ReauthenticationAty.class);
        assertEquals("认证审核中，请耐心等待", TestEnv.text(state, R.id.tv_auth_title));
    }

    /**
     * O4 adding a car in two steps with its documents; O5 its hand-over address from a search; O6 its
     * description and photos, all of which reach the back office; O7 the owner's cars; O8 a car under
     * review; O9 once approved, put up for rent.
     */
    @Test
    public void addACarThenPutItUp() {
        // This person is created on the backend before sign-in, so the add-car entry goes straight
        // to the form.
        Rental.Person me = Rental.certified(backend);
        int uid = TestEnv.signIn(me.phone, Rental.PASSWORD);
        // The plate comes from the uid; later the server lookup of the car id and the wait on the
        // car list both search by it.
        String plate = Rental.plate(uid);
        MainActivity main = ownerSide();
        main.findViewById(R.id.tvAddCar).performClick();
        AddCarActivity add = TestEnv.next(main, AddCarActivity.class);

        add.findViewById(R.id.llCarPlateNumber).performClick();
        View plates = Rental.popup();
        // The province is picked from its own row of buttons, so the number field takes the plate
        // without its first character.
        TestEnv.find(plates.findViewById(R.id.base_ll_plate_provinces), "粤").performClick();
        ((EditText) plates.findViewById(R.id.base_et_plate_number)).setText(plate.substring(1));
        plates.findViewById(R.id.base_tv_plate_confirm).performClick();
        add.findViewById(R.id.llCarBrand).performClick();
        Rental.pickModel(add, "大众", "朗逸");
        ((EditText) add.findViewById(R.id.etDisplacement)).setText("1.6");
        // The first option of each of these lists is enough for the form; the seat number list
        // alone takes its third row.
        for (int list : new int[]{R.id.rvGearbox, R.id.rvCoriumSeat, R.id.rvDormerSetting, R.id.rvReverseAssistance,
                R.id.rvDrivingMethod, R.id.rvDeviceType}) {
            Rental.item(add, list, 0);
        }
        Rental.item(add, R.id.rvSeatNumber, 2);
        ((EditText) add.findViewById(R.id.etDeviceSn)).setText("SN" + uid);
        ((EditText) add.findViewById(R.id.etSimNumber)).setText("1440000" + uid);
        add.findViewById(R.id.llAnnualInspection).performClick();
        Rental.pickDate(1);
        ((EditText) add.findViewById(R.id.etFrameNumber)).setText("LSVAA4187J2" + uid);
        ((EditText) add.findViewById(R.id.etEngineNumber)).setText("EA211" + uid);
        // Each of the four document images is clicked and then filled from the album, in turn.
        for (int page : new int[]{R.id.ivDrivingLicenseHomePage, R.id.ivDrivingLicenseSecondPage, R.id.ivTrafficInsurance,
                R.id.ivBusinessInsurance}) {
            add.findViewById(page).performClick();
            Rental.fromAlbum(add);
        }
        // tvNext moves to the form's second step within the same AddCarActivity.
        add.findViewById(R.id.tvNext).performClick();

        for (int list : new int[]{R.id.rvCarColor, R.id.rvPetrolType, R.id.rvMileage, R.id.rvNavigator, R.id.rvTachograph,
                R.id.rvOutsideSoundSourceInterface, R.id.rvChildSafetySeat, R.id.rvSpareKey}) {
            Rental.item(add, list, 0);
        }
        ((EditText) add.findViewById(R.id.etDayPrice)).setText("199");
        ((EditText) add.findViewById(R.id.etMonthPrice)).setText("4600");

        add.findViewById(R.id.llAddressToGetCar).performClick();
        // The request is taken before the address screen opens, so its intent can be passed to
        // receiveResult once that screen has set its result.
        org.robolectric.shadows.ShadowActivity.IntentForResult askedAddress = shadowOf(add).getNextStartedActivityForResult();
        SetCarAddressActivity address = TestEnv.next(add, SetCarAddressActivity.class);
        ((EditText) address.findViewById(R.id.etSearchAddress)).setText("世界之窗");
        // Search results arrive asynchronously, so the tap waits until a row reading 世界之窗 is
        // present.
        TestEnv.await(() -> TestEnv.find(address.findViewById(R.id.rvSearchResult), "世界之窗") != null);
        Rental.tap(address.findViewById(R.id.rvSearchResult), "世界之窗");
        // The header's right-hand text confirms the chosen place and sets the result handed back
        // below.
        address.findViewById(R.id.base_head_right_text).performClick();
        shadowOf(add).receiveResult(askedAddress.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertEquals("世界之窗", TestEnv.text(add, R.id.tvAddressToGetCar));

        add.findViewById(R.id.llCarDescription).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult askedDescription = shadowOf(add).getNextStartedActivityForResult();
        CarDescriptionActivity description = TestEnv.next(add, CarDescriptionActivity.class);
        // An empty save is refused twice in order: first for the missing text, then, once text is
        // entered, for the missing photos.
        description.findViewById(R.id.tvSave).performClick();
        assertEquals("请输入车辆描述", ShadowToast.getTextOfLatestToast());
        ((EditText) description.findViewById(R.id.etCarDescription)).setText("车况良好，定期保养。");
        description.findViewById(R.id.tvSave).performClick();
        assertEquals("请上传车辆照片", ShadowToast.getTextOfLatestToast());
        // Two image slots are filled, which is why the server's car later holds exactly two
        // car_images.
        Rental.item(description, R.id.rvCarImg, 0);
        Rental.fromAlbum(description);
        Rental.item(description, R.id.rvCarImg, 1);
        Rental.fromAlbum(description);
        description.findViewById(R.id.tvSave).performClick();
        shadowOf(add).receiveResult(askedDescription.intent, shadowOf(description).getResultCode(), shadowOf(description).getResultIntent());

        add.findViewById(R.id.tvConfirm).performClick();
        TestEnv.toast("添加成功，请等待审核");
        // The id the backend gives this plate must match the first car in the owner's list,
        // showing the list's first entry is the car just added.
        int carId = backend.rental().carId(plate);
        JsonObject car = ownCars(uid).get(0).getAsJsonObject();
        assertEquals(carId, car.get("id").getAsInt());
        assertEquals(2, car.getAsJsonArray("car_images").size());
        assertEquals("世界之窗", car.get("address").getAsString());

        main.findViewById(R.id.tvCarList).performClick();
        CarListActivity cars = TestEnv.next(main, CarListActivity.class);
        TestEnv.await(() -> TestEnv.find(cars.findViewById(R.id.rvCar), plate) != null);
        // A new user has only this one car, so the row reading 审核中 is it.
        Rental.tap(cars.findViewById(R.id.rvCar), "审核中");
        CarAuditingActivity auditing = TestEnv.next(cars, CarAuditingActivity.class);
        TestEnv.await(() -> plate.equals(TestEnv.text(auditing, R.id.tvPlateNumber)));
        assertEquals("大众朗逸 白色", TestEnv.text(auditing, R.id.tvModelAndColor));
        assertEquals("199.00元", TestEnv.text(auditing, R.id.tvDayPrice));

        // The list is opened anew after approval, since the earlier list screen loaded its rows
        // while the car was still under review.
        backend.rental().approveCar(carId);
        main.findViewById(R.id.tvCarList).performClick();
        CarListActivity approved = TestEnv.next(main, CarListActivity.class);
        TestEnv.await(() -> TestEnv.find(approved.findViewById(R.id.rvCar), "上架") != null);
        Rental.tap(approved.findViewById(R.id.rvCar), "上架");
        Rental.popup().findViewById(R.id.tv_confirm).performClick();
        TestEnv.toast("上架成功");
        // After putting the car up, the server reports its state as 1.
        assertEquals(1, ownCars(uid).get(0).getAsJsonObject().get("state").getAsInt());
    }

    /**
     * O1 the owner's map: the car's marker shows the car, and O9 takes it down from there; O10 the orders
     * renters placed on the owner's cars, O11 one order's detail with the renter.
     */
    @Test
    public void ownerMapAndOrders() {
        Rental.Person owner = Rental.certified(backend);
        // The car is placed at the same coordinates that the map tap below projects to screen
        // points.
        int carId = Rental.ownCar(backend, owner, "市民中心", 22.543, 114.0596);
        Rental.Person renter = Rental.renter(backend);
        // The booking runs from day 5 at 9:00 to day 8 at 9:00, which is the "(3天0小时)" checked in
        // the order detail.
        int order = Rental.bookAndPay(renter, String.valueOf(carId), Rental.at(Rental.day(5), 9), Rental.at(Rental.day(8), 9));
        TestEnv.signIn(owner.phone, Rental.PASSWORD);
        String plate = Rental.plate(owner.uid);
        MainActivity main = ownerSide();

        MapView map = main.findViewById(R.id.mMapView);
        // The tap is repeated inside the wait, because the car's marker may not be drawn yet on
        // the first tries; each try taps 4 pixels above the car's projected point.
        TestEnv.await(() -> {
            Point at = map.getMap().getProjection().toScreenLocation(new LatLng(22.543, 114.0596));
            long t = SystemClock.uptimeMillis();
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y - 4, 0));
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y - 4, 0));
            return ("大众朗逸 | 5座 | " + plate).equals(TestEnv.text(main, R.id.tvCarInfo));
        });
        assertEquals("市民中心", TestEnv.text(main, R.id.tvCarAddress));
        // The state button offers the opposite action: 下架 while the car is up, and 上架 after it is
        // taken down.
        assertEquals("下架", TestEnv.text(main, R.id.tvCarState));
        main.findViewById(R.id.tvCarState).performClick();
        Rental.popup().findViewById(R.id.tv_confirm).performClick();
        TestEnv.toast("下架成功");
        assertEquals("上架", TestEnv.text(main, R.id.tvCarState));

        main.findViewById(R.id.tvCarRentalOrder).performClick();
        CarOwnerOrderActivity orders = TestEnv.next(main, CarOwnerOrderActivity.class);
        TestEnv.await(() -> TestEnv.find(orders.findViewById(R.id.rvOrder), "大众朗逸 | " + plate) != null);
        assertTrue(TestEnv.find(orders.findViewById(R.id.rvOrder), "已预约") != null);
        Rental.tap(orders.findViewById(R.id.rvOrder), "大众朗逸 | " + plate);
        CarOwnerOrderDetailActivity detail = TestEnv.next(orders, CarOwnerOrderDetailActivity.class);
        TestEnv.await(() -> ("用户" + renter.phone).equals(TestEnv.text(detail, R.id.tvUserName)));
        // The order number shown must end with the id returned when the renter booked and paid.
        assertTrue(TestEnv.text(detail, R.id.tvOrderSn).endsWith(String.valueOf(order)));
        assertEquals("540.00元", TestEnv.text(detail, R.id.tvPrice));
        assertEquals("(3天0小时)", TestEnv.text(detail, R.id.tvDuringTime));
    }

    /** The user as the backend has it. */
    private static JsonObject user(int uid) {
        // Reads the server's profile of this uid with the saved token; the certification field is
        // read from this object.
        return Rental.json(TestEnv.post("user/personalinformation", "{\"uid\":" + uid + ",\"token\":\"" + token() + "\"}"))
                .getAsJsonObject("data").getAsJsonObject("user");
    }

    /** The owner's cars as the backend lists them, newest first. */
    private static com.google.gson.JsonArray ownCars(int uid) {
        // Only page 1 is requested, which is enough for the single car these tests add.
        return Rental.json(TestEnv.post("rent/indexList", "{\"uid\":" + uid + ",\"token\":\"" + token() + "\",\"page\":1}"))
                .getAsJsonObject("data").getAsJsonObject("devices").getAsJsonArray("data");
    }

    private static String token() {
        // The token that sign-in stored in shared preferences; both helpers send it with the uid.
        return (String) SPUtils.get(org.robolectric.RuntimeEnvironment.getApplication(), "token", "");
    }
}
