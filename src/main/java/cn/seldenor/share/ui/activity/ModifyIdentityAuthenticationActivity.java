/*
 * Runs a three-step identity-authentication flow as three fragments stacked in one container.
 * initView reuses fragments the FragmentManager already holds by tag and creates and adds all
 * three only when one is missing. For an index of 1, 2 or 3, showFragment shows that step and
 * hides the other two. The starting step and deposit flag come from Intent extras, the public
 * mAuthInfoBean and mHadPay fields hold shared state, and activity results go to the current
 * step's fragment.
 */
package cn.seldenor.share.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.AuthInfoBean;
import cn.seldenor.share.ui.fragment.IdentityAuthenticationOneFragment;
import cn.seldenor.share.ui.fragment.IdentityAuthenticationThreeFragment;
import cn.seldenor.share.ui.fragment.IdentityAuthenticationTwoFragment;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

public class ModifyIdentityAuthenticationActivity extends BaseActivity {
    private static final String PARAM_INDEX = "index";
    // 是否已付定金
    private static final String PARAM_HAD_PAY = "hadPay";
    private IdentityAuthenticationOneFragment mIdentityOne;
    private IdentityAuthenticationTwoFragment mIdentityTwo;
    private IdentityAuthenticationThreeFragment mIdentityThree;
    private FragmentManager mManager;
    private int mCurrIndex;
    /**
     * Replaced with a new empty AuthInfoBean every time initData runs.
     */
    public AuthInfoBean mAuthInfoBean;
    /**
     * Taken from the hadPay extra in initView, or 0 when the caller does not supply it.
     */
    public int mHadPay;


    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_identity_authentication;
    }

    @Override
    protected void initView() {
        super.initView();

        mManager = getSupportFragmentManager();
        mIdentityOne = (IdentityAuthenticationOneFragment) mManager.findFragmentByTag("one");
        mIdentityTwo = (IdentityAuthenticationTwoFragment) mManager.findFragmentByTag("two");
        mIdentityThree = (IdentityAuthenticationThreeFragment) mManager.findFragmentByTag("three");
        // If even one tag lookup fails, all three fields are pointed at a freshly created and
        // added set.
        if (mIdentityOne == null || mIdentityTwo == null || mIdentityThree == null) {
            // 初始化三个界面
            mIdentityOne = new IdentityAuthenticationOneFragment();
            mIdentityTwo = new IdentityAuthenticationTwoFragment();
            mIdentityThree = new IdentityAuthenticationThreeFragment();
            // 添加Fragment
            // Fragments are added once, in the order One, Two, Three. onActivityResult relies on this
            // order to map mCurrIndex to a fragment.
            mManager.beginTransaction().add(R.id.fl_content, mIdentityOne, "one")
                    .add(R.id.fl_content, mIdentityTwo, "two")
                    .add(R.id.fl_content, mIdentityThree, "three")
                    .commit();
        }

        // 初始化是否已付定金
        mHadPay = getIntent().getIntExtra(PARAM_HAD_PAY, 0);
        // 初始化显示第几个界面
        mCurrIndex = getIntent().getIntExtra(PARAM_INDEX, 1);
        // Without an index extra the flow starts at step 1; showFragment also stores the index in
        // mCurrIndex.
        showFragment(mCurrIndex);
    }

    @Override
    protected void initData() {
        super.initData();

        mAuthInfoBean = new AuthInfoBean();
    }

    /**
     * An index outside 1 to 3 still updates mCurrIndex but commits a transaction that changes no
     * visibility. commitAllowingStateLoss lets this run after the state has been saved, though
     * such a change may then be lost on restore.
     */
    public void showFragment(int index) {
        // 完成保存当前位置
        mCurrIndex = index;
        FragmentTransaction t = mManager.beginTransaction();
        if (index == 1) {
            t.show(mIdentityOne).hide(mIdentityTwo).hide(mIdentityThree);
        } else if (index == 2) {
            t.hide(mIdentityOne).show(mIdentityTwo).hide(mIdentityThree);
        } else if (index == 3) {
            t.hide(mIdentityOne).hide(mIdentityTwo).show(mIdentityThree);
        }
        t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        t.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mCurrIndex is 1-based, so step 2 selects position 1 of getFragments.
        mManager.getFragments().get(mCurrIndex - 1).onActivityResult(requestCode, resultCode, data);
    }
}
