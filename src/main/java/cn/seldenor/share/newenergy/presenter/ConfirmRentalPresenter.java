/*
 * Presenter that BasePresenter binds to ConfirmRentalActivity as its view, offering an appointment
 * entry point keyed by device id.
 */
package cn.seldenor.share.newenergy.presenter;

import cn.seldenor.share.newenergy.ui.activity.ConfirmRentalActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;

public class ConfirmRentalPresenter extends BasePresenter<ConfirmRentalActivity> {

    public void appointment(String deviceId) {
    }
}
