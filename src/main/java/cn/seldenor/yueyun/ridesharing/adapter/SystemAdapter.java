/*
 * Binds system messages to rows that show the content, the creation time and an unread dot. Taps
 * and long presses go to one of two listener pairs. Type 4 and 5 messages use the
 * onSystemMessage/onSystemDelete listeners, and every other type uses the
 * onHomeMessage/onHomeDelete ones. The overloaded setters pick the pair by argument type. The list
 * is held by reference, so changes the owner makes show only after it notifies the adapter.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.seldenor.yueyun.expressbus.R;
import vellanix.ezcx.net.apublic.common.listener.OnItemClickListener;
import vellanix.ezcx.net.apublic.common.listener.OndeleteItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;

/**
 * 系统消息列表:顺风车行程消息(type 4、5)走行程监听,其余消息走首页消息监听;长按删除
 */
public class SystemAdapter extends RecyclerView.Adapter<SystemAdapter.MessageHolder> {

    private final Context context;
    /**
     * Not copied; its size and order give getItemCount and every adapter position.
     */
    private final List<MessagessBean.DataBean.MessagesBean> messages;
    private OnItemClickListener onHomeMessage;
    private OnItemClickListener onSystemMessage;
    private OndeleteItemClickListener onHomeDelete;
    private OndeleteItemClickListener onSystemDelete;

    public SystemAdapter(Context context, List<MessagessBean.DataBean.MessagesBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    public void setOnHomeMessage(OnItemClickListener listener) {
        this.onHomeMessage = listener;
    }

    public void setOnSystemMessage(OnItemClickListener listener) {
        this.onSystemMessage = listener;
    }

    /**
     * Shares its name with the click setter, but this overload stores the delete listener used on
     * long press for types other than 4 and 5.
     */
    public void setOnHomeMessage(OndeleteItemClickListener listener) {
        this.onHomeDelete = listener;
    }

    /**
     * Overload that stores the long-press delete listener for type 4 and 5 messages.
     */
    public void setOnSystemMessage(OndeleteItemClickListener listener) {
        this.onSystemDelete = listener;
    }

    private static boolean isStrokeMessage(MessagessBean.DataBean.MessagesBean message) {
        // Types 4 and 5 select the system listeners; any other value selects the home ones.
        return message.getType() == 4 || message.getType() == 5;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.item_ride_system_message, parent, false));
    }

    @Override
    public void onBindViewHolder(final MessageHolder holder, int position) {
        MessagessBean.DataBean.MessagesBean message = messages.get(position);
        holder.tvContent.setText(message.getContent());
        // Multiplies by 1000 because Date takes milliseconds, so created_at is read as seconds;
        // the time is shown as yyyy-MM-dd HH:mm in the device time zone.
        holder.tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(message.getCreated_at() * 1000)));
        // is_readed 0 shows the dot; any other value hides it with INVISIBLE, which keeps its
        // layout space.
        holder.vUnread.setVisibility(message.getIs_readed() == 0 ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at click time, not bind time, because rows can shift after
            // binding; NO_POSITION means the row is being removed or not yet laid out.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Chooses the listener per click from the current message; if that listener is unset,
            // the tap does nothing.
            OnItemClickListener listener = isStrokeMessage(messages.get(pos)) ? onSystemMessage : onHomeMessage;
            if (listener != null) {
                listener.onItemClick(pos);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return false;
            }
            OndeleteItemClickListener listener = isStrokeMessage(messages.get(pos)) ? onSystemDelete : onHomeDelete;
            if (listener != null) {
                // Passes both the message id and the adapter position.
                listener.onItemClick(messages.get(pos).getId(), pos);
            }
            // Returns true even when no listener is set, so the long press is consumed and no
            // click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Caches the three child views, looked up once per inflated row.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView tvContent;
        final TextView tvTime;
        final View vUnread;

        MessageHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            vUnread = itemView.findViewById(R.id.v_unread);
        }
    }
}
