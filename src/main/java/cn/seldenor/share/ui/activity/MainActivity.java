/*
 * Hosts a fragment container with two tab labels, a title bar and an order-state button. Only one
 * fragment, NewenergyFragment, is ever created, so the second tab never switches anything. On each
 * resume, a logged-in user's cached order state picks the button image, and the presenter fetches
 * fresh user data that overwrites the cache and the image. The button opens the screen for the
 * current order state. EventBus events and the isNeedRefresh flag decide whether the fragment
 * restarts location on the next resume.
 */
package cn.seldenor.share.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.newenergy.ui.activity.StrokeDetailActivity;
import cn.seldenor.share.newenergy.ui.activity.ToGetCarActivity;
import cn.seldenor.share.newenergy.ui.activity.ToUseCarActivity;
import cn.seldenor.share.newenergy.ui.fragment.NewenergyFragment;
import cn.seldenor.share.presenter.MainPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.event.MainActivityEvent;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

public class MainActivity extends BaseActivity<MainActivity, MainPresenter> implements View.OnClickListener {

    ImageView titleBarLeftMenu;
    ImageView titleBarRightMenu;
    TextView newEnergyAutomobile;
    TextView gasVehicle;
    FrameLayout container;
    LinearLayout topMenu;
    TextView mTvUsingState;
    /**
     * Tab indexes into both mViews and mFragments; FUELGAS has no fragment behind it.
     */
    private final int NEWENERGY = 0;
    private final int FUELGAS = 1;
    private List<Fragment> mFragments = new ArrayList<>(2);
    private List<TextView> mViews = new ArrayList<>(2);
    private NewenergyFragment mNewenergyFragment;
    /**
     * Index of the shown fragment; it is -1 until the first showFragment call.
     */
    private int mPreIndex = -1;

    @Override
    protected void initView() {
        super.initView();
        titleBarLeftMenu = findViewById(R.id.title_bar_left_menu);
        titleBarRightMenu = findViewById(R.id.title_bar_right_menu);//用户信息
        newEnergyAutomobile = findViewById(R.id.new_energy_automobile);
        gasVehicle = findViewById(R.id.gas_vehicle);

        topMenu = findViewById(R.id.top_menu);
        container = findViewById(R.id.container);
        mTvUsingState = findViewById(R.id.tv_using_state);
        titleBarLeftMenu.setOnClickListener(this);
        titleBarRightMenu.setOnClickListener(this);
        newEnergyAutomobile.setOnClickListener(this);
        gasVehicle.setOnClickListener(this);
        mTvUsingState.setOnClickListener(this);
        // Labels are added in the same order as the index constants, so index 0 selects
        // newEnergyAutomobile.
        mViews.add(newEnergyAutomobile);
        mViews.add(gasVehicle);

        initFragments();
        // This must follow initFragments, because showFragment returns early for any index at or
        // beyond the fragment count.
        showFragment(NEWENERGY);
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy, so onRefreshViewEvent receives events
        // only while the activity lives.
        EventBus.getDefault().register(this);
    }

    private void initFragments() {
        mNewenergyFragment = new NewenergyFragment();
        mFragments.add(mNewenergyFragment);
    }

