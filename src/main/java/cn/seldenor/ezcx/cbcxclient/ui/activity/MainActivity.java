/*
 * Runs the home screen: tabs of ride-service fragments, a locked side drawer, and the app's
 * startup checks. onCreate fills the button and fragment lists, builds the tabs from cached car
 * types, and, when logged in, logs into the IM service and checks for an ongoing order. Tab
 * selection goes through selectFragment, which gates some titles on login and calls showFragment
 * to swap the shown fragment into the container. Fragments ask for addresses or passenger info
 * through callbacks. onActivityResult then routes the answer back to whichever of the four main
 * fragments isVisible. Presenter results arrive as public callbacks that update the drawer, the
 * unread badge, update dialogs, order dialogs and promotion windows.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.ui.activity.login.LoginActivity;
import cn.seldenor.ezcx.cbcxclient.base.App;
import cn.seldenor.ezcx.cbcxclient.presenter.CheckMyOrderPresenter;
import cn.seldenor.ezcx.cbcxclient.presenter.OrderView;
import cn.seldenor.ezcx.cbcxclient.presenter.UpdateVersionPresenter;
import cn.seldenor.ezcx.cbcxclient.service.EncryptstateService;
import cn.seldenor.ezcx.cbcxclient.service.GDLocationService;
import cn.seldenor.ezcx.cbcxclient.service.WebSocketService;
import cn.seldenor.ezcx.cbcxclient.tim.model.FriendshipInfo;
import cn.seldenor.ezcx.cbcxclient.tim.model.UserInfo;
import cn.seldenor.ezcx.cbcxclient.tim.util.PushUtil;
import cn.seldenor.ezcx.cbcxclient.widget.AdvertisingWindow;
import cn.seldenor.ezcx.cbcxclient.widget.AllServiceTypeWindow;
import cn.seldenor.ezcx.cbcxclient.widget.RedenvelopeWindow;
import cn.seldenor.taxi.ui.activity.WaitTaxiActivity;
import cn.seldenor.taxi.ui.fragment.TaxiFragment;
import cn.seldenor.yueyun.expressbus.activity.Help_OthersActivity;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;
import cn.seldenor.yueyun.expressbus.ui.fragment.ExpressbusFragment;
import cn.seldenor.yueyun.ridesharing.presenter.Impl.OrderDetailePresenterImpl;
import cn.seldenor.yueyun.ridesharing.presenter.InterfaceView.OrderDetaileView;
import cn.seldenor.yueyun.ridesharing.presenter.OrderDetailePresenter;
import cn.seldenor.yueyun.ridesharing.ui.fragment.RidesharingFragment;
import cn.seldenor.yunda.bus.ui.fragment.BusFragment;
import cn.seldenor.yunda.carrental.ui.fragment.CarrentalFragment;
import cn.seldenor.yunda.driving.ui.activity.CallForOtherPersonActivity;
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity;
import cn.seldenor.yunda.driving.ui.fragment.DrivingFragment;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.tim.business.LoginBusiness;
import com.tencent.qcloud.tim.event.FriendshipEvent;
import com.tencent.qcloud.tim.event.GroupEvent;
import com.tencent.qcloud.tim.event.MessageEvent;
import com.tencent.qcloud.tim.event.RefreshEvent;
import com.tencent.qcloud.tim.presenter.UserInfoPresenter;
import com.tencent.qcloud.tim.ui.NotifyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.AdvertBean;
import vellanix.ezcx.net.apublic.model.entity.CommonAddressBean;
import vellanix.ezcx.net.apublic.model.entity.MyOrderBean;
import vellanix.ezcx.net.apublic.model.entity.OrderDetaileBean;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.update.listener.ProgressListener;
import vellanix.ezcx.net.apublic.update.util.HttpUtils;
import vellanix.ezcx.net.apublic.utils.AppUtil;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.DownloadApkUtils;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity;
import vellanix.ezcx.net.specializecar.ui.fragment.SpecializecarFragment;

/**
 * The implemented interfaces make the activity the single callback target. Fragments call it
 * through StartSelectInterface, the order presenters report through OrderView and
 * OrderDetaileView, and the drawer and tab layout report their events here.
 */
public class MainActivity extends BaseActivity<MainActivity, UpdateVersionPresenter> implements TIMCallBack, ExpressbusFragment.StartSelectInterface, OrderView, OrderDetaileView, DrivingFragment.StartSelectInterface, TaxiFragment.StartSelectInterface, DrawerLayout.DrawerListener, SpecializecarFragment.StartSelectInterface, XTabLayout.OnTabSelectedListener {
    /**
     * Request code used when opening the system location settings. When that screen returns,
     * onActivityResult restarts location in the visible fragment.
     */
    private int OPEN_GPS = 111;

