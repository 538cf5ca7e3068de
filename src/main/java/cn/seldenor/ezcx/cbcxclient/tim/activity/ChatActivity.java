/*
 * Shows a one-to-one Tencent IM chat and lets the user send text. initData reads the peer and the
 * conversation type from the intent, opens the conversation, registers with MessageEvent and loads
 * the latest messages. After that, received messages arrive through update and sent ones through
 * the send callback. Both paths add to the same list that ChatAdapter draws, and only text
 * messages are added. After each change the list scrolls to its last row, and loaded or received
 * messages also mark the conversation read.
 */
package cn.seldenor.ezcx.cbcxclient.tim.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.tim.model.FriendshipInfo;
import cn.seldenor.ezcx.cbcxclient.tim.model.Message;
import cn.seldenor.ezcx.cbcxclient.tim.model.MessageFactory;
import cn.seldenor.ezcx.cbcxclient.tim.model.TextMessage;
import cn.seldenor.ezcx.cbcxclient.tim.util.PushUtil;
import cn.seldenor.ezcx.cbcxclient.tim.util.TimeUtil;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 单聊界面：extra identify 为对方账号，type 为会话类型；显示最近的消息，收新消息，发文本消息。
 */
public class ChatActivity extends BaseActivity implements Observer, View.OnClickListener {

    /** 每次取的历史消息条数 */
    private static final int PAGE_COUNT = 20;

    /**
     * identify is the peer's account id. Together with type it selects the conversation and
     * filters incoming messages in update.
     */
    private String identify;
    private TIMConversationType type;
    private TIMConversation conversation;

    private ListView lvChat;
    private EditText etInput;
    /**
     * Ordered oldest to newest, so the last index is the newest message; ChatAdapter reads this
     * list directly.
     */
    private final List<Message> messages = new ArrayList<>();
    private ChatAdapter adapter;

    public static void navToChat(Context context, String identify, TIMConversationType type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        super.initView();
        lvChat = (ListView) findViewById(R.id.lv_chat);
        etInput = (EditText) findViewById(R.id.et_chat_input);
        findViewById(R.id.btn_chat_send).setOnClickListener(this);
        adapter = new ChatAdapter();
        lvChat.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        identify = getIntent().getStringExtra("identify");
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        // A missing type extra falls back to C2C.
        if (type == null) {
            type = TIMConversationType.C2C;
        }
        setTitle(FriendshipInfo.getInstance().getNickName(identify), "", false, 0, null);
        conversation = TIMManager.getInstance().getConversation(type, identify);
        // The observer added here is removed in onDestroy; without that removal, MessageEvent
        // would keep a reference to the finished activity and keep calling it.
        MessageEvent.getInstance().addObserver(this);
        // 打开会话后清掉它的通知
        PushUtil.getInstance().reset(identify);
        loadMessages();
    }

    /**
     * 取最近的消息（SDK 按新到旧返回），全部标为已读
     */
    private void loadMessages() {
        // Asks for at most PAGE_COUNT (20) messages, passing null as the starting message.
        conversation.getMessage(PAGE_COUNT, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                LUtil.e("TIM get message failed", code, desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                // The list is cleared before it is refilled, so a repeated load does not duplicate
                // rows.
                messages.clear();
                // Iterates from the last index down to 0, turning the newest-first result into
                // oldest-first order. For example, results [c, b, a] are added as a, b, c.
                for (int i = timMessages.size() - 1; i >= 0; i--) {
                    addMessage(timMessages.get(i));
                }
                showMessages();
                setRead();
            }
        });
    }

    /**
     * 只显示文本消息，自定义消息（输入状态等）不进列表
     */
    private void addMessage(TIMMessage timMessage) {
        // MessageFactory wraps the SDK message. Anything that is not a TextMessage is dropped, so
        // the list can hold fewer entries than the SDK returned.
        Message message = MessageFactory.getMessage(timMessage);
        if (message instanceof TextMessage) {
            messages.add(message);
        }
    }

    private void showMessages() {
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            // Selecting the last index scrolls to the newest message. The step is skipped for an
            // empty list, where the index would be -1.
            lvChat.setSelection(messages.size() - 1);
        }
    }

    private void setRead() {
        conversation.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LUtil.e("TIM set read failed", code, desc);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_chat_send) {
            // The text is trimmed first, so input made only of spaces counts as empty and shows
            // the prompt toast.
            String text = etInput.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastSingleUtil.showShort(this, "请输入消息内容");
                return;
            }
            TextMessage message = new TextMessage(text);
            // The message joins the list only after the SDK confirms it, and the TIMMessage
            // returned by the callback is the one added. On failure the input keeps its text and a
            // toast is shown.
            conversation.sendMessage(message.getMessage(), new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    LUtil.e("TIM send message failed", code, desc);
                    ToastSingleUtil.showShort(ChatActivity.this, "发送失败");
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    etInput.setText("");
                    addMessage(timMessage);
                    showMessages();
                }
            });
        }
    }

    /**
     * MessageEvent 收到新消息：属于本会话的加进列表
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MessageEvent && data instanceof TIMMessage) {
            final TIMMessage timMessage = (TIMMessage) data;
            TIMConversation msgConversation = timMessage.getConversation();
            // A message belongs to this chat only when both its conversation type and its peer
            // match. A message with a null conversation is skipped.
            if (msgConversation != null && msgConversation.getType() == type
                    && TextUtils.equals(msgConversation.getPeer(), identify)) {
                // update runs on whichever thread MessageEvent notifies from, so the list and
                // adapter are changed on the UI thread through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addMessage(timMessage);
                        showMessages();
                        setRead();
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Draws each message with its time and its sender's name, or 我 for the user's own messages.
     * Own messages are aligned to the end and others to the start.
     */
    private class ChatAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and a new one is inflated only when none is given. Every
            // field is set again below, so no content carries over from the row's last use.
            if (convertView == null) {
                convertView = View.inflate(ChatActivity.this, R.layout.item_chat_message, null);
            }
            Message message = getItem(position);
            TextView tvSender = (TextView) convertView.findViewById(R.id.tv_chat_sender);
            TextView tvContent = (TextView) convertView.findViewById(R.id.tv_chat_content);
            String time = TimeUtil.getChatTimeStr(message.getMessage().timestamp());
            tvSender.setText((message.isSelf() ? "我" : message.getSenderName()) + "  " + time);
            tvContent.setText(message.getSummary());
            tvContent.setGravity(message.isSelf() ? Gravity.END : Gravity.START);
            tvSender.setGravity(message.isSelf() ? Gravity.END : Gravity.START);
            return convertView;
        }
    }
}
