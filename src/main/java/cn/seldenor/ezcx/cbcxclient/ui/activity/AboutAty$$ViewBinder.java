/*
 * Binds the layout's webview view into AboutAty's webview field, failing through findRequiredView
 * if the id is absent, and clears the field on unbind.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.cbcxclient.R;

public class AboutAty$$ViewBinder<T extends AboutAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = (WebView) finder.castView(view, R.id.webview, "field 'webview'");
  }

  @Override
  public void unbind(T target) {
    // Drops the reference so the view is not kept after unbinding.
    target.webview = null;
  }
}
