/*
 * Shows emergency contacts in a swipe-menu RecyclerView, each row with the contact's name and a
 * selection icon chosen from its checked field. SwipeMenuAdapter gets the row layout from
 * onCreateContentView and the holder from onCompatCreateViewHolder. Taps on a name are passed by
 * position to the listener set with setOnItemClick. The adapter never changes checked itself, so
 * the caller updates the list and refreshes.
 */
package cn.seldenor.ezcx.cbcxclient.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.EmergencyContactListBean;

/**
 * 紧急联系人adapter
 */
public class EmergencyContactAdapter extends SwipeMenuAdapter<EmergencyContactAdapter.DefaultViewHolder> {

    /**
     * Refers to the caller's list, so edits to it show after a notify call.
     */
    private List<EmergencyContactListBean.DataBean.EmergencyContactBean> mContactList;
    EmergencyItemonListener mEmergencyItemonListener;

    public EmergencyContactAdapter(List<EmergencyContactListBean.DataBean.EmergencyContactBean> datas) {
        mContactList = datas;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_emergency_contract_list, parent, false);
        return view;
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, final int position) {
        holder.tvName.setText(mContactList.get(position).getContact_name());
        // checked 0 shows icon_choice; any other value shows icon_choice_on.
        holder.iv_select.setBackgroundResource(mContactList.get(position).checked == 0 ? R.mipmap.icon_choice : R.mipmap.icon_choice_on);
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemClick must be called before a name is tapped, because the listener is
                // called without a null check. The position passed is the one captured at bind
                // time.
                mEmergencyItemonListener.onItemClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mContactList == null ? 0 :mContactList.size();
    }

    public void setOnItemClick(EmergencyItemonListener emergencyItemonListener) {
        this.mEmergencyItemonListener = emergencyItemonListener;
    }

    public interface EmergencyItemonListener {
        void onItemClick(int position);
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView iv_select;
        public DefaultViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_contact_name);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

}
