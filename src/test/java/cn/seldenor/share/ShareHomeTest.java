package cn.seldenor.share;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.ezcx.cbcxclient.RideSteps;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.ui.activity.SelectAddressActivity;
import cn.seldenor.share.newenergy.ui.activity.WebActivity;
import cn.seldenor.share.newenergy.ui.fragment.NewenergyFragment;
import cn.seldenor.share.ui.activity.MainActivity;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car sharing home from the hub: its tabs, the cars on the map, the radar and the fare rules. */
@RunWith(RobolectricTestRunner.class)
public class ShareHomeTest {

    @Before
    public void setUp() {
        TestEnv.start();
        TestEnv.signInNewUser();
    }

    /**
     * A1, B1, B3, B15: the hub's 共享汽车 tab opens the share home on its new-energy map (no fuel-car
     * tab to tap); the 用车 button shows the nearest free car's card, and its 计费规则 opens the
     * fare rules page.
     */
    @Test
    public void hubOpensTheMapOfFreeCars() {
        MainActivity home = ShareSteps.openFromHub();
        assertEquals(View.GONE, home.findViewById(R.id.gas_vehicle).getVisibility());
        assertTrue(home.findViewById(R.id.new_energy_automobile).isSelected());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewenergyFragment);
        NewenergyFragment map = (NewenergyFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);

        // the phone's own marker holds no car: a tap on it shows no card
        TestEnv.await(() -> ownMarker(map) != null);
        RideSteps.tapMarker(home.findViewById(R.id.map), ownMarker(map));
        assertEquals(View.GONE, home.findViewById(R.id.vp_car_info).getVisibility());

        View card = ShareSteps.showCars(home);
        // the nearest free car to the phone's position
        com.google.gson.JsonObject nearest = ShareSteps.carsHere().get(0).getAsJsonObject();
        assertEquals(nearest.get("model").getAsString() + " | " + nearest.get("plate_number").getAsString(),
                ((TextView) card.findViewById(R.id.tv_car_model_and_plate_number)).getText().toString());
        assertEquals(nearest.get("address").getAsString(), ((TextView) card.findViewById(R.id.tv_position_desc)).getText().toString());

        card.findViewById(R.id.tv_calculate_regulation).performClick();
        WebActivity rules = TestEnv.next(home, WebActivity.class);
        assertEquals("计费规则", ((HeadLayout) rules.findViewById(R.id.hl_head)).getTitle());
        WebView page = (WebView) ((LinearLayout) rules.findViewById(R.id.ll_web)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/api/content/app/page?id=37"));
    }

    private static Marker ownMarker(NewenergyFragment map) {
        for (Marker marker : RideSteps.markers(map.getMap())) {
            if (marker.getObject() == null) {
                return marker;
            }
        }
        return null;
    }

    /** B2: the radar's place row opens the address search; the place chosen becomes the radar's place. */
    @Test
    public void radarTakesAnAddress() {
        MainActivity home = ShareSteps.openFromHub();
        TestEnv.await(() -> home.findViewById(R.id.tv_using_state).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.iv_radar).performClick();
        View radar = ShareSteps.popup();
        radar.findViewById(R.id.tv_radar_location).performClick();
        Intent search = TestEnv.nextStarted(home);
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, search).setup().get();
        ((EditText) select.findViewById(R.id.et_search)).setText("图书馆");
        RecyclerView list = select.findViewById(R.id.rv_search);
        TestEnv.await(() -> list.getChildCount() > 0);
        String place = ((TextView) list.getChildAt(0).findViewById(R.id.tv_address_start)).getText().toString();
        TestEnv.tap(list, list.getChildAt(0));
        assertTrue(select.isFinishing());
        shadowOf(home).receiveResult(search, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Intent chosen = shadowOf(select).getResultIntent();
        assertEquals(chosen.getStringExtra("city") + " · " + place, ((TextView) radar.findViewById(R.id.tv_radar_location)).getText().toString());
    }
}