    @Override
    protected MainPresenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_main;
    }

    private void showFragment(int index) {
        // Returns early when the tab is already shown or has no fragment; for example,
        // showFragment(1) with one fragment does nothing. On the first call mPreIndex is -1, so
        // label 0 is deselected and then selected again. commitAllowingStateLoss lets the replace
        // go through even after the state has been saved.
        if (mPreIndex == index || index >= mFragments.size()) {
            return;
        } else {
            mViews.get(mPreIndex == -1 ? 0 : mPreIndex).setSelected(false);
            mViews.get(index).setSelected(true);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragments.get(index)).commitAllowingStateLoss();
            mPreIndex = index;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_left_menu) {
            finish();
        } else if (id == R.id.title_bar_right_menu) {
            if (isLogin(true)) {
                Intent intent = new Intent(MainActivity.this, PersonalCenterAty.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        } else if (id == R.id.new_energy_automobile) {
            showFragment(NEWENERGY);
        } else if (id == R.id.gas_vehicle) {
            showFragment(FUELGAS);
        } else if (id == R.id.tv_using_state) {//去用车
            redirectionOfOrder();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LUtil.e("uid = " + SPUtils.get(getApplicationContext(), "uid", 0));
        if (isLogin()) {
            mPresenter.getPersonalinformation();
            UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
            // States 0, 1 and 2 use the continue image, and every other state uses the immediately
            // image. The cached user sets the image at once, and onGetPersonalInformationSuccess
            // later replaces it using the server's value.
            int sharedOrderState = user.getShared_order_state();
            if (sharedOrderState == 0//订单状态:令用户处于0:去取车，1:去用车，2:待还车，其余情况是空闲
                    || sharedOrderState == 1
                    || sharedOrderState == 2) {
                mTvUsingState.setBackground(getResources().getDrawable(R.mipmap.share_car_continue));
            } else {
                mTvUsingState.setBackground(getResources().getDrawable(R.mipmap.share_car_immediately));
            }
        }

        // The flag is set by redirectionOfOrder or by a REFRESH_CAR_DATA event. It is consumed
        // once here and restarts location only while fragment 0 is showing.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            if (mPreIndex == 0) {
                NewenergyFragment fragment = (NewenergyFragment) mFragments.get(mPreIndex);
                fragment.startLocation();
            } else if (mPreIndex == 1) {

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onGetPersonalInformationSuccess(UserEntry.DataBean dataBean) {
        // Caches the signature and the user, so later reads of the "user" key see the fresh data.
        SPUtils.put(getApplicationContext(), "user_sig", dataBean.getUser_sig());
        SPUtils.putBean(getApplicationContext(), "user", dataBean.getUser());
        UserEntry.DataBean.UserBean user = dataBean.getUser();
        int sharedOrderState = user.getShared_order_state();
        if (sharedOrderState == 0//订单状态:令用户处于0:去取车，1:去用车，2:待还车，其余情况是空闲
                || sharedOrderState == 1
                || sharedOrderState == 2) {
            mTvUsingState.setBackground(getResources().getDrawable(R.mipmap.share_car_continue));
        } else {
            mTvUsingState.setBackground(getResources().getDrawable(R.mipmap.share_car_immediately));
        }

    }

    private void showUsingCarView(boolean isShow) {
        mTvUsingState.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private boolean isNeedRefresh;

    /**
     * Opens the screen for the cached order state, passing the order id: 0 goes to
     * ToGetCarActivity, 1 to ToUseCarActivity and 2 to StrokeDetailActivity. The refresh flag is
     * set first and cleared again when no screen opens, so only a return from one of these screens
     * restarts location. The button is hidden in every case.
     */
    private void redirectionOfOrder() {
        isNeedRefresh = true;
        showUsingCarView(false);
        if (isLogin()) {

            UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
            int sharedOrderState = user.getShared_order_state();
            user.getShared_order_type();
            int shareOrderId = user.getShared_order_id();

            if (sharedOrderState == 0) {//订单状态:令用户处于0:去取车
                ToGetCarActivity.actionStart(MainActivity.this, shareOrderId);
            } else if (sharedOrderState == 1) {//订单状态:令用户处于0:去取车，1:去用车，2:待还车，其余情况是空闲
                ToUseCarActivity.actionStart(MainActivity.this, shareOrderId);
            } else if (sharedOrderState == 2) {//订单状态:令用户处于0:去取车，1:去用车，2:待还车，其余情况是空闲
                StrokeDetailActivity.actionStart(this, shareOrderId, true);
            } else {
                isNeedRefresh = false;
                // mPreIndex is 0 here, because showFragment ran in initView and only index 0 can
                // be shown, so the cast holds.
                NewenergyFragment fragment = (NewenergyFragment) mFragments.get(mPreIndex);
                fragment.changeCarViewPagerVisibility(true);
            }
        } else {
            isNeedRefresh = false;
            NewenergyFragment fragment = (NewenergyFragment) mFragments.get(mPreIndex);
            fragment.changeCarViewPagerVisibility(true);
        }
    }

    /**
     * Delivered on the main thread, so the view changes below run there. HIDDEN_CAR_INFO acts only
     * on fragment 0, and REFRESH_CAR_DATA only sets the flag for the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewEvent(MainActivityEvent event) {
        if (event.getType() == MainActivityEvent.EventType.HIDDEN_CONTINUE_BTN) {
            showUsingCarView(false);
        } else if (event.getType() == MainActivityEvent.EventType.SHOW_CONTINUE_BTN) {
            showUsingCarView(true);
        } else if (event.getType() == MainActivityEvent.EventType.HIDDEN_CAR_INFO) {
            if (mPreIndex == 0) {
                NewenergyFragment fragment = (NewenergyFragment) mFragments.get(mPreIndex);
                fragment.changeCarViewPagerVisibility(false);
            } else if (mPreIndex == 1) {

            }
        } else if (event.getType() == MainActivityEvent.EventType.REFRESH_CAR_DATA) {
            isNeedRefresh = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is also passed on to the shown fragment.
        mFragments.get(mPreIndex).onActivityResult(requestCode,resultCode,data);
    }
}
