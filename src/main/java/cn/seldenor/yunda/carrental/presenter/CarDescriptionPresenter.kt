/*
 * Presenter bound to CarDescriptionActivity that adds nothing to BasePresenter's behavior.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.ui.activity.CarDescriptionActivity
import vellanix.ezcx.net.apublic.base.BasePresenter

class CarDescriptionPresenter : BasePresenter<CarDescriptionActivity>()
