/*
 * Bottom-anchored dialog for typing a custom gift count and handing it to a listener. initViews
 * does the setup: it ties the confirm button's enabled state to the text, applies a length filter,
 * requests the keyboard after a short delay and sizes the field from the screen width. Confirming
 * trims the text, clamps it to the range 1 to 99999, reports it through NumberSelectListener and
 * dismisses. onStart resizes the window and turns the touch_outside view into a dismiss target.
 * Call setNumberSelectListener before the user confirms, or the chosen number goes nowhere.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixrovio.live.R
import com.mivomex.common.util.NameLengthFilter
import com.mivomex.common.util.RxSchedulers
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.base.rx.SimpleObserver

import io.reactivex.Flowable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.live_custom_gift_num_sub_view.*

class GiftNumDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(): GiftNumDialog {
            // Arguments are attached empty, and nothing in this class reads them.
            val args = Bundle()
            val fragment = GiftNumDialog()
            fragment.arguments = args
            return fragment
        }
    }

    // Stays null until setNumberSelectListener is called; confirming then still dismisses but
    // reports nothing.
    private var numberListener: GiftNumDialog.NumberSelectListener? = null

    override fun getLayoutResId(): Int {
        return R.layout.live_custom_gift_num_sub_view
    }

    override fun initViews() {
        // Starts listening before the button is disabled below; the later isEnabled = false sets
        // the starting state.
        observeInput()
        etCustomGiftNum?.filters =
                arrayOf<InputFilter>(NameLengthFilter(5))
        // The keyboard request waits 100 ms on the schedulers from applySchedulers, and the
        // subscription is kept in disposables.
        disposables.add(
                Flowable.timer(100, TimeUnit.MILLISECONDS).compose(RxSchedulers.applySchedulers())
                        .subscribe(object : Consumer<Any> {
                            override fun accept(t: Any) {
                                showKeyboard(t as Long)
                            }

                            private fun showKeyboard(it: Long) {
                                KeyboardUtil.showKeyboard(etCustomGiftNum)
                            }
                        })
        )
        tvSureGiftNum?.let {
            // Stays disabled until a text change reports non-empty content.
            it.isEnabled = false
        }
        etCustomGiftNum?.layoutParams?.let {
            // The field is as wide as the screen minus 124dp.
            it.width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(124F)
        }
        tvSureGiftNum.setOnClickListener {
            if (!TextUtils.isEmpty(etCustomGiftNum?.text)) {
                // Strips leading and trailing characters at or below space, so " 42 " becomes
                // "42".
                val num = etCustomGiftNum?.text?.toString()?.trim { it <= ' ' }
                // The "0" fallback applies only if the text chain yields null; parseNum then
                // clamps it to 1.
                numberListener?.onNumberSelected(parseNum(num ?: "0"))
                dismiss()
            }
        }

    }

    override fun onStart() {
        super.onStart()
        if (isInputMode()) {
            // Width comes from getDialogWidth, and height -1 is MATCH_PARENT, so the window covers
            // the full height.
            dialog?.window?.setLayout(getDialogWidth(), -1)
            touch_outside?.let {
                it.visibility = View.VISIBLE
            }
            touch_outside?.let {
                // Because the window fills the height, this view receives taps above the input
                // area and closes the dialog.
                it.setOnClickListener {
                    dismiss()
                }
            }
        }
    }

    private fun observeInput() {
        RxTextView.textChanges(etCustomGiftNum).subscribe(object : SimpleObserver<Any>() {
            override fun onNext(t: Any) {
                updateSureButton(t as CharSequence)
            }

            private fun updateSureButton(t: CharSequence) {
                tvSureGiftNum?.let {
                    it.isEnabled = !TextUtils.isEmpty(t)
                }
            }

        })

    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getAnimationStyle(): Int {
        return if (isInputMode()) {
            // isInputMode always returns true, so this branch is the one taken.
            R.style.InputBottomDialogAnimation
        } else super.getAnimationStyle()
    }

    fun getStyle(): Int {
        return 2
    }

    fun setNumberSelectListener(listener: GiftNumDialog.NumberSelectListener) {
        this.numberListener = listener
    }

    // The custom number dialog always takes typed input.
    private fun isInputMode(): Boolean = true

    private fun parseNum(num: String): Int {
        // Clamps the value into 1 to 99999; for example 0 becomes 1, 123456 becomes 99999 and 250
        // stays 250.
        val result = num.toInt()
        return if (result < 1) 1 else {
            if (result > 99999) {
                99999
            } else result
        }
    }

    // Receives the count already clamped by parseNum, just before the dialog dismisses itself.
    interface NumberSelectListener {
        fun onNumberSelected(num: Int)
    }

}
