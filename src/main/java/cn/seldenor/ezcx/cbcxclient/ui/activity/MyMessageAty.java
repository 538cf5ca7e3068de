/*
 * Message centre screen with two tabs, system messages and chat conversations, each backed by a
 * fragment shown in one container. onCreate binds the views and pairs each tab view with a
 * fragment by index in mViews and mFragments. It then shows tab 0; tab clicks call showFragment
 * with that tab's index. showFragment switches the selection state, adds or shows the new
 * fragment, hides the old one, moves the indicator line and records the current tab in mLastIndex.
 * When NetConfig.isOpenTim is off, only the system fragment is registered and the header row is
 * hidden.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.tim.fragment.ConversationFragment;
import cn.seldenor.ezcx.cbcxclient.ui.fragment.SystemMessageFragment;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;

public class MyMessageAty extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.tv_systemmessage)
    TextView tvSystemmessage;
    @Bind(R.id.systemmessage_line)
    ImageView systemmessageLine;
    @Bind(R.id.main_systemmessage)
    LinearLayout mainSystemmessage;
    @Bind(R.id.tv_chatmassage)
    TextView tvChatmassage;
    @Bind(R.id.chatmessage_line)
    ImageView chatmessageLine;
    @Bind(R.id.main_chatmassage)
    LinearLayout mainChatmassage;
    @Bind(R.id.container)
    FrameLayout container;

    /**
     * Index-aligned with mViews: position 0 is the system tab and position 1 the chat tab.
     */
    private List<Fragment> mFragments = new ArrayList<>(2);
    private List<LinearLayout> mViews = new ArrayList<>(2);
    private int mLastIndex = 0;
    SystemMessageFragment messageFragment;
    ConversationFragment message2Fragment;
    /**
     * Forces the first showFragment(0) to run even though the index equals the initial mLastIndex
     * of 0.
     */
    private boolean isFirst = true;

    @Bind(R.id.ll_head)
    LinearLayout ll_head;

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is created; this screen only hosts fragments.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(R.string.mine_center_messagecenter, "", false, 0, null);

        mViews.add(mainSystemmessage);
        mViews.add(mainChatmassage);
        initFragments();
        showFragment(0);

        mainSystemmessage.setOnClickListener(this);
        mainChatmassage.setOnClickListener(this);
    }

    private void initFragments() {
        messageFragment = new SystemMessageFragment();
        message2Fragment = new ConversationFragment();
        mFragments.add(messageFragment);
        if (NetConfig.isOpenTim) {
            mFragments.add(message2Fragment);
        }else{
            ll_head.setVisibility(View.GONE);
        }
    }

    private void showFragment(int index) {
        // Tapping the tab that is already current does nothing.
        if (index != mLastIndex || isFirst) {
            isFirst = false;
            LinearLayout lastTextView = mViews.get(mLastIndex);
            if (lastTextView != null && lastTextView.isSelected()) {
                lastTextView.setSelected(false);
            }
            LinearLayout currentTextView = mViews.get(index);
            if (currentTextView != null && !currentTextView.isSelected()) {
                currentTextView.setSelected(true);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment currentFragment = mFragments.get(index);
            if (currentFragment != null) {
                // A fragment is added to the container the first time it is shown and only shown
                // after that, so its view survives tab switches.
                if (!currentFragment.isAdded()) {
                    transaction.add(R.id.container, currentFragment);
                } else {
                    transaction.show(currentFragment);
                }
            } else {
                transaction.show(currentFragment);
            }
            Fragment lastFragment = mFragments.get(mLastIndex);
            // The previous fragment is hidden, not removed. On the first call it is the same
            // fragment, still only queued for adding, so isAdded is false and nothing is hidden.
            if (lastFragment != null && lastFragment.isAdded() && lastFragment.isVisible()) {
                lastFragment.onPause();
                transaction.hide(lastFragment);
            }
            // commitAllowingStateLoss lets the switch commit even after the activity's state was
            // saved, at the cost of it not being restored.
            transaction.commitAllowingStateLoss();
            mLastIndex = index;

            // Only the selected tab's indicator line is visible.
            if (index==0) {
                systemmessageLine.setVisibility(View.VISIBLE);
                chatmessageLine.setVisibility(View.GONE);

            }else{

                chatmessageLine.setVisibility(View.VISIBLE);
                systemmessageLine.setVisibility(View.GONE);


            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_systemmessage:
                showFragment(0);
                break;
            case R.id.main_chatmassage:
                showFragment(1);
                break;
        }
    }
}
