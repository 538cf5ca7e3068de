/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more. mPage and
 * mLoadingMore track the request in flight. MessagePresenter answers through
 * onGetMessageListSuccess, and the inherited onError and onSucceed close the spinners. An unread
 * item is marked read through the presenter before redirect, and a deleted row is removed once the
 * presenter confirms.
 */
package cn.seldenor.share.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.MessagessBean;
import cn.seldenor.share.presenter.MessagePresenter;
import cn.seldenor.share.ui.adapter.MessageAdapter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.StringUtils;

public class MessageActivity extends BaseActivity<MessageActivity, MessagePresenter> {
    MaterialRefreshLayout mMrlRefresh;
    RecyclerView mRvMessage;
    private int mPage = 1;
    private boolean mLoadingMore;
    private List<MessagessBean.DataBean.MessagesBean> mMessageList;
    private MessageAdapter mAdapter;

    @Override
    protected MessagePresenter initPresenter() {
        return new MessagePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_message;
    }

    @Override
    protected void initView() {
        super.initView();

        mMrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        mRvMessage = (RecyclerView) findViewById(R.id.rv_message);
        mMrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh restarts at page 1, which makes the success callback clear the list
                // first.
                mLoadingMore = false;
                mPage = 1;
                getMessageList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more asks for the next page and sets the flag so that a failure can step
                // back.
                mPage += 1;
                mLoadingMore = true;
                getMessageList();
            }
        });
    }

    private void getMessageList() {
        mPresenter.getMessageList(mPage);
    }

    @Override
    protected void initData() {
        super.initData();
        mMessageList = new ArrayList<>();
        getMessageList();
    }

    private void onRefreshComplete() {
        mMrlRefresh.finishRefresh();
        mMrlRefresh.finishRefreshLoadMore();
        mLoadingMore = false;
    }

    @Override
    public void onError() {
        super.onError();
        // The page rolls back before onRefreshComplete clears mLoadingMore. A failed load of page
        // 3 leaves mPage at 2, so the next load-more asks for page 3 again.
        if (mLoadingMore) {
            mPage -= 1;
        }
        onRefreshComplete();
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        onRefreshComplete();
    }

    public void onGetMessageListSuccess(MessagessBean.DataBean dataBean) {
        // Page 1 replaces the list and later pages append to it; a null response or a null message
        // list adds nothing.
        if (mPage == 1) {
            mMessageList.clear();
        }

        if (dataBean != null && dataBean.getMessages() != null) {
            mMessageList.addAll(dataBean.getMessages());
        }

        if (mAdapter == null) {
            // The adapter is built on the first response and holds mMessageList itself, so later
            // changes to the list only need a notify.
            mAdapter = new MessageAdapter(this, R.layout.share_app_item_message, mMessageList);
            mRvMessage.setLayoutManager(new LinearLayoutManager(this));
            mRvMessage.setAdapter(mAdapter);
            mAdapter.setOnClickListener(new MessageAdapter.OnClickListener() {
                @Override
                public void onItemClickListener(int position) {
                    int isReaded = mMessageList.get(position).getIs_readed();
                    // An unread item (is_readed 0) goes through readMessage, whose success
                    // callback redirects; a read item redirects directly.
                    if (isReaded == 0) {
                        mPresenter.readMessage(position, mMessageList.get(position).getId());
                    } else {
                        redirect(position);
                    }
                }

                @Override
                public void onDeleteClickListener(int id, int position) {
                    mPresenter.deleteMessage(id, position);
                }
            });

        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Load-more stays available only while the response reports more as greater than 0.
        mMrlRefresh.setLoadMore(dataBean != null && dataBean.getMore() > 0);
    }

    public void onReadMessageSuccess(int position) {
        redirect(position);
        mMessageList.get(position).setIs_readed(1);
        mAdapter.notifyItemChanged(position);
    }

    private void redirect(int position) {
        // The detail screen opens only for a message with an empty url and a type other than 4 or
        // 5; other messages do nothing here.
        if(StringUtils.isEmpty(mMessageList.get(position).getUrl()) && (mMessageList.get(position).getType() != 4 && mMessageList.get(position).getType() != 5)){
            MessageDetailedActivity.actionStart(MessageActivity.this,mMessageList.get(position).getContent(), mMessageList.get(position).getCreated_at(), mMessageList.get(position).getImgurl());

        }
    }

    public void onDeleteMessageSuccess(int position) {
        mMessageList.remove(position);
        // A full refresh rebinds every row, because the removal shifts the positions of the rows
        // below it.
        mAdapter.notifyDataSetChanged();
    }
}