    @Bind(R.id.fl_head)
    FrameLayout flHead;
    @Bind(R.id.title_bar_left_menu)
    ImageView titleBarLeftMenu;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.title_bar_right_menu)
    ImageView titleBarRightMenu;
    @Bind(R.id.main_ridesharing)
    TextView mainRidesharing;
    @Bind(R.id.main_expressbus)
    TextView mainExpressbus;
    @Bind(R.id.main_carrental)
    TextView mainCarrental;
    @Bind(R.id.main_expressage)
    TextView mainExpressage;
    @Bind(R.id.container)
    FrameLayout container;
    @Bind(R.id.left_avatar)
    ImageView leftAvatar;
    @Bind(R.id.left_name3)
    TextView leftName3;
    @Bind(R.id.left_level)
    TextView leftLevel;
    @Bind(R.id.left_order)
    LinearLayout leftOrder;
    @Bind(R.id.left_wallet)
    LinearLayout leftWallet;
    @Bind(R.id.left_person)
    LinearLayout leftPerson;
    @Bind(R.id.left_service)
    LinearLayout leftService;
    @Bind(R.id.left_setting)
    LinearLayout leftSetting;
    @Bind(R.id.left_recommend)
    TextView leftRecommend;
    @Bind(R.id.left_recruitment)
    TextView leftRecruitment;
    @Bind(R.id.left_aboutus)
    TextView leftAboutus;
    @Bind(R.id.activity_main)
    DrawerLayout activityMain;
    @Bind(R.id.tv_unread_msg_count)
    TextView mTvUnreadMsgCount;

    @Bind(R.id.main_bus)
    TextView main_bus;

    /**
     * uid and token are read once in onCreate, with defaults 0 and an empty string. They are
     * passed to the order check and to the order-detail request.
     */
    private int uid;
    private String token;
    //返回键监听
    private static boolean isExit = false;
    /**
     * Dialog for an ongoing order. It is null whenever no such dialog is showing, and initdialog
     * only builds a new one while it is null.
     */
    private AlertDialog cancelDialog;
    /**
     * Emergency-contact prompt. It follows the same rule: null means no prompt is on screen.
     */
    AlertDialog settingWindow;
    @Bind(R.id.main_driving)
    TextView main_dring;
    @Bind(R.id.main_taxi)
    TextView main_taxi;
    @Bind(R.id.main_specializecar)
    TextView main_specializecar;
    @Bind(R.id.tabstrip)
    XTabLayout tabstrip;
    /**
     * Tab titles in tab order. The same list is given to the service-type window, so a position
     * picked there is also a valid tab index.
     */
    private List<String> mTitle;


    //首页显示的fragment
    //快车
    private final int EXPRESSBUS = 0;
    //顺风车
    private final int RIDESHARING = 1;
    //代驾
    private final int DRIVING = 2;
    //出租车
    private final int taxi = 3;
    //专车
    private final int SPECIALIZECAR = 4;
    //租车
    private final int CARRENTAL = 5;
    /**
     * Index 6 maps to mExpressageFragment, a second ExpressbusFragment instance separate from
     * mExpressbusFragment.
     */
    private final int EXPRESSAGE = 6;
    /**
     * The add order in initFragments must match the index constants above, because showFragment
     * uses those constants as list positions.
     */
    private List<Fragment> mFragments = new ArrayList<>(1);
    /**
     * Holds the eight bottom buttons in the order they are added in onCreate. showFragment uses
     * the same index here as in mFragments to move the selected state.
     */
    private List<TextView> mViews = new ArrayList<>(4);//按钮的集合
    /**
     * Index of the fragment shown last. It starts at 0, and showFragment skips a call whose index
     * equals it.
     */
    private int mPreIndex;
    /**
     * Forces the very first showFragment to run even though its index 0 equals the initial
     * mPreIndex.
     */
    private boolean isFirst = true;
    Fragment mPrecurrentFragment;
    ExpressbusFragment mExpressbusFragment;
    RidesharingFragment mRidesharingFragment;
    private DrivingFragment drivingFragment;
    TaxiFragment mTaxiFragment;
    private BusFragment mBusFragment;
    CarrentalFragment mCarrentalFragment;
    ExpressbusFragment mExpressageFragment;
    private SpecializecarFragment mSpecializeCarFragment;

    /**
     * Any message clears isExit. exit posts message 0 with a 2000 ms delay, which closes the
     * window for a second back press.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // tvTitle and activityMain are used below without null checks. So the layout views must
        // already be bound when super.onCreate returns.
        super.onCreate(savedInstanceState);
        mViews.add(mainExpressbus);
        mViews.add(mainRidesharing);
        mViews.add(mainCarrental);
        mViews.add(mainExpressage);
        mViews.add(main_bus);
        mViews.add(main_dring);
        mViews.add(main_taxi);
        mViews.add(main_specializecar);
        uid = (int) SPUtils.get(this, "uid", 0);
        token = (String) SPUtils.get(this, "token", "");
        // initFragments must run before initTab. initTab's selectFragment(0) reaches showFragment,
        // which reads mFragments.
        initFragments();
        initTab();
        if (isLogin()) {
            loginTIM();
            initCheckMyIngOrder();
        }
        tvTitle.setEnabled(true);
        // Locking the drawer closed disables the edge swipe. Only title_bar_left_menu opens it,
        // and onDrawerOpened unlocks it while it is open.
        activityMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        activityMain.addDrawerListener(this);

        // EncryptstateService starts on every create, and WebSocketService starts only for a
        // logged-in user. onDestroy stops both.
        startService(new Intent(this, EncryptstateService.class));
        if (isLogin()) {
            startService(new Intent(this, WebSocketService.class));
        }
        // 检查GPS是否开启
        mPresenter.checkGps();
        mPresenter.checkUpdateInfo(AppUtil.getVersionCode(this));
        mPresenter.getFaceRecognition();
    }

    /**
     * The tabs are built from the JSON list cached under the "cartype" key, and the first tab's
     * fragment is shown. The missing and empty cases are filled in so that at least one tab always
     * exists.
     */
    private void initTab() {
        tabstrip.setTabMode(XTabLayout.MODE_FIXED);
        tabstrip.setTabGravity(XTabLayout.GRAVITY_CENTER);
        tabstrip.setxTabDisplayNum(1);
        //提前加载好所有的tab标题
        mTitle = (List<String>) JsonUtils.parseJsonToList((String) SPUtils.get(this, "cartype", ""), new TypeToken<List<String>>() {
        }.getType());

        //没有车型数据时默认添加专车
        if (mTitle == null) {
            mTitle = new ArrayList<>();
        }
        // Without this default, an empty cached list would leave no tab. Then selectFragment(0)
        // would call getTabAt(0) on an empty layout.
        if (mTitle.size() == 0) {
            mTitle.add("专车");
        }
        for (int i = 0; i < mTitle.size(); i++) {
            tabstrip.addTab(tabstrip.newTab().setText(mTitle.get(i)));
        }
        // This runs before the tab listener is registered, so the first selection does not pass
        // through onTabSelected. selectFragment is called directly instead.
        selectFragment(0);
        tabstrip.setOnTabSelectedListener(MainActivity.this);


    }

    /**
     * Asks the server whether the user has an order in progress. The activity is passed as both
     * the context and the view that receives the result.
     */
    private void initCheckMyIngOrder() {
        CheckMyOrderPresenter presenter = new CheckMyOrderPresenter(this, this);
        presenter.checkOrder(uid, token);
    }

    //根据索引显示fragment
    private void showFragment(int index) {
        if (index != mPreIndex || isFirst) {
            isFirst = false;
            TextView lastTextView = mViews.get(mPreIndex);
            if (lastTextView != null && lastTextView.isSelected()) {
                lastTextView.setSelected(false);
            }
            TextView currentTextView = mViews.get(index);
            if (currentTextView != null && !currentTextView.isSelected()) {
                currentTextView.setSelected(true);
            }

            //开启一个fragment事务管理器
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // replace removes the fragment the container held before adding the new one. That is
            // why onKeyDown and onActivityResult can pick their target with isVisible.
            mPrecurrentFragment = mFragments.get(index);
            if (mPrecurrentFragment != null) {
                transaction.replace(R.id.container, mPrecurrentFragment);
            } else {
                transaction.replace(R.id.container, mPrecurrentFragment);
            }
            // commit only schedules the transaction, so the new fragment is not yet visible when
            // this method returns.
            transaction.commit();
            mPreIndex = index;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvTitle.setText((String) SPUtils.get(this, "city", "深圳市"));
        if (isLogin()) {
            mPresenter.getUnreadMsgCount();
            mPresenter.getPersonalinformation();
        }
    }


    /**
     * Creates every fragment once and stores them at the positions given by the index constants.
     * Only the fragments given setOnItemSelect can call back into this activity for address and
     * passenger selection.
     */
    private void initFragments() {
        mRidesharingFragment = new RidesharingFragment();
        mExpressbusFragment = new ExpressbusFragment();
        mBusFragment = new BusFragment();
        mExpressbusFragment.setOnItemSelect(this);
        mCarrentalFragment = new CarrentalFragment();
        mExpressageFragment = new ExpressbusFragment();
        mExpressageFragment.setOnItemSelect(this);
        drivingFragment = new DrivingFragment();
        mTaxiFragment = new TaxiFragment();
        mSpecializeCarFragment = new SpecializecarFragment();
        mFragments.add(mExpressbusFragment);
        mFragments.add(mRidesharingFragment);
        mFragments.add(drivingFragment);
        mFragments.add(mTaxiFragment);
        mFragments.add(mSpecializeCarFragment);
        mFragments.add(mCarrentalFragment);
        mFragments.add(mExpressageFragment);


        drivingFragment.setOnItemSelect(this);
        mTaxiFragment.setOnItemSelect(this);
        mSpecializeCarFragment.setOnItemSelect(this);
    }


    @Override
    protected UpdateVersionPresenter initPresenter() {
        return new UpdateVersionPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }


    /**
     * One dispatcher handles every bound click. Drawer entries open their screens, and AboutAty is
     * given type 3, 2 or 1 depending on which entry was tapped. The bottom buttons switch
     * fragments, and some actions require login first.
     */
    @OnClick({R.id.iv_function, R.id.title_bar_left_menu, R.id.tv_title, R.id.main_expressbus, R.id.main_ridesharing, R.id.main_carrental, R.id.main_expressage, R.id.main_bus, R.id.main_driving, R.id.main_taxi, R.id.main_specializecar, R.id.left_avatar, R.id.left_order, R.id.left_wallet, R.id.left_person, R.id.left_service, R.id.left_setting, R.id.left_recommend, R.id.left_recruitment, R.id.left_aboutus, R.id.title_bar_right_menu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_avatar:
                startActivity(new Intent(this, PersonalCenterAty.class));
                break;
            case R.id.left_order:
                startActivity(new Intent(this, MyRouteAty.class));
                break;
            case R.id.left_wallet:
                startActivity(new Intent(this, MyWalletAty.class));
                break;
            case R.id.left_person:
                Intent intent = new Intent(this, AboutAty.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.left_service:
                Intent intent1 = new Intent(this, CustomerServiceAty.class);

                startActivity(intent1);
                break;
            case R.id.left_setting:
                startActivity(new Intent(this, SettingAty.class));
                break;
            case R.id.left_recommend:
                startActivity(new Intent(this, RecommendActivity.class));
                break;
            case R.id.left_recruitment:
                Intent inten = new Intent(this, AboutAty.class);
                inten.putExtra("type", 2);
                startActivity(inten);
                break;
            case R.id.left_aboutus:
                Intent inte = new Intent(this, AboutAty.class);
                inte.putExtra("type", 1);
                startActivity(inte);
                break;
            case R.id.title_bar_left_menu:
                // The drawer opens only when isLogin(true) returns true. Otherwise it stays
                // closed, because of the lock set in onCreate.
                if (isLogin(true)) {
                    activityMain.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.title_bar_right_menu:
                if (isLogin(true)) {
                    startActivity(new Intent(this, MyMessageAty.class));
                }
                break;
            case R.id.iv_function:
                showAllServiceTypeWindow();
                break;
            case R.id.main_expressbus:
                showFragment(EXPRESSBUS);
                // Leaving ridesharing disables the city title and choosing express bus enables it
                // again. Other fragment buttons leave its state as it was.
                tvTitle.setEnabled(true);
                break;
            case R.id.main_ridesharing:
                if (isLogin(true)) {
                    showFragment(RIDESHARING);
                    tvTitle.setEnabled(false);
                }
                break;
            case R.id.main_carrental:
                // Car rental only shows a not-yet-open toast and never changes the shown fragment.
                ToastSingleUtil.showShort(this, "当前城市暂未开放");
                break;
            case R.id.main_expressage:
                showFragment(EXPRESSAGE);
                break;
            case R.id.main_driving:
                showFragment(DRIVING);
                break;
            case R.id.main_taxi:
                showFragment(taxi);
                break;
            case R.id.main_specializecar:
                showFragment(SPECIALIZECAR);
                break;
            case R.id.main_bus:
                if (isLogin(true)) {
                    // The fully qualified name points to the share module's MainActivity, not to
                    // this class of the same name.
                    toActivity(cn.seldenor.share.ui.activity.MainActivity.class);
                }
                break;
        }

    }

    private AllServiceTypeWindow mServiceTypeWindow;

    /**
     * The window is built once, on first use, with the mTitle list. Picking a position dismisses
     * it and selects that tab, which reaches selectFragment through onTabSelected when the tab
     * differs from the current one.
     */
    private void showAllServiceTypeWindow() {
        if (mServiceTypeWindow == null) {
            mServiceTypeWindow = new AllServiceTypeWindow(this);
            mServiceTypeWindow.setServiceTypeData(mTitle)
                    .setServiceTypeSelectedListener(new AllServiceTypeWindow.OnServiceTypeSelectedListener() {
                        @Override
                        public void onSelected(int position) {
                            mServiceTypeWindow.dismiss();
                            tabstrip.getTabAt(position).select();
                        }
                    }).setPopAnchor(flHead);
        }

        mServiceTypeWindow.show();
    }

    /**
     * The profile is cached field by field in SPUtils, and the drawer header is then filled from
     * those cached values. The first two common addresses give home_area and company_area. Grades
     * 0, 1 and 2 get a member label, and any other grade leaves the label unchanged.
     */
    public void onGetpersonalinformationSuccess(UserEntry.DataBean userEntry) {
        SPUtils.put(this, "nickname", userEntry.getUser().getNickname());
        SPUtils.put(this, "mobile_phone", userEntry.getUser().getMobile_phone(), getBaseContext());
        SPUtils.put(this, "avator", userEntry.getUser().getAvatar());
        SPUtils.put(this, "grade", userEntry.getUser().getGrade());
        SPUtils.put(this, "gender", userEntry.getUser().getGender());
        SPUtils.put(this, "signature", userEntry.getUser().getSignature());
        SPUtils.put(this, "hometown", userEntry.getUser().getHometown());
        SPUtils.put(this, "age", userEntry.getUser().getAge());
        SPUtils.put(this, "hobby", userEntry.getUser().getHobby());
        SPUtils.put(this, "wx_openid", userEntry.getUser().getWx_openid());
        SPUtils.put(this, "ali_userid", userEntry.getUser().getAli_userid());
        SPUtils.put(this, "ali_nickname", userEntry.getUser().getAli_nickname());
        SPUtils.put(this, "wx_nickname", userEntry.getUser().getWx_nickname());


        //常用地址保存
        List<CommonAddressBean> common_address = userEntry.getUser().getCommon_address();
        // Example: one saved address stores only home_area. Two or more also store company_area
        // from the entry at index 1.
        if (common_address != null && common_address.size() > 0) {
            SPUtils.put(this, "home_area", common_address.get(0).getAdCode());

            if (common_address.size() > 1) {
                SPUtils.put(this, "company_area", common_address.get(1).getAdCode());

            }
        }
        Log.i("qjb", "uid===: " + userEntry.getUser().getId());
        App.setUser(userEntry.getUser());
        // Stored under the application context because loginTIM reads "user_sig" from that same
        // context.
        SPUtils.put(getApplicationContext(), "user_sig", userEntry.getUser_sig());
        // Loads the avatar URL from the cached "avator" key, as spelled when it was written above,
        // and crops it to a circle before showing it.
        Glide.with(this).load(SPUtils.get(this, "avator", "")).transform(new GlideCircleTransformer(this)).into(leftAvatar);

        leftName3.setText((String) SPUtils.get(this, "nickname", ""));

        if ((int) SPUtils.get(this, "grade", 0) == 0) {
            leftLevel.setText("普通会员");
        } else if ((int) SPUtils.get(this, "grade", 0) == 1) {
            leftLevel.setText("优秀会员");
        } else if ((int) SPUtils.get(this, "grade", 0) == 2) {
            leftLevel.setText("精英会员");
        }
        // The prompt shows only when the user has no emergency contacts and NetConfig.isShowFirst
        // is false. The flag is set before showing, so later profile refreshes skip the prompt.
        if (userEntry.emergency_contacts_num == 0 && !NetConfig.isShowFirst) {
            NetConfig.isShowFirst = true;
            showSettingEmergencyWindow();
        }
    }

    /**
     * Example: the first back press sets isExit and shows a toast. A second press within 2000 ms
     * stops the location and WebSocket services, finishes the activity and ends the process. A
     * press after 2000 ms starts the cycle again.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            stopService(new Intent(this, GDLocationService.class));
            stopService(new Intent(this, WebSocketService.class));
            finish();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mExpressbusFragment.isVisible()) {
                if (!mExpressbusFragment.onKeyDown()) {
                    exit();
                }
            } else if (drivingFragment.isVisible()) {
                if (!drivingFragment.onKeyDown()) {
                    exit();
                }
            } else if (mTaxiFragment.isVisible()) {
                if (!mTaxiFragment.onKeyDown()) {
                    exit();
                }
            } else if (mSpecializeCarFragment.isVisible()) {
                if (!mSpecializeCarFragment.onKeyDown()) {
                    exit();
                }
            } else {

                exit();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 with result 1001 carries a chosen city. The city is stored, shown in the
        // title, and followed by the loading view.
        if (requestCode == 2 && resultCode == 1001) {
            SPUtils.put(getApplicationContext(), "city", data.getStringExtra("selected_city"));
            tvTitle.setText((String) SPUtils.get(this, "city", "深圳市"));

            showLoading();
        }
        else if (requestCode == 1 || requestCode == 3) {
            if (resultCode == SelectAddressActivity.RESULT_SELECTED) {
                String city = data.getStringExtra("city");
                String cityCode = data.getStringExtra("cityCode");
                String address = data.getStringExtra("address");
                String lat = data.getDoubleExtra("lat", 0) + "";
                String lon = data.getDoubleExtra("lng", 0) + "";
                String adcode = data.getStringExtra("adCode");
                if (mExpressbusFragment.isVisible()) {
                    mExpressbusFragment.getResultData(city, cityCode, address, lat, lon, requestCode, adcode);
                }
                if (drivingFragment.isVisible()) {
                    drivingFragment.getResultData(city, cityCode, address, lat, lon, requestCode, adcode);
                }
                if (mTaxiFragment.isVisible()) {
                    mTaxiFragment.getResultData(city, cityCode, address, lat, lon, requestCode, adcode);
                }
                if (mSpecializeCarFragment.isVisible()) {
                    mSpecializeCarFragment.getResultData(city, cityCode, address, lat, lon, requestCode, adcode);
                }
            }
            // RESULT_OK on these codes does not carry an address. It only makes a visible
            // express-bus fragment cancel its scan state.
            if (resultCode == RESULT_OK) {
                if (mExpressbusFragment.isVisible()) {
                    mExpressbusFragment.cancelScan();
                }
            }
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            //代替他人约车
            String name = data.getStringExtra("name");
            String phone_number = data.getStringExtra("phone_number");
            int is_inform = data.getIntExtra("is_inform", 0);
            if (mExpressbusFragment.isVisible()) {
                mExpressbusFragment.getPhoneInfo(name, phone_number, is_inform);
            }
            if (drivingFragment.isVisible()) {
                drivingFragment.getPhoneInfo(name, phone_number, is_inform);
            }
            if (mTaxiFragment.isVisible()) {
                mTaxiFragment.getPhoneInfo(name, phone_number, is_inform);
            }
            if (mSpecializeCarFragment.isVisible()) {
                mSpecializeCarFragment.getPhoneInfo(name, phone_number, is_inform);
            }
        } else if (requestCode == 11) {//重新定位
            fragmentStartLocation();
        } else if (requestCode == Constant.TOLOGIN && resultCode == Constant.TO_MAINACTIVITY) {
            loginTIM();
            initCheckMyIngOrder();
            startService(new Intent(this, WebSocketService.class));
        } else if (requestCode == OPEN_GPS) {
            fragmentStartLocation();
        } else {
            //  扫码上车
            IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (null != intentResult && !TextUtils.isEmpty(intentResult.getContents())) {
                String contents = intentResult.getContents();
                Log.e("MainActivity", contents);
                if (mExpressbusFragment.isVisible()) {
                    mExpressbusFragment.scanDriverInfo(contents);
                }
            }
        }

    }

    /**
     * Each visible main fragment restarts its location. Because replace keeps only one fragment in
     * the container, at most one of these branches acts.
     */
    private void fragmentStartLocation() {
        if (mExpressbusFragment.isVisible()) {
            mExpressbusFragment.startLocation();
        }
        if (mTaxiFragment.isVisible()) {
            mTaxiFragment.startLocation();
        }
        if (mSpecializeCarFragment.isVisible()) {
            mSpecializeCarFragment.startLocation();
        }
        if (drivingFragment.isVisible()) {
            drivingFragment.startLocation();
        }
    }


    /**
     * A required update shows a dialog that cannot be cancelled and has only the update button,
     * which leads to the in-app download dialog. An optional update downloads through
     * DownloadApkUtils and can be dismissed.
     */
    public void onCheckUpdateInfoSuccess(final UpdateInfoBean.DataBean data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.update_hint)).setMessage("发现新版本" + data.getVersion() + "\n" + data.getDescription());
        if (data.getIs_required() == 1) {
            builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showDownloadDialog(data.getUrl());
                }
            });
            builder.setCancelable(false);
        } else {
            builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DownloadApkUtils.getInstance().downloadApk(getApplicationContext(), data.getUrl());
                }
            });
            builder.setNegativeButton(getString(R.string.temporarily_not_update), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    private int mCurrDownloadProgress;

    /**
     * The download dialog cannot be cancelled and waits until the install button appears. The
     * listener changes the percent text and the button through runOnUiThread, so it can be called
     * from the download's own thread.
     */
    private void showDownloadDialog(final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_download, null);
        builder.setView(view);
        final ProgressBar pbDownload = (ProgressBar) view.findViewById(R.id.pb_download);
        final TextView tvPercent = (TextView) view.findViewById(R.id.tv_download_per);
        final TextView tvInstall = (TextView) view.findViewById(R.id.tv_download_install);
        final ProgressListener progressListener = new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // The multiplication is done in long before the cast, so large files do not
                // overflow. Example: 1536 of 2048 bytes gives 153600 / 2048 = 75.
                final int progress = (int) (bytesRead * 100 / contentLength);
                pbDownload.setProgress(progress);
                // mCurrDownloadProgress filters out repeated values, so the text is posted only
                // when the whole percent changes. Many callbacks all at 75 post once.
                if (mCurrDownloadProgress != progress) {
                    mCurrDownloadProgress = progress;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvPercent.setText(mCurrDownloadProgress + "%");
                        }
                    });
                }
                if (progress >= 100) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvInstall.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        };
        tvInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install expects the downloaded package at seldenor.apk in
                // FileUtil.getDefaultCacheDir().
                AppUtil.installApk(MainActivity.this, new File(FileUtil.getDefaultCacheDir(), "seldenor.apk"));
            }
        });
        builder.setCancelable(false);
        builder.show();
        HttpUtils.downloadFile(getApplicationContext(), url, progressListener);
    }


    /**
     * Does nothing unless NetConfig.isOpenTim is set. The IM user id is the cached user's mobile
     * phone and the signature comes from "user_sig". The status listener, the connection listener
     * and the event inits must all be applied before setUserConfig, and loginIm runs last. Its
     * outcome arrives in onError or onSuccess.
     */
    public void loginTIM() {
        if (NetConfig.isOpenTim) {
            UserInfo.getInstance().setId(App.getUser_2().getMobile_phone());
            UserInfo.getInstance().setUserSig((String) SPUtils.get(this.getApplicationContext(), "user_sig", ""));
            TIMUserConfig userConfig = new TIMUserConfig();
            userConfig.setUserStatusListener(new TIMUserStatusListener() {
                @Override
                public void onForceOffline() {
                    LUtil.e("TIM receive force offline message");
                }

                @Override
                public void onUserSigExpired() {
                    // When the signature expires, a dialog is shown whose button runs loginTIM
                    // again.
                    new NotifyDialog().show(getString(R.string.im_tls_expire), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loginTIM();
                        }
                    });
                }
            })
                    .setConnectionListener(new TIMConnListener() {
                        @Override
                        public void onConnected() {
                            LUtil.e("TIM onConnected");
                        }

                        @Override
                        public void onDisconnected(int code, String desc) {
                            LUtil.e("TIM onDisconnected ,code = " + code + " ,desc = " + desc);
                        }

                        @Override
                        public void onWifiNeedAuth(String name) {
                            LUtil.e("TIM onWifiNeedAuth");
                        }
                    });
            RefreshEvent.getInstance().init(userConfig);
            // FriendshipEvent, GroupEvent and MessageEvent each return the config to use next, so
            // the reassignment chain carries their changes into setUserConfig.
            userConfig = FriendshipEvent.getInstance().init(userConfig);
            userConfig = GroupEvent.getInstance().init(userConfig);
            userConfig = MessageEvent.getInstance().init(userConfig);
            TIMManager.getInstance().setUserConfig(userConfig);
            LoginBusiness.loginIm(UserInfo.getInstance().getId(), UserInfo.getInstance().getUserSig(), this);
        }
    }

    /**
     * 登陆聊天服务器失败回调
     */
    @Override
    public void onError(int code, String desc) {
        // Each failure is logged with its code and description. Code 6208 shows the kicked-offline
        // dialog, whose button does nothing else. Each 6200 starts loginTIM again at once, and
        // other codes are only logged.
        LUtil.e("TIM 登录聊天服务器成功 code " + code + " ，desc = " + desc);
        switch (code) {
            case 6208:
                //离线状态下被其他终端踢下线
                NotifyDialog dialog = new NotifyDialog();
                dialog.show(getString(R.string.im_kick_logout), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                break;
            case 6200:
                LUtil.e("TIM  2131296845");
                loginTIM();
                break;
            default:
                break;
        }
    }

    /**
     * 登陆聊天服务器成功回调
     */
    @Override
    public void onSuccess() {
        // getInstance on PushUtil and MessageEvent makes sure those singletons exist once the IM
        // login has succeeded. The nickname and avatar of App.getUser_2 are then copied to the IM
        // profile.
        LUtil.e("TIM 登录聊天服务器成功");
        PushUtil.getInstance();
        MessageEvent.getInstance();


        //将后台的昵称和头像信息同步到聊天系统
        new UserInfoPresenter().updateSelfNick(App.getUser_2().getNickname());
        new UserInfoPresenter().updateSelfAvatar(App.getUser_2().getAvatar());
    }

    /**
     * Clears the IM user id and the cached friendship data.
     */
    private void logout() {
        UserInfo.getInstance().setId(null);
        FriendshipInfo.getInstance().clear();
    }


    /**
     * Example: 0 or less hides the badge, 42 shows "42", and 150 shows "99+".
     */
    public void onGetUnreadMsgCountSuccess(int unread) {
        mTvUnreadMsgCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        if (unread > 0 && unread <= 99) {
            mTvUnreadMsgCount.setText(Integer.toString(unread));
        } else if (unread > 99) {
            mTvUnreadMsgCount.setText("99+");
        }
    }

    @Override
    public void selectAddress(Context context, int inFlag, String city, int requestCode) {
        SelectAddressActivity.actionStart(MainActivity.this, inFlag, city, requestCode);
    }


    @SuppressLint("RestrictedApi")
    @Override
    public void getPassengersInfo(int requestCode) {
        if (isLogin(true)) {
            //代替他人约车
            Intent intent = new Intent(this, Help_OthersActivity.class);
            if (Build.VERSION.SDK_INT >= 21) {
                startActivityForResult(intent, 10, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
            } else {
                startActivityForResult(intent, 10);
            }
        }
    }


    boolean isSHowOrderWindow = false;
    private RedenvelopeWindow mRedenvelopeWindow;
    private AdvertisingWindow mAdvertisingWindow;

    @Override
    public void getOrderInfo(MyOrderBean myOrderBean) {
        Log.e("myOrderBean", myOrderBean.data.toString());
        if (myOrderBean.data.is_underway == 1) {
            switch (myOrderBean.data.order_status) {
                case 0:
                case 1:
                case 2:
                case 3:
                    initdialog(myOrderBean.data.order_id, myOrderBean.data.service_type);
                    mPresenter.getAdvert();
                    service_type = myOrderBean.data.service_type;
                    break;
            }
        } else {
            mPresenter.getAdvert();
        }
    }

    /**
     * Set by getOrderInfo and read by getOrderDetail to choose the waiting screen. It must be set
     * before the order-detail request is sent.
     */
    int service_type;

    /**
     * The null check, under synchronized, keeps a single order dialog. Both buttons dismiss the
     * dialog and null the field, so a later check can show a new one. Cancel first requests the
     * order detail for this order.
     */
    private synchronized void initdialog(final int order_id, final int service_type) {
        if (cancelDialog == null) {
            View view = View.inflate(this, R.layout.dialog_hasorder, null);
            cancelDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
            cancelDialog.show();
            view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                    cancelDialog = null;
                }
            });
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailePresenter orderDetailePresenter = new OrderDetailePresenterImpl(MainActivity.this, MainActivity.this);
                    orderDetailePresenter.getOrderDetaile(uid, token, order_id, service_type);
                    cancelDialog.dismiss();
                    cancelDialog = null;
                }
            });
        }
    }


    @Override
    public void getOrderDetail(OrderDetaileBean orderDetaileBean) {
        List<OrderDetaileBean.DataBean.OrdersBean> orders = orderDetaileBean.data.orders;
        Intent intent = null;
        if (service_type == 2) {
            intent = new Intent(this, WaitAnswerActivity.class);
            intent.putExtra("stroke_status", orders.get(0).stroke_status);
            intent.putExtra("is_pooling", orders.get(0).is_pooling);
        } else if (service_type == 4) {
            intent = new Intent(this, WaitDrivingActivity.class);
        } else if (service_type == 12) {
            intent = new Intent(this, WaitTaxiActivity.class);
        } else if (service_type == 3) {
            intent = new Intent(this, WaitSpecializeCarActivity.class);
        }
        if (intent == null) {
            return;
        }
        intent.putExtra("state", orders.get(0).order_status);
        intent.putExtra("startLat", Double.parseDouble(orders.get(0).location.lat));
        intent.putExtra("order_id", orders.get(0).order_id);
        intent.putExtra("startLon", Double.parseDouble(orders.get(0).location.lon));
        intent.putExtra("endLat", Double.parseDouble(orders.get(0).destination.lat));
        intent.putExtra("endLon", Double.parseDouble(orders.get(0).destination.lon));
        intent.putExtra("createtime", orders.get(0).created_at);
        startActivity(intent);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void getPassengersInfos(int requestCode) {
        if (isLogin(true)) {
            Intent intent = new Intent(this, CallForOtherPersonActivity.class);
            if (Build.VERSION.SDK_INT >= 21) {
                startActivityForResult(intent, 10, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
            } else {
                startActivityForResult(intent, 10);
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The location service is started on every onStart and is stopped only in exit.
        startService(new Intent(this, GDLocationService.class));

    }


    @Override
    protected void onPause() {
        super.onPause();
    }



    @Override
    protected void onDestroy() {
        // These two services are stopped before super.onDestroy. GDLocationService is left running
        // here.
        stopService(new Intent(this, EncryptstateService.class));
        stopService(new Intent(this, WebSocketService.class));
        super.onDestroy();
    }



    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Unlocking lets the open drawer be swiped shut. onDrawerClosed locks it again, so only
        // the menu button can open it.
        Log.e("drawerView", "打开了");
        activityMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        Log.e("drawerView", "关闭了");
        activityMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isLogin()) {
            loginTIM();
            initCheckMyIngOrder();
            startService(new Intent(this, WebSocketService.class));
        } else {
            // position holds the last tab whose selection selectFragment accepted.
            String tabTitle = tabstrip.getTabAt(position).getText().toString();
            switch (tabTitle) {
                case "顺风车":
                case "租车":
                    toActivity(LoginActivity.class);
                    finish();
                    break;
            }
            if (cancelDialog != null) {
                cancelDialog.dismiss();
                cancelDialog = null;
            }
            if (mRedenvelopeWindow != null) {
                mRedenvelopeWindow.dismiss();
                mRedenvelopeWindow = null;
            }
            if (mAdvertisingWindow != null) {
                mAdvertisingWindow.dismiss();
                mAdvertisingWindow = null;
            }
            mTvUnreadMsgCount.setVisibility(View.GONE);
        }

        activityMain.closeDrawer(Gravity.LEFT);

    }


    /**
     * Index of the last accepted tab. selectFragment selects it again whenever a tab is refused.
     */
    int position = 0;

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        int position = tab.getPosition();
        selectFragment(position);
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    /**
     * Decides what a tab title does. Login-gated titles show their fragment or fall back to the
     * previous tab. Titles for services not yet open show a toast and fall back, and the
     * shared-car title opens another activity and falls back. A title not listed here changes
     * neither the fragment nor position. Example: on tab 0, a logged-out tap on the ridesharing
     * title selects tab 0 again.
     */
    private void selectFragment(int position) {
        XTabLayout.Tab tabAt = tabstrip.getTabAt(position);
        String title = tabAt.getText().toString();
        switch (title) {
            case "顺风车":
                if (isLogin(true)) {
                    showFragment(RIDESHARING);
                    this.position = position;
                } else {
                    // Selecting the previous tab again calls onTabSelected for it. showFragment
                    // then sees the same index and changes nothing.
                    tabstrip.getTabAt(this.position).select();
                }
                break;
            case "租车":
                if (isLogin(true)) {
                    showFragment(CARRENTAL);
                    this.position = position;
                } else {
                    tabstrip.getTabAt(this.position).select();
                }
                break;
            case "快递":
                ToastSingleUtil.showShort(this, "当前城市未开放");
                tabstrip.getTabAt(this.position).select();
                break;
            case "约车":
                ToastSingleUtil.showShort(this, "当前城市未开放");
                tabstrip.getTabAt(this.position).select();
                break;
            case "快车":
                showFragment(EXPRESSBUS);
                this.position = position;
                break;
            case "代驾":
                showFragment(DRIVING);
                this.position = position;
                break;
            case "出租车":
                showFragment(taxi);
                this.position = position;
                break;
            case "专车":
                showFragment(SPECIALIZECAR);
                this.position = position;
                break;
            case "共享汽车":
                toActivity(cn.seldenor.share.ui.activity.MainActivity.class);
                tabstrip.getTabAt(this.position).select();
                break;
            case "共享租车":
                ToastSingleUtil.showShort(this, "当前城市未开放");
                tabstrip.getTabAt(this.position).select();
                break;
        }
    }

    @Override
    public void selectAddress(Context context, int inFlag, String city, int requestCode, String address) {
        // An empty or null address starts the picker without one. A non-empty address is passed to
        // the picker.
        if (TextUtils.isEmpty(address)) {
            SelectAddressActivity.actionStart(MainActivity.this, inFlag, city, requestCode);
        } else {
            SelectAddressActivity.actionStart(MainActivity.this, inFlag, city, requestCode, address);
        }
    }

    /**
     * The only button opens the location settings with OPEN_GPS. Because the dialog cannot be
     * cancelled, the user has to go to that screen before using the app further.
     */
    public void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示：").setMessage("当前未打开GPS定位功能，可能会影响系统功能，现在跳转到GPS设置页面！").setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ToastSingleUtil.showShort(MainActivity.this, "当前未打开GPS定位功能，可能会影响系统功能，请设置GPS定位功能");
                        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                        startActivityForResult(intent, OPEN_GPS);
                    }
                }).show();
    }


    public void showImage(final AdvertBean.DataBean data) {
        // Coupons take priority over ad images, so at most one of the two windows is opened per
        // advert response.
        if (data.coupon_data != null && data.coupon_data.size() > 0) {
            showRedenvelopeWindow(data.coupon_data);
        } else if (data.ad_data != null && data.ad_data.size() > 0) {
            List<String> urlList = new ArrayList<>();
            for (AdvertBean.DataBean.AdDataBean dataBean : data.ad_data) {
                urlList.add(dataBean.img);
            }

            // The ad window is built only while the field is null. onNewIntent dismisses it and
            // nulls the field, which lets a later advert show a new one.
            if (mAdvertisingWindow == null) {
                mAdvertisingWindow = new AdvertisingWindow(this, urlList);

                mAdvertisingWindow.setOnImageClickListener(new AdvertisingWindow.ImageOnClickListener() {
                    @Override
                    public void setOnImageClick(int position) {
                        // position indexes data.ad_data, which is in the same order as urlList.
                        // Only an entry with a non-empty url opens AboutAty with type -1.
                        if (!TextUtils.isEmpty(data.ad_data.get(position).url)) {
                            Intent intent = new Intent(MainActivity.this, AboutAty.class);
                            intent.putExtra("type", -1);
                            intent.putExtra("name", data.ad_data.get(position).name);
                            intent.putExtra("url", data.ad_data.get(position).url);
                            startActivity(intent);
                        }
                    }
                });
                mAdvertisingWindow.show();
            }
        }
    }

    public void showRedenvelopeWindow(List<AdvertBean.DataBean.CouponDataBean> couponData) {
        // Shown once while the field is non-null. Each coupon tap asks the presenter to claim that
        // coupon id, and ObtainCouponSuccess then tells the window.
        if (mRedenvelopeWindow == null) {
            mRedenvelopeWindow = new RedenvelopeWindow(this);
            mRedenvelopeWindow.setRedEnvelopenData(couponData);
            mRedenvelopeWindow.setOnCouponOnClickListener(new RedenvelopeWindow.OnCouponOnClickListener() {
                @Override
                public void onclick(int id) {
                    mPresenter.obtainCoupon(id);
                }
            });
            mRedenvelopeWindow.show();
        }

    }

    public void ObtainCouponSuccess() {
        if (mRedenvelopeWindow != null) {
            mRedenvelopeWindow.ObtainCouponSuccess();
        }
    }

    /**
     * Both buttons dismiss the prompt and null the field, and setting also opens
     * EmergencyContactActivity. The 310 dp width is converted to pixels and applied to the window
     * after show().
     */
    private void showSettingEmergencyWindow() {

        if (settingWindow == null) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_cancel:
                            settingWindow.dismiss();
                            settingWindow = null;
                            break;
                        case R.id.btn_setting:
                            settingWindow.dismiss();
                            settingWindow = null;
                            toActivity(EmergencyContactActivity.class);
                            break;
                    }
                }
            };

            View view = View.inflate(this, R.layout.dialog_setting_emergency, null);
            settingWindow = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
            settingWindow.show();
            view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
            view.findViewById(R.id.btn_setting).setOnClickListener(listener);
            // 设置dialog大小
            Window window = settingWindow.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = DensityUtils.dpTopx(this, 310);
            window.setAttributes(attributes);
        }

    }


}
