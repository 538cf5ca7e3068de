/*
 * Bottom popup that shows the chosen start and end addresses and confirms the taxi call. The init
 * block sets the layout and animation ids before create(). initView then reads contentView, binds
 * the address views and wires the two buttons. Dismiss closes the popup. Commit runs the lambda
 * passed to setCallTaxiListener.
 */
package cn.seldenor.taxi.weight

import android.app.Activity
import android.view.View
import android.widget.TextView
import cn.seldenor.taxi.R
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow

/**
 * 叫车窗口,用于显示经过选择出发地点及目的地之后的地点信息及确认叫车操作
 */
class CallTaxiWindow(context: Activity) : CustomPopupWindow(context), View.OnClickListener {

    lateinit var tv_start: TextView

    lateinit var tv_end: TextView

    /**
     * Lateinit: setCallTaxiListener must be called before commit is tapped, or the access throws.
     */
    lateinit var listener: () -> Unit
    fun setCallTaxiListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun setAddress(startAddress: String, endAddress: String) {
        tv_start.text = startAddress
        tv_end.text = endAddress
    }

    init {
        popLayoutId = R.layout.pop_taxi_calltaxi
        popAnimStyleId = R.style.showBottomPopAnim
        create()
        initView()
    }

    private fun initView() {
        val view = contentView
        view.findViewById<View>(R.id.btn_dismiss).setOnClickListener(this)
        view.findViewById<View>(R.id.btn_commit).setOnClickListener(this)
        tv_start = view.findViewById(R.id.tv_start)
        tv_end = view.findViewById(R.id.tv_end)
        // The empty listener makes tv_end clickable, so taps on it are consumed and do nothing.
        tv_end.setOnClickListener { }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_dismiss -> dismiss()
            R.id.btn_commit -> listener()
        }
    }
}
