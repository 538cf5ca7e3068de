/*
 * Hosts the IdentityAuthentication step fragments in fl_content under tags "one" and "two" and
 * switches between them by index. initView restores or creates them and shows the step from the
 * "index" extra, which defaults to 1. showFragment moves between steps and records mCurrIndex. The
 * fragments share form data through the public mAuthInfoBean, and onActivityResult forwards
 * results to the current step by its position in the fragment list.
 */
package cn.seldenor.yunda.carrental.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.seldenor.yunda.carrental.R;
import cn.seldenor.yunda.carrental.model.bean.AuthInfoBean;
import cn.seldenor.yunda.carrental.ui.fragment.IdentityAuthenticationOneFragment;
import cn.seldenor.yunda.carrental.ui.fragment.IdentityAuthenticationTwoFragment;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

/**
 * 修改身份认证
 */
public class ModifyIdentityAuthenticationActivity extends BaseActivity {
    private static final String PARAM_INDEX = "index";
    private static final String PARAM_HAD_PAY = "hadPay";

    private FragmentManager mManager;
    private IdentityAuthenticationOneFragment mIdentityOne;
    private IdentityAuthenticationTwoFragment mIdentityTwo;
    public AuthInfoBean mAuthInfoBean;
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
        mIdentityOne = (IdentityAuthenticationOneFragment) mManager.findFragmentByTag("one");
        mIdentityTwo = (IdentityAuthenticationTwoFragment) mManager.findFragmentByTag("two");
        // When either tag lookup fails, new instances of both steps are created and added together
        // in one transaction, "one" first.
        if (mIdentityOne == null || mIdentityTwo == null) {
            mIdentityOne = new IdentityAuthenticationOneFragment();
            mIdentityTwo = new IdentityAuthenticationTwoFragment();
            mManager.beginTransaction()
                            .add(R.id.fl_content, mIdentityOne, "one")
                            .add(R.id.fl_content, mIdentityTwo, "two")
                            .commit();
        }
        // A missing "index" extra starts on step 1.
        mCurrIndex = getIntent().getIntExtra(PARAM_INDEX, 1);
        showFragment(mCurrIndex);
    }
    
    @Override protected void initData() {
        super.initData();
        // A new empty bean is created every time initData runs, so step data does not come from
        // earlier instances.
        mAuthInfoBean = new AuthInfoBean();
    }
    
    /**
     * Index 1 shows the first step and index 2 the second. Other values commit only the
     * transition. commitAllowingStateLoss permits calls after state is saved.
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
        super.onActivityResult(requestCode, resultCode, data);
        // The index maps to a list position: mCurrIndex 1 picks entry 0 and 2 picks entry 1. This
        // relies on getFragments() keeping the add order of "one" then "two".
        mManager.getFragments().get(mCurrIndex - 1).onActivityResult(requestCode, resultCode, data);
    }
}
