package com.ixrovio.briralio.widget

import android.animation.Animator
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.briralio.R
import com.ixrovio.briralio.event.DialogDismissEvent
import com.ixrovio.briralio.event.DialogPopEvent
import com.ixrovio.briralio.util.XxqDialogHelper
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxViews
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XxqCustomBriralioDialog : BaseDialogFragment() {

    /**
     * Read from the arguments in initViews. While it is null, applyLayoutConfig leaves the dim
     * unchanged, uses the bottom animation, turns off cancel on outside touch, and sizes the
     * wrapper to 0 by 0.
     */
    private var layoutConfig: DialogLayoutConfig? = null
    /**
     * The pixel value of adaptOffsetY from the keyboard-will-show event. It is used negated as the
     * spacer height and as is as the wrapper translation. For example, -300 px gives viewEmpty a
     * height of 300 and moves the wrapper up 300 px.
     */
    private var keyboardOffset: Int = 0

    /**
     * Registration happens in the constructor, so an instance receives events from creation until
     * onDestroy even if it is never shown. The isRegistered check avoids the exception EventBus
     * throws on a second register.
     */
    init {
        AppMethodBeat.i(37246);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AppMethodBeat.o(37246);
    }

    /**
     * Shared by three calls: attachKeyboard in setupKeyboardListener, fullScreenWindow in onStart,
     * and detachKeyboard in onDestroy.
     */
    private val dialogHelper = XxqDialogHelper()

    companion object {
        fun newInstance(
            briralioBundle: String,
            isDialog: Boolean,
            args: String?,
            dialogLayoutConfig: DialogLayoutConfig
        ): XxqCustomBriralioDialog {
            val result = PatchDispatcher.dispatch(arrayOf(briralioBundle, isDialog, args, dialogLayoutConfig), this, false, 6527, 0)
            if (result.isSupported) {
                return result.result as XxqCustomBriralioDialog
            }
            AppMethodBeat.i(37091);
            val dialog = XxqCustomBriralioDialog()
            val bundle = Bundle()
            bundle.putString("bundle", briralioBundle)
            bundle.putBoolean("isDialog", isDialog)
            bundle.putString("args", args)
            bundle.putString("source", "bundle://$briralioBundle")
            bundle.putParcelable("layout_config", dialogLayoutConfig)
            dialog.arguments = bundle
            AppMethodBeat.o(37091);
            return dialog
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.xxq_briralio_custom_dialog
    }

    /**
     * Unregisters from EventBus and detaches the keyboard listener before the superclass teardown,
     * so no later event reaches a destroyed fragment.
     */
    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6532, 0).isSupported) {
            return
        }
        AppMethodBeat.i(37227);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        dialogHelper.detachKeyboard()
        super.onDestroy()
        AppMethodBeat.o(37227);
    }

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6532, 1).isSupported) {
            return
        }
        AppMethodBeat.i(37232);
        val bundle = arguments
        layoutConfig = bundle?.getParcelable<DialogLayoutConfig>("layout_config")
        getNavController()?.let { navController ->
            val navGraph = navController.navInflater.inflate(R.navigation.xxq_briralio_navigation)
            // The whole arguments bundle becomes the graph's start arguments, so destinations see
            // bundle, isDialog, args, source and layout_config.
            navController.setGraph(navGraph, arguments)
        }
        // The callback is enabled from the start and tied to this fragment's lifecycle. While the
        // fragment is at least started, any back press in the activity dismisses the dialog; the
        // callback is removed when the fragment is destroyed.
        val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6528, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(37098);
                this@XxqCustomBriralioDialog.dismiss()
                AppMethodBeat.o(37098);
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
        setupKeyboardListener()
        AppMethodBeat.o(37232);
    }

    /**
     * Every registered instance dismisses itself on any DialogPopEvent, whatever bundle it shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePopEvent(event: DialogPopEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 6532, 2).isSupported) {
            return
        }
        AppMethodBeat.i(37237);
        dismiss()
        AppMethodBeat.o(37237);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveDismissEvent(event: DialogDismissEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 6532, 3).isSupported) {
            return
        }
        AppMethodBeat.i(37238);
        val bundle = arguments
        val bundleName = bundle?.getString("bundle")
        // A null or empty alias closes every open instance. Otherwise only the dialog created with
        // that bundle name closes; for example, alias "A" closes the instance whose "bundle"
        // argument is "A".
        if (event.alias.isNullOrEmpty() || event.alias == bundleName) {
            dismiss()
        }
        AppMethodBeat.o(37238);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEditTextAnimEvent(event: LiveEvent.BriralioEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 6532, 4).isSupported) {
            return
        }
        AppMethodBeat.i(37239);
        // Only these two keys act; any other key is ignored.
        when (event.key) {
            "XYZLiveBriralioDialogKeyboardWillShowEvent" -> try {
                // A payload that fails to parse is caught below, so the spacer and wrapper stay as
                // they were.
                keyboardOffset =
                    QMUIDisplayHelper.dpToPx(JSONObject.parseObject(event.data).getIntValue(
                        "adaptOffsetY"
                    ))
                contentView.findViewById<View>(R.id.viewEmpty)?.apply {
                    layoutParams?.run {
                        height = -keyboardOffset
                    }
                    visibility = View.VISIBLE
                }
                // The wrapper is moved by keyboardOffset over 200 ms. keyBoardBlock later animates
                // it back to 0 and collapses the spacer.
                contentView.findViewById<FrameLayout>(R.id.flBriralioWrapper)?.animate()
                    ?.translationY(keyboardOffset.toFloat())
                    ?.setDuration(200)?.start()
            } catch (e: Exception) {
                // a malformed payload leaves the layout untouched
            }
            "XYZLiveBriralioRemoveAllDialogsEvent" -> dismiss()
        }
        AppMethodBeat.o(37239);
    }

    /**
     * This needs a NavHostFragment with id navHostFragment among the child fragments, because the
     * cast is unchecked and fails otherwise.
     */
    private fun getNavController(): NavController? {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6532, 5)
        if (result.isSupported) {
            return result.result as NavController?
        }
        AppMethodBeat.i(37240);
        val navController = (childFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        AppMethodBeat.o(37240);
        return navController
    }

    override fun onStart() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6532, 6).isSupported) {
            return
        }
        AppMethodBeat.i(37241);
        // This runs on every start, so the window settings and the container click listener are
        // set again each time. The layout config is applied before fullScreenWindow.
        super.onStart()
        applyLayoutConfig()
        dialogHelper.fullScreenWindow(dialog)
        AppMethodBeat.o(37241);
    }

    /**
     * Only a false argument acts. The wrapper's current animation is cleared, and it is moved back
     * to translation 0 over 200 ms. When that finishes, the spacer is collapsed to height 0 and
     * hidden.
     */
    private val keyBoardBlock: (Boolean) -> Unit = {
        if (!PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 6531, 0).isSupported) {
            AppMethodBeat.i(37214);
            if (!it) {
                contentView.findViewById<FrameLayout>(R.id.flBriralioWrapper)?.apply {
                    clearAnimation()
                    this@apply.animate()?.translationY(0f)
                        ?.setDuration(200)
                        ?.setListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator) {}
                            override fun onAnimationEnd(animation: Animator) {
                                if (PatchDispatcher.dispatch(arrayOf<Any>(animation), this, false, 6530, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(37142);
                                val emptyView = contentView.findViewById<View>(R.id.viewEmpty)
                                emptyView?.apply {
                                    layoutParams?.run {
                                        height = 0
                                    }
                                }
                                emptyView?.visibility = View.GONE
                                // animate() hands back the same animator for this view. Without
                                // clearing the listener, the next show animation would also end by
                                // collapsing the spacer.
                                this@apply.animate().setListener(null)
                                AppMethodBeat.o(37142);
                            }

                            override fun onAnimationCancel(animation: Animator) {}
                            override fun onAnimationStart(animation: Animator) {}
                        })?.start()

                }
            }
            AppMethodBeat.o(37214);
        }

    }

    private fun setupKeyboardListener() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6532, 7).isSupported) {
            return
        }
        AppMethodBeat.i(37243);
        // ADJUST_NOTHING stops the window from resizing or panning for the keyboard; the content
        // is moved only by the events and keyBoardBlock.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialogHelper.attachKeyboard(this, keyBoardBlock)
        AppMethodBeat.o(37243);
    }

    private fun applyLayoutConfig() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6532, 8).isSupported) {
            return
        }
        AppMethodBeat.i(37245);
        dialog?.window?.run {
            layoutConfig?.run {
                setDimAmount(bgAlpha)
            }
            val isDialog = arguments?.getBoolean("isDialog")
            var animation: Int = R.style.XxqBriralioDialogBottomAnimation
            // Enter and out types map in pairs: (2,3) to bottom, (0,1) to top, (6,7) to right and
            // (4,5) to centre. A -1 in either gives style 0, and any other pair falls back to
            // bottom. For example, enter 6 with out 7 selects the right animation.
            layoutConfig?.run {
                animation = when {
                    animEnterType == -1 || animOutType == -1 -> {
                        0
                    }
                    animEnterType == 2 && animOutType == 3 -> {
                        R.style.XxqBriralioDialogBottomAnimation
                    }
                    animEnterType == 0 && animOutType == 1 -> {
                        R.style.XxqBriralioDialogTopAnimation
                    }
                    animEnterType == 6 && animOutType == 7 -> {
                        R.style.XxqBriralioDialogRightAnimation
                    }
                    animEnterType == 4 && animOutType == 5 -> {
                        R.style.XxqBriralioDialogCenterAnimation
                    }
                    else -> R.style.XxqBriralioDialogBottomAnimation
                }
            }
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            setWindowAnimations(animation)
            // Touching outside cancels only when isModals is exactly false; with a null config it
            // stays off.
            dialog?.setCanceledOnTouchOutside(layoutConfig?.isModals == false)
            // The window height is set to the screen height instead of the default layout height.
            attributes.apply { height = LuxScreenUtil.getScreenHeight() }.also {
                this.attributes = it
            }
            contentView.findViewById<FrameLayout>(R.id.flBriralioContainer)?.setOnClickListener {
                if (!PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 6529, 0).isSupported) {
                    AppMethodBeat.i(37111);
                    // In a non-modal dialog, a tap on the container first hides a visible keyboard
                    // and only a later tap dismisses. The click is reported to AutoTrackerHelper
                    // in either case.
                    if (!layoutConfig?.isModals.booleanOrFalse()) {
                        if (LuxViews.isKeyboardShown(requireActivity())) {
                            KeyboardUtil.hideKeyboard(it)
                        } else {
                            dismiss()
                        }
                    }
                    AutoTrackerHelper.onViewClick(it)
                    AppMethodBeat.o(37111);
                }

            }
            contentView.findViewById<FrameLayout>(R.id.flBriralioWrapper)?.let {
                // A true isDialog centres the wrapper; false or a missing flag pins it to the
                // bottom.
                if (isDialog == true) {
                    (it.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
                } else {
                    (it.layoutParams as FrameLayout.LayoutParams).gravity =
                        Gravity.BOTTOM
                }
                // The width and height are converted from dp, so a contentWidth of 300 becomes
                // dp2px(300). A null config or field gives 0.
                it.layoutParams.width =
                    layoutConfig?.contentWidth?.run { LuxScreenUtil.dp2px(this) } ?: 0
                it.layoutParams.height =
                    layoutConfig?.contentHeight?.run { LuxScreenUtil.dp2px(this) } ?: 0
            }
        }
        AppMethodBeat.o(37245);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(37253);
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(37253);
    }

    private var viewCache: HashMap<Any, Any>? = null

    fun clearViewCache() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6532, 10).isSupported) {
            return
        }
        AppMethodBeat.i(37251);
        viewCache?.clear()
        AppMethodBeat.o(37251);
    }
}
