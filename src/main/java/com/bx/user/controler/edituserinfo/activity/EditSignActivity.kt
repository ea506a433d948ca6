/*
 * Lets the user edit a personal signature. The routed intent extras fill originalSign, editTip and
 * fromUserPageProfile, and initView puts the old text into the input. Each length change recolours
 * the toolbar save item and updates the remaining-count label. Saving goes through
 * EditDetailViewModel.saveDetail, from either the toolbar or the back-press dialog. When
 * resultLiveData emits, the trimmed text is returned as the "sign" result extra and the page
 * closes through finish, which opens /user/edit first when fromUserPageProfile is 1.
 */
package com.bx.user.controler.edituserinfo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.utils.BussinessUtil
import com.bx.core.utils.KeyBoardUtil
import com.bx.core.utils.NameLengthFilter
import com.bx.core.utils.YppTextWatcher
import com.bx.user.R
import com.bx.user.controler.edituserinfo.viewmodel.EditDetailViewModel
import com.bx.user.util.SpanStringUtils
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import kotlin.jvm.JvmField

@Route(path = "/user/editSign")
class EditSignActivity(
    private val layoutId: Int = R.layout.l
) : BXBaseActivity(), YppTextWatcher.OnInputLengthInterface {
    /**
     * Built on the first getViewModel call and reused afterwards.
     */
    private val viewModelLazy: Lazy<EditDetailViewModel> = lazy { ViewModelProvider(this).get(EditDetailViewModel::class.java) }

    /**
     * 标记是否从个人主页资料进入
     * 为1时，结束页面会跳转到资料编辑页
     */
    @JvmField
    @Autowired(name = "isFromUserPageProfile")
    var fromUserPageProfile = 0

    @Autowired(name = "editTipString")
    @JvmField
    var editTip = ""

    @Autowired(name = "sign")
    @JvmField
    var originalSign = ""

    private var toolbarItem: ToolbarItem? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Compares the trimmed input against the untrimmed original, so adding only leading or
     * trailing spaces still counts as unchanged.
     */
    private fun isSignUnchanged(): Boolean {
        return getInputSign() == originalSign
    }

    private fun getViewModel() = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the routed extras are already in the fields when
        // base-class setup starts.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun loadData() {
        getToolbar()?.apply {
            enableLeftBackForActivity(this, this@EditSignActivity)
            setTitle("个性签名")
            toolbarItem = ToolbarItem(0, R.string.W)
            toolbarItem!!.setColor(colorOf(R.color.x))
            // Saves only when the text differs from the original; tapping with unchanged text does
            // nothing.
            toolbarItem!!.setOnClickListener { v ->
                if (!isSignUnchanged()) {
                    getViewModel().saveDetail(this@EditSignActivity, "sign", getInputSign())
                }
            }
            addRightItem(toolbarItem!!)
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        // Any emission is treated as a successful save: the current input becomes the result and
        // the page closes.
        getViewModel().resultLiveData.observe(this, Observer {
            transResultRecordData(getInputSign())
            finish()
        })
    }

    override fun initView() {
        super.initView()
        val mVEditText = findViewById<EditText>(R.id.A2)!!

        // 最大行数
        val maxLines = 3
        // The 120 cap matches the 120 the counter in onInputLengthChanged halves to 60;
        // MaxLineFilter gets the cap of 3 and a callback that toasts that cap.
        mVEditText.filters = arrayOf(
            NameLengthFilter(120),
            MaxLineFilter(maxLines) {
                LuxToast.showLongWithIcon("最大行数为${maxLines}")
            }
        )
        mVEditText.addTextChangedListener(object : YppTextWatcher(this) {})
        // A failure while restoring the old text is swallowed and leaves the field empty; on
        // success the cursor goes after the last character.
        try {
            if (BussinessUtil.isNonEmptyString(originalSign)) {
                mVEditText.setText(originalSign)
                mVEditText.setSelection(mVEditText.length())
            }
        } catch (ignored: Exception) {
        }
        KeyBoardUtil.showKeyboard(this, findViewById(R.id.A2)!!)
        val editTipTV = findViewById<TextView>(R.id.V4)!!
        editTipTV.text = SpanStringUtils.highlightDigits(editTip)
    }

    override fun onInputLengthChanged(length: Int) {
        if (toolbarItem != null) {
            // The item uses colour s while the input differs from the original and returns to x
            // when it matches again.
            toolbarItem!!.setColor(
                colorOf(
                    if (isSignUnchanged()) R.color.x else R.color.s
                )
            )
        }

        // 输入框按gbk的最大字节长度进行限制，一个中文占2个字节；
        // 所以这里的提示直接让最大长度/2;
        val SIGN_MAX_INPUT_LENGTH: Int = 120 / 2

        // 最大输入字数60个。
        findViewById<TextView>(R.id.z2)!!.text = String.format(resources.getString(R.string.J), SIGN_MAX_INPUT_LENGTH - length / 2)
    }

    private fun getInputSign(): String {
        return findViewById<EditText>(R.id.A2)!!.text.toString().trim()
    }

    override fun onBackPressed() {
        if (!isSignUnchanged()) {
            showSaveDialog()
            return
        }
        if (fromUserPageProfile == 1) {
            ARouter.getInstance().build("/user/edit").navigation()
            // Resetting the flag keeps finish, if reached from super.onBackPressed, from opening
            // /user/edit a second time.
            fromUserPageProfile = 0
        }
        super.onBackPressed()
    }

    private fun showSaveDialog() {
        val builder = LuxAlertDialog.Builder(this)
        builder.setTitle("是否保存")
        // Confirm saves and relies on the resultLiveData observer to close the page; cancel closes
        // without saving.
        builder.setPositiveButton(
            "确定"
        ) { dialog, _ ->
            dialog.dismiss()
            getViewModel().saveDetail(this, "sign", getInputSign())
        }
        builder.setNegativeButton(
            "取消"
        ) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        builder.show()
    }

    override fun finish() {
        if (fromUserPageProfile == 1) {
            ARouter.getInstance().build("/user/edit").navigation()
            fromUserPageProfile = 0
        }
        super.finish()
    }

    private fun transResultRecordData(sign: String) {
        val intent = Intent()
        // Uses the same "sign" key the incoming intent used for the original text.
        intent.putExtra("sign", sign)
        setResult(Activity.RESULT_OK, intent)
    }

    companion object
}
