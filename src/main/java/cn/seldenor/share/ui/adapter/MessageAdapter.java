/*
 * Binds each message bean into one list row, showing the content text, the formatted creation
 * time, an unread marker, and either a circular image or the text. Clicks on the row and on its
 * delete button go to one OnClickListener registered through setOnClickListener. The listener
 * field is read when a click happens, not when the row is bound, so it can be set or replaced
 * after rows exist. Clicks are dropped while the listener is null.
 */
package cn.seldenor.share.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.MessagessBean;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class MessageAdapter extends RecyclerSingleAdapter<MessagessBean.DataBean.MessagesBean> {

    private OnClickListener listener;

    public MessageAdapter(Context context, int layoutId, List<MessagessBean.DataBean.MessagesBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final MessagessBean.DataBean.MessagesBean messagesBean, final int position) {

        holder.setText(R.id.tv_message_content, messagesBean.getContent());
        holder.setText(R.id.tv_message_time, TimeUtil.formatDate(messagesBean.getCreated_at()));
        int is_readed = messagesBean.getIs_readed();
        // Only 0 shows the unread marker. Any other value, not just 1, hides it.
        if (is_readed == 0) {
            //0未读
            holder.setVisibility2(R.id.tv_unread, true);
        } else {
            //1已读
            holder.setVisibility2(R.id.tv_unread, false);
        }
        // A non-empty image URL makes the row an image message, so the image is shown and the text
        // hidden. The else branch resets both views, which matters because a recycled row keeps
        // the visibility set by its previous bean.
        if (!StringUtils.isEmpty(messagesBean.getImgurl())) {
            //图片链接
            holder.setVisibility2(R.id.iv_image, true);
            holder.setVisibility2(R.id.tv_message_content, false);
            Glide.with(holder.getContext()).load(messagesBean.getImgurl()).transform(new GlideCircleTransformer(holder.getContext())).into((ImageView) holder.getView(R.id.iv_image));
        } else {
            holder.setVisibility2(R.id.iv_image, false);
            holder.setVisibility2(R.id.tv_message_content, true);
        }
        // Both handlers capture the bean id and position from this bind. A click reports those
        // values even if the list has changed since, until the row is bound again.
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeleteClickListener(messagesBean.getId(), position);
                }
            }
        });

        holder.setOnClickListener(R.id.ll_container, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClickListener(position);
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Row-action callbacks: onDeleteClickListener receives the message id and the bound position,
     * while onItemClickListener receives only the position.
     */
    public interface OnClickListener {

        void onDeleteClickListener(int id, int position);

        void onItemClickListener(int position);


    }
}
