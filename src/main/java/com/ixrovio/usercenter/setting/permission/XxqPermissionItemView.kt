/*
 * A settings row for one permission: it inflates uc_item_xxq_permission into itself, fills the
 * title, description and rule text from optional XML attributes, and offers click streams for the
 * rule text and the status area. setStatus writes the status label, and the status click handler
 * reads that same label back to tell its callback whether the permission is shown as on. Each
 * listener method returns its Rx subscription, which the caller holds and disposes. Every public
 * method first passes its arguments to PatchDispatcher and, when the result reports isSupported,
 * uses that instead of running its own body.
 */
package com.ixrovio.usercenter.setting.permission

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.usercenter.R
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * 一条权限项。
 */
class XxqPermissionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    init {
        AppMethodBeat.i(52509)
        LayoutInflater.from(context).inflate(R.layout.uc_item_xxq_permission, this)
        IconFontUtils.setIconFont(requireViewById<TextView>(R.id.permissionForward))

        // Each of the three attributes is optional, and an absent one keeps whatever text the
        // inflated layout already has. The layout must be inflated above this point, or the
        // requireViewById lookups find no views.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.uc_XxqPermissionItem)
        if (typedArray.hasValue(R.styleable.uc_XxqPermissionItem_uc_item_permission_title)) {
            val title = requireViewById<TextView>(R.id.permissionTitle)
            title.text = typedArray.getString(R.styleable.uc_XxqPermissionItem_uc_item_permission_title)
        }
        if (typedArray.hasValue(R.styleable.uc_XxqPermissionItem_uc_item_permission_dec)) {
            val desc = requireViewById<TextView>(R.id.permissionDec)
            desc.text = typedArray.getString(R.styleable.uc_XxqPermissionItem_uc_item_permission_dec)
        }
        if (typedArray.hasValue(R.styleable.uc_XxqPermissionItem_uc_item_permission_rule)) {
            val rule = requireViewById<TextView>(R.id.permissionRule)
            rule.text = typedArray.getString(R.styleable.uc_XxqPermissionItem_uc_item_permission_rule)
        }
        // The TypedArray is recycled only after all three reads, and no read may follow this call.
        typedArray.recycle()
        AppMethodBeat.o(52509)
    }

    fun setOnRuleClickListener(callback: (() -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(callback), this, false, 1103, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Disposable
        }
        AppMethodBeat.i(52506)
        val tv = requireViewById<TextView>(R.id.permissionRule)
        // throttleFirst lets the first click through and drops any further clicks in the next
        // second, timed on the main thread, so a double tap calls the callback once. A null
        // callback still subscribes and simply ignores clicks.
        val result = RxView.clicks(tv)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { callback?.invoke() })
        AppMethodBeat.o(52506)
        return result
    }

    fun setOnStatusClickListener(callback: ((Boolean) -> Unit)?): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(callback), this, false, 1103, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Disposable
        }
        AppMethodBeat.i(52507)
        val container = requireViewById<LinearLayout>(R.id.permissionStatusContainer)
        // The boolean is read from the label at click time. "已开启", which setStatus(true) writes,
        // gives true, matched ignoring case. "去设置" or any other text gives false.
        val result = RxView.clicks(container)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                val tv = requireViewById<TextView>(R.id.permissionStatus)
                val text = tv?.text?.toString()
                val isUnified = "已开启".equals(text, true)
                callback?.invoke(isUnified)
            })
        AppMethodBeat.o(52507)
        return result
    }

    fun setStatus(isOpen: Boolean) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(isOpen), this, false, 1103, 2)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52508)
        val tv = requireViewById<TextView>(R.id.permissionStatus)
        tv.text = if (isOpen) "已开启" else "去设置"
        AppMethodBeat.o(52508)
    }

}
