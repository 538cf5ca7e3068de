/*
 * Submits a rating for an order. evalution sends the order id, the score, the tag list as a JSON
 * string, and the stored uid and token, then tells the activity on status 200.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.ui.activity.EvaluationActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.utils.JsonUtils
import vellanix.ezcx.net.apublic.utils.SPUtils

import rx.Observer

/*
 *    @Describe 评价界面Presenter
 */
class EvaluationPresenter : BasePresenter<EvaluationActivity>() {

    fun evalution(order_id: Int, flag: ArrayList<String>, scope: Int) {
        val map = HashMap<String, Any>()
        map["order_id"] = order_id
        map["scope"] = scope
        // The list is turned into one JSON string so it travels as a single map value.
        map["flag"] = JsonUtils.parseObjectToJson(flag)
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        mView.showLoading()
        observerListener(CarRentalModel.getInstance().evalution(map), mView, object : Observer<BaseBean> {
            override fun onCompleted() {
                mView.onSucceed()

            }

            override fun onNext(t: BaseBean?) {
                // Replies with other statuses bring no success callback, only onSucceed when the
                // stream completes.
                if (t!!.status == 200) {
                    mView.evalutionSuccess()
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

        })
    }

}
