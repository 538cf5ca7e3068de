/*
 * Lists the user's one-to-one chat conversations in a ListView and opens a chat screen for the
 * tapped row. The fragment keeps its own filtered copy of the SDK's conversation list in
 * conversations, and both the adapter and the click handler index into it by position. refresh
 * rebuilds that copy on every onResume and whenever MessageEvent notifies this observer. The
 * observer is registered in initData and removed in onDestroyView. Each row reads its title from
 * FriendshipInfo, and the row binding fills that cache from the last incoming message.
 */
package cn.seldenor.ezcx.cbcxclient.tim.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.tim.activity.ChatActivity;
import cn.seldenor.ezcx.cbcxclient.tim.model.FriendshipInfo;
import cn.seldenor.ezcx.cbcxclient.tim.model.Message;
import cn.seldenor.ezcx.cbcxclient.tim.model.MessageFactory;
import cn.seldenor.ezcx.cbcxclient.tim.util.TimeUtil;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MyMessageAty;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.base.BasePresenter;

/**
 * 聊天消息fragment：列出单聊会话（对方、最后一条消息、时间、未读数），点击进入 ChatActivity，收到新消息时刷新。
 */
public class ConversationFragment extends BaseFragment<ConversationFragment, BasePresenter<ConversationFragment>, MyMessageAty>
        implements Observer {

    private ListView lvConversation;
    private TextView tvEmpty;
    /**
     * Holds only C2C conversations, in the SDK's order. The adapter and the item click listener
     * share it, so a row position maps straight to an index here.
     */
    private final List<TIMConversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_conversation;
    }

    @Override
    protected BasePresenter<ConversationFragment> initPresenter() {
        // There is no presenter; the list is read straight from TIMManager.
        return null;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        lvConversation = (ListView) view.findViewById(R.id.lv_conversation);
        tvEmpty = (TextView) view.findViewById(R.id.tv_conversation_empty);
        adapter = new ConversationAdapter();
        lvConversation.setAdapter(adapter);
        lvConversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes conversations directly because the adapter's getCount and
                // getItem read this same list.
                TIMConversation conversation = conversations.get(position);
                ChatActivity.navToChat(getActivity(), conversation.getPeer(), conversation.getType());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // From here on, update runs for every MessageEvent notification until deleteObserver in
        // onDestroyView.
        MessageEvent.getInstance().addObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up unread counts and last messages that changed while
        // another screen was in front.
        refresh();
    }

    /**
     * 重新读取单聊会话列表
     */
    private void refresh() {
        // Clearing first keeps repeated refreshes from duplicating entries. If the SDK returns a
        // null list, the result is empty and the empty text shows.
        conversations.clear();
        List<TIMConversation> list = TIMManager.getInstance().getConversationList();
        if (list != null) {
            for (TIMConversation conversation : list) {
                // Group and other conversation types are dropped, so an account with only group
                // chats shows the empty text.
                if (conversation.getType() == TIMConversationType.C2C) {
                    conversations.add(conversation);
                }
            }
        }
        // The adapter reads conversations directly, so one notify after rebuilding is enough.
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Notifications are skipped while the fragment has no activity. Otherwise the refresh is
        // posted to the UI thread because it touches the adapter and views.
        if (observable instanceof MessageEvent && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Guards against a notification that arrives before initView has created the
                    // views and the adapter.
                    if (lvConversation != null) {
                        refresh();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view goes away stops MessageEvent from holding this fragment
        // and refreshing views that no longer exist.
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroyView();
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public TIMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not stable conversation ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused when possible, but the child views are looked up again on every
                // bind.
                convertView = View.inflate(getActivity(), R.layout.item_conversation, null);
            }
            TIMConversation conversation = getItem(position);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_conversation_name);
            TextView tvLast = (TextView) convertView.findViewById(R.id.tv_conversation_last);
            TextView tvTime = (TextView) convertView.findViewById(R.id.tv_conversation_time);
            TextView tvUnread = (TextView) convertView.findViewById(R.id.tv_conversation_unread);

            TIMMessage lastMsg = conversation.getLastMsg();
            // This is null when there is no last message or when its first element is neither text
            // nor custom; the summary then shows empty.
            Message message = MessageFactory.getMessage(lastMsg);
            // 对方发来的最后一条消息带有对方的资料，顺便记下昵称
            if (message != null && !message.isSelf()) {
                // The returned name is ignored. The call has to come before the nickname lookup
                // below so that a freshly cached name appears in this same bind.
                message.getSenderName();
            }
            // Falls back to the peer account itself when no nickname has been cached.
            tvName.setText(FriendshipInfo.getInstance().getNickName(conversation.getPeer()));
            tvLast.setText(message == null ? "" : message.getSummary());
            tvTime.setText(lastMsg == null ? "" : TimeUtil.getTimeStr(lastMsg.timestamp()));
            long unread = conversation.getUnreadMessageNum();
            // The badge is hidden at zero, and counts above 99 are capped in the text: 5 shows "5"
            // and 150 shows "99+".
            tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            return convertView;
        }
    }
}
