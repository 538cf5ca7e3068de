package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.ui.activity.WriteOffActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;

/**
 * Presenter bound to WriteOffActivity through BasePresenter.
 */
public class WriteOffPresenter extends BasePresenter<WriteOffActivity> {

    /**
     * 注销账户
     */
    public void writeOffAccount() {
    }

}
