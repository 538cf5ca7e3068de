/*
 * Collects a star rating and tag comments for a finished order. Car details come straight from
 * intent extras. Two tag lists are built: list_1 is used for ratings of 2 or less and list_2 for
 * higher ratings. refreshState records which list the adapter shows, so the adapter is reset only
 * when the rating crosses that threshold. On submit, the checked tags of the list that matches the
 * current rating go into list_3 and are sent to the presenter with order_id and the rating.
 * evalutionSuccess then closes screens based on from.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.view.View
import android.widget.Toast

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.adapter.EvaluateAdapter
import cn.seldenor.yunda.carrental.model.bean.EvaluationDataBean
import cn.seldenor.yunda.carrental.model.param.UserHomeEnum
import cn.seldenor.yunda.carrental.presenter.EvaluationPresenter

import com.bumptech.glide.Glide
import com.example.xlhratingbar_lib.XLHRatingBar

import kotlinx.android.synthetic.main.carrent_activity_evaluation.*

import org.greenrobot.eventbus.EventBus

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.common.manager.AutoNewLineLayoutManager
import vellanix.ezcx.net.apublic.utils.ActivityController

class EvaluationActivity : BaseActivity<EvaluationActivity, EvaluationPresenter>(),
        XLHRatingBar.OnRatingChangeListener {
    override fun initPresenter(): EvaluationPresenter {
       return EvaluationPresenter()
    }

    override fun getLayoutResId(): Int {
        return   R.layout.carrent_activity_evaluation
    }

    /**
     * list_1 holds the dissatisfied tags, list_2 the satisfied ones, and list_3 is a buffer
     * rebuilt on each submit.
     */
    var list_1 = ArrayList<EvaluationDataBean>()
    var list_2 = ArrayList<EvaluationDataBean>()
    var list_3 = ArrayList<String>()

    // 1不满意  2满意
    var refreshState = 2
    var adapter: EvaluateAdapter?= null
    // 订单id
    var order_id=0
    // 从订单列表还是行程完成页面过来
    var from=0
    override fun initData() {
        super.initData()
        order_id=intent.getIntExtra("order_id",0)
        from=intent.getIntExtra("from",0)
        Glide.with(this).load(intent.getStringExtra("car_images")).into(iv_car)
        tv_carname.text=intent.getStringExtra("car_model")
        tv_biansu.text=intent.getStringExtra("bian_su_xiang")+" |"
        tv_zuowei.text=intent.getIntExtra("zuo_wei_shu",0).toString()+"座 |"
        tv_pai_liang.text=intent.getStringExtra("pai_liang")+"L"
        tv_carnum.text=intent.getStringExtra("plate_number")
        initEvalution()
        fl_address.visibility=View.GONE
        tv_line.visibility=View.GONE
        // Starts at 5 stars, which matches refreshState 2 and the adapter starting on list_2.
        rating.countSelected=5
        val layoutManager = AutoNewLineLayoutManager()
        layoutManager.setAutoMeasureEnabled(true)
        rl_evalution.layoutManager = layoutManager
        adapter= EvaluateAdapter(this,list_2,R.layout.carrent_item_evaluate)
        rl_evalution.adapter = adapter
        rating.setOnRatingChangeListener(this)
        tv_commit.setOnClickListener {
            evalution()
        }
    }

    /**
     * The first tag in each list starts checked, so submitting without changes still sends one
     * tag.
     */
    fun initEvalution() {
        list_2.add(EvaluationDataBean("干净整洁",true))
        list_2.add(EvaluationDataBean("驾驶舒适",false))
        list_2.add(EvaluationDataBean("车与描述一致",false))
        list_2.add(EvaluationDataBean("整体不错",false))
        list_1.add(EvaluationDataBean("车很脏乱",true))
        list_1.add(EvaluationDataBean("车与图标不符",false))
        list_1.add(EvaluationDataBean("驾驶感很差",false))
        list_1.add(EvaluationDataBean("车牌不服",false))
        list_1.add(EvaluationDataBean("车有异味",false))
        list_1.add(EvaluationDataBean("车辆很旧",false))
    }

    /**
     * Example: 5→2 stars switches to list_1; 2→1 changes nothing because refreshState is already
     * 1; 1→3 switches back to list_2.
     */
    override fun onChange(countSelected: Int) {
        if (countSelected<=2&&refreshState==2){
            refreshState=1
            tv_content.text="不满意"
            // adapter!! relies on initData having set the adapter before the listener was
            // attached.
            adapter!!.setListData(list_1)
        }
        if (countSelected>2&&refreshState==1){
            refreshState=2
            tv_content.text="满意"
            adapter!!.setListData(list_2)
        }
    }

    private fun evalution(){
        list_3.clear()
        // Reads only the list that matches the current rating; tags checked in the other list are
        // ignored.
        if (rating.countSelected<=2){
            for (i in 0 until list_1.size){
                if (list_1[i].state){
                    list_3.add(list_1[i].data)
                }
            }
        }
        if (rating.countSelected>2){
            for (i in 0 until list_2.size){
                if (list_2[i].state){
                    list_3.add(list_2[i].data)
                }
            }
        }

        // If no tag is checked, a toast is shown and no request is sent.
        if (list_3.size==0){
            Toast.makeText(this,"请选择评价内容",Toast.LENGTH_SHORT).show()
        }else{
            mPresenter.evalution(order_id,list_3,rating.countSelected)
        }
    }

    fun evalutionSuccess() {
        // from 0 posts a refresh event and calls finishIgnoreTag with the MainActivity class name.
        // Any other value removes the order detail activity and finishes this one.
        if (from==0){
            EventBus.getDefault().post(UserHomeEnum.reFrshData)
            ActivityController.finishIgnoreTag("cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity")
            return
        }
        ActivityController.removeActivity("cn.seldenor.yunda.carrental.ui.activity.OrderDeatilActivity")
        finish()
    }
}
