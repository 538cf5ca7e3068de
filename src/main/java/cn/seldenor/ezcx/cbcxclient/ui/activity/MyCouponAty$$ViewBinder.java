/*
 * Binds the four views MyCouponAty uses: each id is looked up in the source, cast, and stored in
 * the matching target field. unbind nulls those same fields so the activity stops holding the
 * views.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.cbcxclient.R;

import com.cjj.MaterialRefreshLayout;

public class MyCouponAty$$ViewBinder<T extends MyCouponAty> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so ButterKnife throws if an id is missing from the bound layout or
     * has the wrong view type, and names the quoted field in the error.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.rv_order, "field 'rvOrder'");
        target.rvOrder = finder.castView(view, R.id.rv_order, "field 'rvOrder'");
        view = finder.findRequiredView(source, R.id.mrl_refresh, "field 'mrlRefresh'");
        target.mrlRefresh = finder.castView(view, R.id.mrl_refresh, "field 'mrlRefresh'");
        view = finder.findRequiredView(source, R.id.rl_coupon, "field 'rl_coupon'");
        target.rl_coupon = finder.castView(view, R.id.rl_coupon, "field 'rl_coupon'");
    }

    @Override public void unbind(T target) {
        target.title = null;
        target.rvOrder = null;
        target.mrlRefresh = null;
        target.rl_coupon = null;
    }
}
