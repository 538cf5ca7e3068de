/*
 * Hosts the two UserIdentityAuthentication step fragments in one container and switches between
 * them by index. initView reuses fragments that FragmentManager restored by tag and adds only the
 * missing ones. It then shows the step given by the "index" extra. Fragments can call showFragment
 * to move between steps. They share form data through the public mAuthInfoBean and read the
 * "hadPay" extra through mHadPay. onActivityResult forwards results to whichever step is current.
 */
package cn.seldenor.yunda.carrental.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.seldenor.yunda.carrental.R;
import cn.seldenor.yunda.carrental.model.bean.AuthInfoBean;
import cn.seldenor.yunda.carrental.ui.fragment.UserIdentityAuthenticationOneFragment;
import cn.seldenor.yunda.carrental.ui.fragment.UserIdentityAuthenticationTwoFragment;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 修改身份认证
 */
public class CarrentalModifyIdentityAuthenticationAty extends BaseActivity {
    private static final String PARAM_INDEX = "index";
    private static final String PARAM_HAD_PAY = "hadPay";
    /**
     * The tags let initView find fragments restored after recreation instead of stacking new
     * copies in fl_content.
     */
    private static final String TAG_ONE = "identityOne";
    private static final String TAG_TWO = "identityTwo";

    private FragmentManager mManager;
    private UserIdentityAuthenticationOneFragment mIdentityOne;
    private UserIdentityAuthenticationTwoFragment mIdentityTwo;
    public AuthInfoBean mAuthInfoBean;
    public int mHadPay;
    private int mCurrIndex;

    @Override protected BasePresenter initPresenter() {
        return null;
    }

    @Override protected int getLayoutResId() {
        return R.layout.carrental_activity_identity_authentication;
    }

    @Override protected void initView() {
        super.initView();
        mManager = getSupportFragmentManager();
        mIdentityOne = (UserIdentityAuthenticationOneFragment) mManager.findFragmentByTag(TAG_ONE);
        mIdentityTwo = (UserIdentityAuthenticationTwoFragment) mManager.findFragmentByTag(TAG_TWO);
        // Each fragment is added only if its own lookup failed, and both additions share one
        // transaction.
        if (mIdentityOne == null || mIdentityTwo == null) {
            FragmentTransaction addTransaction = mManager.beginTransaction();
            if (mIdentityOne == null) {
                mIdentityOne = new UserIdentityAuthenticationOneFragment();
                addTransaction.add(R.id.fl_content, mIdentityOne, TAG_ONE);
            }
            if (mIdentityTwo == null) {
                mIdentityTwo = new UserIdentityAuthenticationTwoFragment();
                addTransaction.add(R.id.fl_content, mIdentityTwo, TAG_TWO);
            }
            addTransaction.commit();
        }
        // A missing "hadPay" extra gives 0. A missing "index" extra starts on step 1.
        mHadPay = getIntent().getIntExtra(PARAM_HAD_PAY, 0);
        mCurrIndex = getIntent().getIntExtra(PARAM_INDEX, 1);
        showFragment(mCurrIndex);
    }

    @Override protected void initData() {
        super.initData();
        ((HeadLayout) findViewById(R.id.hl_head)).setTitle("用户认证");
        // A new empty bean is created every time initData runs.
        mAuthInfoBean = new AuthInfoBean();
    }

    /**
     * Index 1 shows the first step and hides the second, and index 2 does the reverse. Any other
     * index only records mCurrIndex and commits an empty fade transition. commitAllowingStateLoss
     * lets this run after state is saved, but the change can then be lost on restore.
     */
    public void showFragment(int index) {
        mCurrIndex = index;
        FragmentTransaction transaction = mManager.beginTransaction();
        if (1 == index) {
            transaction.show(mIdentityOne).hide(mIdentityTwo);
        } else if (index == 2) {
            transaction.hide(mIdentityOne).show(mIdentityTwo);
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commitAllowingStateLoss();
    }

    // FragmentActivity 、Fragment 同时使用startActivityForResult 导致
    // FragmentActivity 中的 onActivityResult不进行回调
    // 解决 在FragmentActivity中再次调用Activity.onActivityResult进行委托调用
    // 缺点 需要调用数字编号
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the base handling, the result is also passed to one step: the first fragment when
        // mCurrIndex is 1, and the second for any other value.
        super.onActivityResult(requestCode, resultCode, data);
        (mCurrIndex == 1 ? mIdentityOne : mIdentityTwo).onActivityResult(requestCode, resultCode, data);
    }
}
