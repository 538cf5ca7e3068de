/*
 * Full-height popup for entering a trip tip on the in-popup PasswordKeyboard. Each key press is
 * appended to mBuilder and kept only if the text still forms a whole number from 1 to 200. The
 * accepted text is mirrored into mTvTipMoney. Confirm hands that text to the listener set through
 * setOnConfirmListener and clears the input without dismissing. Close clears the input and
 * dismisses.
 */
package cn.seldenor.taxi.weight

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow
import vellanix.ezcx.net.apublic.widget.PasswordKeyboard
import vellanix.ezcx.net.specializecar.R

class StrokeTipInputWindow(context: Activity) : CustomPopupWindow(context), PasswordKeyboard.OnKeyClickListener {

    private var mTvTipMoney: TextView? = null
    private val mBuilder = StringBuilder()
    /**
     * Lateinit: it must be set before confirm is tapped with a non-empty tip.
     */
    lateinit var listener: (String) -> Unit

    init {
        popLayoutId = R.layout.pop_specializecar_stroke_tip_input
        popHeight = ViewGroup.LayoutParams.MATCH_PARENT
        popAnimStyleId = R.style.showBottomPopAnim
        popBackgroundAlpha = 1.0f
        create()
        initView()
    }

    private fun initView() {
        val contentView = contentView
        mTvTipMoney = contentView.findViewById(R.id.tv_tip_money)

        val passwordKeyboard: PasswordKeyboard = contentView.findViewById(R.id.pkb_bottom)
        passwordKeyboard.setOnPasswordKeyClickListener(this)


        contentView.findViewById<View>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mBuilder.delete(0 , mBuilder.length)
                mTvTipMoney!!.text = ""
                dismiss()
            }
        })

        contentView.findViewById<View>(R.id.tv_tip_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // An empty tip shows a prompt and leaves the popup open.
                if (TextUtils.isEmpty(mTvTipMoney!!.text.toString())) {
                    ToastSingleUtil.showShort(context, context.getString(R.string.please_input_tip))
                    return
                } else {
                    //callback to confirm
                    listener(mTvTipMoney!!.text.toString())

                    // The builder and the label are both reset so the next entry starts empty.
                    mBuilder.delete(0 , mBuilder.length)
                    mTvTipMoney!!.text = ""
                }
            }
        })
    }

    override fun click(number: String) {

        // The key is appended first and removed again below if the result is invalid.
        mBuilder.append(number)

        // 小费只允许 1-200
        if (!"^[1-9][0-9]?$".toRegex().matches(mBuilder.toString())
                && !"^1[0-9]{2}$".toRegex().matches(mBuilder.toString())
                && "200" != mBuilder.toString()) {
            // The rejected key is undone, leaving the label unchanged. For example, "20" + "1" =
            // "201" fails all three checks and reverts to "20". A leading "0" is rejected, and
            // "19" + "9" = "199" is kept.
            mBuilder.deleteCharAt(mBuilder.length - 1)
            return
        }
        mTvTipMoney!!.text = mBuilder.toString()
    }

    override fun delete() {
        // Backspace on an empty input does nothing.
        if (mBuilder.isNotEmpty()) {
            mBuilder.deleteCharAt(mBuilder.length - 1)
            mTvTipMoney!!.text = mBuilder.toString()
        }
    }

    fun setOnConfirmListener(listener: (String) -> Unit) {
        this.listener = listener
    }
}
