/*
 * Shows a fixed page built only from its layout; actionStart opens it from any Context, and
 * initPresenter returns null, so this screen runs without a presenter.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.content.Context;
import android.content.Intent;

import cn.seldenor.share.newenergy.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

/**
 * 计费标准
 */
public class AccountingRulesActivity extends BaseActivity {

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AccountingRulesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_accounting_rules;
    }
}
