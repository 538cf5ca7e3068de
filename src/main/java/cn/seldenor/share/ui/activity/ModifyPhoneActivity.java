/*
 * Runs a three-step phone-number change as three fragments in one container, switched by
 * showFragment, with a header back button that steps backward. Fragments are reused by tag when
 * all three exist and are otherwise created and added together. setVerifyCode stores the code and
 * jumps to step 3, and setNewPhone stores the new number.
 */
package cn.seldenor.share.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.seldenor.share.R;
import cn.seldenor.share.ui.fragment.ModifyPhoneOneFragment;
import cn.seldenor.share.ui.fragment.ModifyPhoneThreeFragment;
import cn.seldenor.share.ui.fragment.ModifyPhoneTwoFragment;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class ModifyPhoneActivity extends BaseActivity {
    private ModifyPhoneOneFragment mModifyPhoneOne;
    private ModifyPhoneTwoFragment mModifyPhoneTwo;
    private ModifyPhoneThreeFragment mModifyPhoneThree;
    private FragmentManager mManager;
    HeadLayout mHlHead;
    /**
     * Current step; it is written only by showFragment.
     */
    private int mCurrIndex;
    private String mVerifyCode;
    private String mNewPhone;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_modify_phone;
    }

    @Override
    protected void initView() {
        super.initView();

        mHlHead = (HeadLayout) findViewById(R.id.hl_head);

        mManager = getSupportFragmentManager();
        mModifyPhoneOne = (ModifyPhoneOneFragment) mManager.findFragmentByTag("one");
        mModifyPhoneTwo = (ModifyPhoneTwoFragment) mManager.findFragmentByTag("two");
        mModifyPhoneThree = (ModifyPhoneThreeFragment) mManager.findFragmentByTag("three");
        // A single missing tag makes all three fragments get rebuilt and re-added.
        if (mModifyPhoneOne == null || mModifyPhoneTwo == null || mModifyPhoneThree == null) {
            // 初始化三个界面
            mModifyPhoneOne = new ModifyPhoneOneFragment();
            mModifyPhoneTwo = new ModifyPhoneTwoFragment();
            mModifyPhoneThree = new ModifyPhoneThreeFragment();
            // 添加Fragment
            mManager.beginTransaction().add(R.id.fl_content, mModifyPhoneOne, "one")
                    .add(R.id.fl_content, mModifyPhoneTwo, "two")
                    .add(R.id.fl_content, mModifyPhoneThree, "three")
                    .commit();
        }

        // 初始化显示第几个界面
        showFragment(1);
        // The title is chosen here from mCurrIndex, which showFragment(1) has just set to 1, so
        // the first branch applies.
        if (mCurrIndex == 1) {
            mHlHead.setTitle(getString(R.string.personal_info_phone));
        } else if (mCurrIndex == 2) {
            mHlHead.setTitle(getString(R.string.verify_the_mobile_phone));
        } else if (mCurrIndex == 3) {
            mHlHead.setTitle(getString(R.string.update_phone_number));
        }

        mHlHead.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Back on step 1 closes the activity; on a later step it shows the previous one,
                // so step 3 goes to step 2.
                if (mCurrIndex == 1) {
                    finish();
                } else {
                    showFragment(mCurrIndex - 1);
                }
            }
        });
    }

    /**
     * Indexes outside 1 to 3 update mCurrIndex but change no fragment visibility.
     */
    public void showFragment(int index) {
        // 完成保存当前位置
        mCurrIndex = index;
        FragmentTransaction t = mManager.beginTransaction();
        if (index == 1) {
            t.show(mModifyPhoneOne).hide(mModifyPhoneTwo).hide(mModifyPhoneThree);
        } else if (index == 2) {
            t.hide(mModifyPhoneOne).show(mModifyPhoneTwo).hide(mModifyPhoneThree);
        } else if (index == 3) {
            t.hide(mModifyPhoneOne).hide(mModifyPhoneTwo).show(mModifyPhoneThree);
        }
        t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        t.commitAllowingStateLoss();
    }

    /**
     * Stores the code and moves to step 3 in the same call.
     */
    public void setVerifyCode(String code) {
        this.mVerifyCode = code;

        showFragment(3);
    }

    public void setNewPhone(String newPhone) {
        mNewPhone = newPhone;
    }
}
