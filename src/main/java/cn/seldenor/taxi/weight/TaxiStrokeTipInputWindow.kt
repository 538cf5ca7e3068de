/*
 * Shows a full-height bottom popup where the user types a tip amount on an on-screen keypad, and
 * passes the confirmed amount to a callback. Each keypad press goes to click, which appends the
 * digit to mBuilder and keeps it only if the whole entry is still a whole number from 1 to 200;
 * delete removes the last digit. The text view always mirrors mBuilder. Both are cleared on close
 * and after a successful confirm. The callback must be registered with setOnConfirmListener before
 * confirm is pressed.
 */
package cn.seldenor.taxi.weight

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import cn.seldenor.taxi.R

import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow
import vellanix.ezcx.net.apublic.widget.PasswordKeyboard

/**
 * Describe:行程打赏输入
 */
class TaxiStrokeTipInputWindow(context: Activity) : CustomPopupWindow(context), PasswordKeyboard.OnKeyClickListener {
    /**
     * Set only through setOnConfirmListener; being lateinit, reading it before that throws, so the
     * confirm button fails if no listener was registered.
     */
    lateinit var listener: (String) -> Unit
    private var mTvTipMoney: TextView? = null
    /**
     * Holds the digits typed so far; the text of mTvTipMoney is kept equal to it after every
     * accepted key or delete.
     */
    private val mBuilder: StringBuilder = StringBuilder()

    init {
        setPopLayoutId(R.layout.pop_taxi_stroke_tip_input)
        setPopHeight(WindowManager.LayoutParams.MATCH_PARENT)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        setPopBackgroundAlpha(1f)
        // initView comes last because it looks up views in contentView, which it reads after
        // create() has run.
        create()
        initView()
    }

    private fun initView() {
        val mContentView = contentView
        mTvTipMoney = mContentView.findViewById(R.id.tv_tip_money)
        val mKeyBoard = mContentView.findViewById<PasswordKeyboard>(R.id.pkb_bottom)
        mKeyBoard.setOnPasswordKeyClickListener(this)
        mContentView.findViewById<View>(R.id.iv_close).setOnClickListener {
            // Clearing both the buffer and the display makes the next opening of the popup start
            // from an empty entry.
            mBuilder.delete(0, mBuilder.length)
            mTvTipMoney!!.text = ""
            dismiss()
        }
        mContentView.findViewById<View>(R.id.tv_tip_confirm).setOnClickListener {
            // An empty amount only shows a toast; a non-empty one is passed to the listener and
            // the entry is cleared, but the popup is not dismissed here.
            if (TextUtils.isEmpty(mTvTipMoney!!.text.toString())) {
                ToastSingleUtil.showShort(context, context.getString(R.string.please_input_tip))
                return@setOnClickListener
            } else {
                listener.invoke(mTvTipMoney!!.text.toString())
                mBuilder.delete(0, mBuilder.length)
                mTvTipMoney!!.text = ""
            }
        }
    }

    /**
     * Appends first and then validates the whole string, undoing the append if it fails. So "20"
     * plus "0" gives "200" (accepted), while "20" plus "1" gives "201" and falls back to "20". A
     * leading "0" is rejected because the first pattern needs 1-9. trimIndent has no effect on
     * these single-line patterns.
     */
    override fun click(number: String) {
        mBuilder.append(number)
        //1-9  10-99  100-199  200
        if (Regex("^[1-9][0-9]?$".trimIndent()).matches(mBuilder.toString())) {
            mTvTipMoney!!.text = mBuilder.toString()
        } else if (Regex("^1[0-9]{2}$".trimIndent()).matches(mBuilder.toString())) {
            mTvTipMoney!!.text = mBuilder.toString()
        } else if ("200" == mBuilder.toString()) {
            mTvTipMoney!!.text = mBuilder.toString()
        } else {
            mBuilder.deleteCharAt(mBuilder.length - 1)
        }
    }

    /**
     * Does nothing on an empty entry, so pressing delete repeatedly cannot underflow.
     */
    override fun delete() {
        if (mBuilder.length > 0) {
            mBuilder.deleteCharAt(mBuilder.length - 1)
            mTvTipMoney!!.text = mBuilder.toString()
        }
    }

    fun setOnConfirmListener(listener: (String) -> Unit) {
        this.listener = listener
    }
}
