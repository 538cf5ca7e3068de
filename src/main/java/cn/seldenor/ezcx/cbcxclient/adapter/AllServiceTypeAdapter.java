/*
 * Binds each service-type name to a row with that name and a matching icon loaded through Glide.
 * convert chooses the icon by exact match on the name.
 */
package cn.seldenor.ezcx.cbcxclient.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.seldenor.ezcx.cbcxclient.R;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class AllServiceTypeAdapter extends RecyclerSingleAdapter<String> {
    /**
     * Order matters: convert picks icons by index 0 to 6 into this array.
     */
    private final int[] resIds = {R.mipmap.seldenor_service_express, R.mipmap.seldenor_service_free_ride, R.mipmap.seldenor_service_special_car, R.mipmap.seldenor_service_taxi, R.mipmap.seldenor_service_driving, R.mipmap.seldenor_service_share_car, R.mipmap.seldenor_service_car_renting};

    public AllServiceTypeAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, String s, int position) {
        // Names not in the switch keep 0, and that value is passed to Glide as is. A null name
        // throws NullPointerException at the switch.
        int resId = 0;
        switch (s) {
            // Four names, 快车, 快递, 约车 and 共享租车, all share the first icon.
            case "快车":
                resId = resIds[0];
                break;

            case "代驾":
                resId = resIds[4];
                break;

            case "快递":
                resId = resIds[0];
                break;

            case "专车":
                resId = resIds[2];
                break;

            case "约车":
                resId = resIds[0];
                break;

            case "租车":
                resId = resIds[6];
                break;

            case "共享汽车":
                resId = resIds[5];
                break;

            case "共享租车":
                resId = resIds[0];
                break;

            case "顺风车":
                resId = resIds[1];
                break;

            case "出租车":
                resId = resIds[3];
                break;
            default:
                break;
        }
        // The name is shown as given, whichever icon was picked.
        holder.setText(R.id.tvServiceName, s);
        Glide.with(mContext).load(resId).into((ImageView) holder.getView(R.id.ivServiceImage));
    }
}
