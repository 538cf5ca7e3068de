/*
 * Binds the five annotated views of WithdrawAty. Each view is looked up by id in source and cast
 * into the matching field of target. The card label, the withdraw button and the rule-description
 * view also get a click listener that forwards to target.onClick. unbind sets the same five fields
 * back to null, so the activity stops referring to the views.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.ezcx.cbcxclient.R;

public class WithdrawAty$$ViewBinder<T extends cn.seldenor.ezcx.cbcxclient.ui.activity.WithdrawAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, rather than returning null, when the id is not in the layout. The
    // description string names the field and the method for that error.
    view = finder.findRequiredView(source, R.id.bankcardName, "field 'bankcardName' and method 'onClick'");
    target.bankcardName = finder.castView(view, R.id.bankcardName, "field 'bankcardName'");
    // DebouncingOnClickListener drops a click that comes right after another one, so a quick
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The amount field and the record label are bound without a listener.
    view = finder.findRequiredView(source, R.id.et_money, "field 'mEtmoney'");
    target.mEtmoney = finder.castView(view, R.id.et_money, "field 'mEtmoney'");
    view = finder.findRequiredView(source, R.id.immediate_withdrawal, "field 'immediateWithdrawal' and method 'onClick'");
    target.immediateWithdrawal = finder.castView(view, R.id.immediate_withdrawal, "field 'immediateWithdrawal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.withdrawal_record, "field 'withdrawalRecord'");
    target.withdrawalRecord = finder.castView(view, R.id.withdrawal_record, "field 'withdrawalRecord'");
    view = finder.findRequiredView(source, R.id.rule_description, "field 'ruleDescription' and method 'onClick'");
    target.ruleDescription = finder.castView(view, R.id.rule_description, "field 'ruleDescription'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.bankcardName = null;
    target.mEtmoney = null;
    target.immediateWithdrawal = null;
    target.withdrawalRecord = null;
    target.ruleDescription = null;
  }
}
