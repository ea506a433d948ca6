package com.ixrovio.usercenter.personal.view

import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View

import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.request.ContentInputInfo
import com.mivomex.common.util.ContentInputFilter
import com.mivomex.common.util.NameLengthFilter
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.android.keyboard.util.KeyboardUtil

import kotlinx.android.synthetic.main.uc_auth_layout_input_item.*

import kotlin.TypeCastException

class ZhimaInputDialogFragment : BaseDialogFragment() {
    interface OnInputContentListener {
        fun onInputContent(contentInput: ContentInputInfo)
    }

    private var inputListener: OnInputContentListener? = null
    private var isNickName: Boolean? = false
    lateinit var mContentInput: ContentInputInfo
    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDimAmount(): Float {
        return 0.2f
    }

    public override fun getDialogStyle(): Int {
        return 2
    }

    override fun getLayoutId(): Int {
        return R.layout.uc_auth_layout_input_item
    }

    override fun initView() {
        populateContent()
        bindClickListeners()
    }

    private fun populateContent() {
        rlInputContent.visibility = View.VISIBLE
        mContentInput = (arguments?.getSerializable("inputContent")
                ?: throw TypeCastException("null cannot be cast to non-null type com.ixrovio.usercenter.data.request.ContentInputInfo")) as ContentInputInfo
        isNickName = arguments?.getBoolean("isNickName")
        etContent.setText(mContentInput.content)
        etContent
                .setSelection(mContentInput.content.length)
        if (mContentInput.inputType == 1 && mContentInput.isName) {
            etContent.setInputType(InputType.TYPE_CLASS_TEXT)
            etContent.filters = arrayOf<InputFilter>(ContentInputFilter(true))
        } else if (mContentInput.inputType == 1) {
            etContent.filters = arrayOf<InputFilter>(ContentInputFilter(false))
            etContent.setRawInputType(InputType.TYPE_CLASS_NUMBER)
        } else {
            etContent.filters =
                    arrayOf<InputFilter>(NameLengthFilter(mContentInput.maxInputLength, isNickName == true))
        }
        // Open the soft keyboard shortly after the dialog content is set up
        etContent.postDelayed({
            KeyboardUtil.showKeyboard(etContent)
        }, 100)
    }

    private fun bindClickListeners() {
        tvComplete.setOnClickListener {
            if (inputListener != null) {
                var temp: String? = etContent.text.toString()
                mContentInput.content = temp
                inputListener!!.onInputContent(mContentInput)
            }
            KeyboardUtil.hideKeyboard(it)
            dismiss()
        }
    }

    override fun onDetach() {
        mContext = null
        super.onDetach()
    }

    companion object
}
