/*
 * Binds the fragment's RecyclerView and refresh layout from the inflated view into its
 * package-private fields, and sets them back to null on unbind. Both lookups are required, so a
 * layout missing either id fails at bind time, naming the quoted field.
 */
package cn.seldenor.ezcx.cbcxclient.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.cbcxclient.R;

import com.cjj.MaterialRefreshLayout;

public class SystemMessageFragment$$ViewBinder<T extends SystemMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_order, "field 'rvOrder'");
    target.rvOrder = finder.castView(view, R.id.rv_order, "field 'rvOrder'");
    view = finder.findRequiredView(source, R.id.mrl_refresh, "field 'mrlRefresh'");
    target.mrlRefresh = finder.castView(view, R.id.mrl_refresh, "field 'mrlRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.rvOrder = null;
    target.mrlRefresh = null;
  }
}
