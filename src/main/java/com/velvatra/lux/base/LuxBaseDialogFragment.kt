/*
 * Base dialog fragment that subclasses fill in by supplying a layout id and an onViewReady
 * callback. onCreate sets the dialog theme and runs the initData and initListeners hooks.
 * onCreateView inflates the layout and hands it to the FragmentDelegates helper. onStart styles
 * the window, then applies the stored margins to the root view. The four margins and the
 * delegate's max height are saved in the state bundle; the height comes back in onCreate and the
 * margins in onActivityCreated, and the show and dismiss wrappers discard exceptions.
 */
package com.velvatra.lux.base

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import com.velvatra.lux.R
import com.velvatra.lux.utils.setBottomMargin
import com.velvatra.lux.utils.setEndMargin
import com.velvatra.lux.utils.setStartMargin
import com.velvatra.lux.utils.setTopMargin

/**
 * Lux 抽象弹窗
 *
 * 子类必须重载方法：
 * +[getLayoutId]
 * +[onViewReady]
 *
 */
abstract class LuxBaseDialogFragment : AppCompatDialogFragment() {
    companion object {
        @JvmField val themeDialogFirst = R.style.LuxDialogFirst
        @JvmField val themeDialogSecond = R.style.LuxDialogSecond
        @JvmField val themeDialogThird = R.style.LuxDialogThird
        @JvmField val themeDialogFourth = R.style.LuxDialogFourth
        /** The window animations of a panel that rises from the bottom (the share panel's). */
        @JvmField val DEFAULT_WINDOW_ANIMATIONS = R.style.LuxDialogFirst
    }

    /**
     * 布局资源 Id.
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 当布局准备就绪时回调此方法（onViewCreated）.
     */
    abstract fun onViewReady(view: View)

    open fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    open fun initData() {}

    open fun initListeners() {}

    open fun getCustomDialog(): Dialog? {
        return null
    }

    open fun onWindowConfigured(window: Window?) {}

    open fun getWindowFlags(): Int {
        // The default makes the status bar translucent; setupWindow adds these flags to the
        // window's existing ones rather than replacing them.
        return WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
    }

    open fun getWindowAnimations(): Int {
        // -1 is passed as-is to setWindowAnimations; a subclass can return a style such as
        // DEFAULT_WINDOW_ANIMATIONS instead.
        return -1
    }

    // 管理器
    private val mDelegates by lazy { FragmentDelegates(this) }
    /**
     * The helper is created on first access and kept, so onCreate, onCreateView and
     * onSaveInstanceState all work on the same instance.
     */
    fun getDelegates(): FragmentDelegates {
        return mDelegates
    }

    // 使用宽度参数作为边距[左，上，右，下]
    private val mMarginArray by lazy { IntArray(4) { 0 } }
    /**
     * Returns the live array, so writes through it change what applyMargins uses on the next
     * onStart.
     */
    fun getMarginArray(): IntArray {
        return mMarginArray
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.LuxDialogTheme)
        showsDialog = true

        // Both hooks run before the view or dialog exists, so they must not touch views.
        initData()
        initListeners()

        if (savedInstanceState != null) {
            // getInt yields 0 when the key is absent.
            val height = savedInstanceState.getInt(keyMaxHeight)
            getDelegates().setMaxHeight(height)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putIntArray(keyMarginArray, getMarginArray())
        outState.putInt(keyMaxHeight, getDelegates().getMaxHeight())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (savedInstanceState != null) {
            val arr = savedInstanceState.getIntArray(keyMarginArray)
            if (arr != null) {
                // The saved array always holds four entries in left, top, right, bottom order,
                // since it is the same IntArray(4).
                setMarginArray(arr[0], arr[1], arr[2], arr[3])
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A subclass dialog takes precedence over the AppCompat default, and either one gets the
        // outside-touch setting.
        val target = getCustomDialog() ?: super.onCreateDialog(savedInstanceState)
        configureDialog(target)

        return target
    }

    open fun configureDialog(dialog: Dialog?) {
        dialog?.setCanceledOnTouchOutside(isCanceledOnTouchOutside())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onViewReady(view)
    }

    override fun onStart() {
        super.onStart()

        // 设置窗口
        setupWindow(dialog?.window)
        // Runs after setupWindow, so a subclass can override the dim, gravity, width or flags set
        // there.
        onWindowConfigured(dialog?.window)

        // Margins are applied on every start; values set later take effect at the next onStart or
        // an explicit call.
        applyMargins()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The returned view is whatever the delegate's wrapWithMaxHeight gives back for this
        // layout.
        val target = inflater.inflate(getLayoutId(), null, false)
        return getDelegates().wrapWithMaxHeight(target, container, savedInstanceState)
    }

    override fun dismiss() {
        try {
            // Any exception from dismissing is discarded, so dismiss never throws to the caller.
            dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    /**
     * 安全地显示对话框
     */
    open fun showSafely(manager: FragmentManager?) {
        if (manager == null) return

        // 已添加时不再重复显示
        if (isAdded) return

        showWithTag(manager)
    }

    fun showWithTag(manager: FragmentManager) {
        try {
            // The tag is the class's canonical name, so all instances of one subclass share it;
            // for an anonymous class it is null.
            show(manager, javaClass.canonicalName)
        } catch (e: Exception) {
        }
    }

    fun setupWindow(window: Window?) {
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)

            it.addFlags(getWindowFlags())
            it.setWindowAnimations(getWindowAnimations())

            it.attributes?.let { attr -> applyLayoutParams(attr) }
            // Reassigning the same params object makes the window apply the changes made by
            // applyLayoutParams.
            it.attributes = it.attributes
        }
    }

    fun applyLayoutParams(attrs: WindowManager.LayoutParams) {
        // Half-strength dim behind a full-width, centered dialog; the height stays as the params
        // had it.
        attrs.dimAmount = 0.5f
        attrs.gravity = Gravity.CENTER
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT
    }

    fun setMarginArray(left: Int, top: Int, right: Int, bottom: Int) {
        getMarginArray()[0] = left
        getMarginArray()[1] = top
        getMarginArray()[2] = right
        getMarginArray()[3] = bottom
    }

    fun applyMargins() {
        // Each side is set only while the fragment has a view; before onCreateView or after
        // onDestroyView nothing changes.
        view?.let { setStartMargin(it, getMarginArray()[0]) }
        view?.let { setTopMargin(it, getMarginArray()[1]) }
        view?.let { setEndMargin(it, getMarginArray()[2]) }
        view?.let { setBottomMargin(it, getMarginArray()[3]) }
    }

}

private const val keyMarginArray = "luxBaseDialogFragment:marginArray"
private const val keyMaxHeight = "luxBaseDialogFragment:maxHeight"
