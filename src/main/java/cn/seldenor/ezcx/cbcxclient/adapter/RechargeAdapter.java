/*
 * Shows recharge amounts as tiles, and tapping a tile makes it the only selected one. The config
 * string given to the constructor decides what the second line shows: a discounted price, a bonus
 * balance or nothing. A tap moves the isSelect flag to that tile, reports its amount and index
 * through RechargeSelect, and redraws every tile.
 */
package cn.seldenor.ezcx.cbcxclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.RechargeCountBean;

/**
 * 充值金额adapter
 */

public class RechargeAdapter extends BaseRecyclerAdapter<RechargeCountBean.DataBean.DatasBean> {
    /**
     * Only "discount", "recharge_give" and "close" change the second line; any other value leaves
     * it as the layout defines it.
     */
    private String config = "";

    public RechargeAdapter(Context context, List<RechargeCountBean.DataBean.DatasBean> datas, int layoutId, String config) {
        super(context, datas, layoutId);
        this.config = config;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, RechargeCountBean.DataBean.DatasBean data) {
        TextView tv_price = (TextView) holder.getView(R.id.tv_price);
        TextView tv_discount_price = (TextView) holder.getView(R.id.tv_discount_price);
        RelativeLayout rl_item = (RelativeLayout) holder.getView(R.id.rl_item);
        tv_price.setText(data.max_recharge);
        // A switch on a String throws NullPointerException when config is null, so the constructor
        // must be given a non-null value.
        switch (config) {
            case "discount":
                tv_discount_price.setText("折后价" + data.real_money);
                break;
            case "recharge_give":
                tv_discount_price.setText("赠送" + data.give_balance);
                break;
            // "close" hides the second line but keeps its space, then centres tv_price in its
            // parent using new wrap-content layout params.
            case "close":
                tv_discount_price.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                tv_price.setLayoutParams(layoutParams);
                break;
            default:
                break;
        }
        // Background and text colours are chosen from isSelect on every bind, so after a tap the
        // redraw moves the blue background and white text to the new tile.
        if (data.isSelect) {
            rl_item.setBackgroundResource(R.drawable.bg_rectangle_recharge_blue);
            tv_price.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_discount_price.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            rl_item.setBackgroundResource(R.drawable.bg_rectangle_recharge_withe);
            tv_price.setTextColor(mContext.getResources().getColor(R.color.dominant));
            tv_discount_price.setTextColor(mContext.getResources().getColor(R.color.gray_666));
        }
        rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every other flag keeps at most one tile selected, and the listener
                // fires once with the tapped tile's max_recharge and index. The position is read
                // from the holder at click time, not captured at bind time.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (i == holder.getPosition()) {
                        mDatas.get(i).isSelect = true;
                        if (mRechargeSelect != null)
                            mRechargeSelect.selectPrice(mDatas.get(i).max_recharge,i);
                    } else {
                        mDatas.get(i).isSelect = false;
                    }
                }
                notifyDataSetChanged();
            }
        });
    }
    /**
     * When this is null, taps only change the selection and the highlight.
     */
    RechargeSelect mRechargeSelect;
    public void setRecharageListener(RechargeSelect select){
        mRechargeSelect=select;
    }
    public interface RechargeSelect{
        void selectPrice(String price,int position);
    }
}
