/*
 * Shows the signed-in user's avatar, nickname and a deposit label, and turns taps on its rows into
 * navigation. initView binds the views and registers the activity as their click listener,
 * initData fills them, and onResume rewrites only the deposit label. The integer from
 * getShared_certify decides both the label text and, through onClick and checkAuthenticationState,
 * which identity screen opens, so those places must agree when a new value is added.
 */
package cn.seldenor.share.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.share.R;

import com.bumptech.glide.Glide;

import ezcx.seldenor.thirdlibrary.router.Router;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * Personal center screen. It has no presenter, and every label and click route is driven by the
 * user bean cached under "user", loaded in initData and re-read in onResume.
 */
public class PersonalCenterAty extends BaseActivity implements View.OnClickListener {


    LinearLayout leftAuthentication;
    LinearLayout leftInviteFriends;
    LinearLayout leftDiscount;
    LinearLayout leftService;
    LinearLayout leftSetting;
    ImageView leftAvatar;

    TextView leftName;
    TextView leftDeposit;
    ImageView titleBarReturn;
    LinearLayout leftOrder;
    LinearLayout leftWallte;
    /**
     * Last user bean read from preferences; initData sets it and onResume replaces it only when a
     * non-null bean is found, so click handling uses the latest non-null copy.
     */
    private UserEntry.DataBean.UserBean mUser;


    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_mycenter;
    }

    @Override
    protected void initView() {
        super.initView();
        // The check passes from API 19 upward, the first level where FLAG_TRANSLUCENT_STATUS
        // exists; older devices keep the opaque status bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Window window = getWindow();
// Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            ViewGroup mContentView = (ViewGroup) window.getDecorView()
                    .findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView
                    .getChildAt(0);
            // Turning off fitsSystemWindows on the inflated root lets the layout draw under the
            // now translucent status bar instead of being padded below it.
            mChildView.setFitsSystemWindows(false);

        }
        leftAvatar = (ImageView) findViewById(R.id.left_avatar);
        leftName = (TextView) findViewById(R.id.left_name);
        leftDeposit = (TextView) findViewById(R.id.left_deposit);
        leftOrder = (LinearLayout) findViewById(R.id.left_order);

        leftWallte = (LinearLayout) findViewById(R.id.left_wallte);
        leftAuthentication = (LinearLayout) findViewById(R.id.left_authentication);
        leftInviteFriends = (LinearLayout) findViewById(R.id.left_invite_friends);
        leftDiscount = (LinearLayout) findViewById(R.id.left_discount);
        leftService = (LinearLayout) findViewById(R.id.left_service);
        leftSetting = (LinearLayout) findViewById(R.id.left_setting);
        titleBarReturn = (ImageView) findViewById(R.id.title_bar_return);

        leftAvatar.setOnClickListener(this);
        leftOrder.setOnClickListener(this);
        leftWallte.setOnClickListener(this);
        leftAuthentication.setOnClickListener(this);
        leftInviteFriends.setOnClickListener(this);
        leftDiscount.setOnClickListener(this);
        leftService.setOnClickListener(this);
        leftSetting.setOnClickListener(this);
        titleBarReturn.setOnClickListener(this);
        leftDeposit.setOnClickListener(this);
    }



    @Override
    protected void initData() {

        mUser = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        // An empty avatar string loads the bundled avatar resource instead of a URL; the same
        // resource is the placeholder while loading, and the circle transformer crops the image
        // round.
        Glide.with(this).load(TextUtils.isEmpty(mUser.getAvatar()) ? R.mipmap.avatar : mUser.getAvatar())
                .placeholder(R.mipmap.avatar).transform(new GlideCircleTransformer(this))
                .into(leftAvatar);
        leftName.setText(mUser.getNickname());
        // Maps the certification code to text: 1 shows deposit_payed, 3 shows deposit_wait, and
        // any other value, such as 0 or 2, falls through to deposit_500. onResume repeats this
        // exact expression.
        leftDeposit.setText(mUser.getShared_certify() == 1 ? getString(R.string.deposit_payed) : (mUser.getShared_certify() == 3 ? getString(R.string.deposit_wait) : getString(R.string.deposit_500)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This refreshes the deposit label each time the screen returns, re-reading the user bean
        // from preferences so the current certification state is used.
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        if (user != null)
            mUser = user;
        // The null check keeps this from writing to the label before initView has bound it.
        if(leftDeposit != null)
            leftDeposit.setText(mUser.getShared_certify() == 1 ? getString(R.string.deposit_payed) : (mUser.getShared_certify() == 3 ? getString(R.string.deposit_wait) : getString(R.string.deposit_500)));
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.left_avatar) {
            toActivity(PersonalInfoActivity.class);
        } else if (id == R.id.left_order) {
            toActivity(MyOrderActivity.class);
        } else if (id == R.id.left_wallte) {
            toActivity(MyWalletActivity.class);
        } else if (id == R.id.left_authentication) {
            checkAuthenticationState();
        } else if (id == R.id.left_invite_friends) {
            toActivity(RecommendActivity.class);
        } else if (id == R.id.left_service) {
            // The customer service screen is reached through Router by its activity path string
            // rather than a class reference, and the returned object is cast to an Intent before
            // it is started.
            Intent intent = (Intent) Router.invoke(this, "activity://app.CustomerServiceAty");
            startActivity(intent);
        } else if (id == R.id.left_setting) {
            toActivity(SettingActivity.class);
        } else if (id == R.id.title_bar_return) {
            // overridePendingTransition must come right after finish so the push-right animations
            // apply to this close.
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if (id == R.id.left_deposit) {
            //未实名或未通过
            if(mUser.getShared_certify() == 0 ||  mUser.getShared_certify() == 2) {
                // Tapping the deposit label with code 0 or 2 opens the identity form with index 1,
                // the same target checkAuthenticationState uses for those codes; with codes 1 and
                // 3 the tap does nothing.
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                toActivity(ModifyIdentityAuthenticationActivity.class, bundle);
            }
        }
    }

    /**
     * Picks the identity screen from the cached code: 1 opens ReauthenticationAty, 3 opens
     * WaitingVerifyActivity, 0 or 2 open the edit form with index 1, and any other code leaves the
     * user on this screen.
     */
    private void checkAuthenticationState() {
        if (mUser.getShared_certify() == 1) {
            toActivity(ReauthenticationAty.class);
        } else if (mUser.getShared_certify() == 3) {
            toActivity(WaitingVerifyActivity.class);
        } else if(mUser.getShared_certify() == 0 ||  mUser.getShared_certify() == 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            toActivity(ModifyIdentityAuthenticationActivity.class, bundle);
        }
    }
}
