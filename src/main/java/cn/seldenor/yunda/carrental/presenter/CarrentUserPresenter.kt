/*
 * Loads home-screen data for the car rental user fragment and shows a progress dialog while the
 * request runs. The dialog lives in a field so both terminal callbacks can close it. onNext
 * forwards data on status 200, and onError shows a short network-error toast instead of calling
 * the view.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.UserHomeBean
import cn.seldenor.yunda.carrental.ui.fragment.CarrentalUserFragment
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.ProgressDialogs
import rx.Observer

class CarrentUserPresenter : BasePresenter<CarrentalUserFragment>() {

    /**
     * Null whenever no request is showing a dialog. It is set before the request starts and
     * cleared by onCompleted or onError.
     */
    var dialog: ProgressDialogs? = null

    fun getCarrentUserHomeData() {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils[mView.context, "uid", 0]
        map["token"] = SPUtils[mView.context, "token", ""]
        // If a call is still pending, the existing dialog is kept and not shown again. Overlapping
        // calls therefore share one dialog, and the first to finish closes it.
        if (dialog == null) {
            dialog = ProgressDialogs(mView.context)
            dialog!!.showDialog()
        }
        observerListener(
            CarRentalModel.getInstance().getCarrentUserHomeData(map), mView.context,
            object : Observer<UserHomeBean?> {
                override fun onNext(t: UserHomeBean?) {
                    if (t!!.status == 200) {
                        mView.getHomeDataSuccess(t.data)
                    }
                }

                override fun onCompleted() {
                    if (dialog != null) {
                        dialog!!.closeDialog()
                        dialog = null
                    }
                }

                override fun onError(e: Throwable?) {
                    ToastSingleUtil.showShort(mView.context, "网络错误")
                    if (dialog != null) {
                        dialog!!.closeDialog()
                        dialog = null
                    }
                }
            })
    }
}
