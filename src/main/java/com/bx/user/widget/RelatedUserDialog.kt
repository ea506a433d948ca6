/*
 * Shows recommended users in a bottom-anchored dialog, built from a RecommendBiggieModel passed
 * under KEY_DATA in the arguments. onViewReady looks up views through findCachedView, fills the
 * texts and binds each RecommendBiggie row with BXBaseAdapter. Avatar, gender and row taps go
 * through ARouter schemes, send analytics and dismiss the dialog. Audio rows share one player
 * slot, audioView, so only one AudioView is started at a time, and onDestroyView stops it and
 * empties the view cache.
 */
package com.bx.user.widget

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.biz.GenderAgeView
import com.bx.bxui.common.IconfontTextView
import com.bx.bxui.widget.BxAvatarView
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.media.AudioView
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.net.model.RecommendBiggie
import com.bx.user.net.model.RecommendBiggieModel
import com.velvatra.lux.base.LuxBaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.resColor
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper

@PageId(name = "PageId-2DBEFG37")
class RelatedUserDialog : LuxBaseDialogFragment() {

    companion object {

        @JvmStatic
        fun newInstance(bundle: Bundle?): RelatedUserDialog {
            AppMethodBeat.i(18108)
            val dialog = RelatedUserDialog()
            dialog.arguments = bundle ?: Bundle()
            AppMethodBeat.o(18108)
            return dialog
        }
    }

    private val layoutResId = R.layout.dialog_related_user

    /**
     * The AudioView last started by playAudio; it is compared by identity to decide between
     * toggling and switching.
     */
    private var audioView: AudioView? = null
    /**
     * Created lazily by findCachedView; ids whose lookup gave null are looked up again on the next
     * call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Set only when the arguments hold a model; openCategoryScheme does nothing while it is null.
     */
    private var recommendModel: RecommendBiggieModel? = null

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun onViewReady(view: View) {
        AppMethodBeat.i(18127)

        // 背景
        val cLayout = findCachedView(R.id.content_layout) as ConstraintLayout?
        if (cLayout != null) {
            // Fills content_layout with dialog_background and rounds corners 0 and 1 by 16dp;
            // onWindowConfigured clears the window background so this shape is what shows.
            val shapeBuilder = LuxShapeBuilder()
            shapeBuilder.solid(resColor(R.color.dialog_background))
            shapeBuilder.corner(0, LuxScreenUtil.dp2pxFloat(16f))
            shapeBuilder.corner(1, LuxScreenUtil.dp2pxFloat(16f))
            cLayout.background = shapeBuilder.build()
        }

        // 关闭
        val close = findCachedView(R.id.close_icon) as IconfontTextView?
        close?.setOnClickListener {
            AppMethodBeat.i(18116)
            dismiss()
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(18116)
        }

        // 更多人才
        val more = findCachedView(R.id.more_button) as LuxButton?
        more?.setOnClickListener {
            AppMethodBeat.i(18117)
            // The dialog is dismissed even when openCategoryScheme returns early for a missing
            // model or an empty scheme.
            openCategoryScheme()

            dismiss()
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(18117)
        }

        // 内容显示
        val model = arguments?.getSerializable("KEY_DATA") as? RecommendBiggieModel
        if (model != null) {
            recommendModel = model

            // 文案
            val category = findCachedView(R.id.category_text) as TextView?
            category?.text = model.categoryContent
            more?.text = model.moreContent

            // 用户列表
            val recycler = findCachedView(R.id.user_list) as RecyclerView?
            if (recycler != null) {
                recycler.layoutManager = LinearLayoutManager(recycler.context)

                // The receiver is BaseHolder, so getView and addClickView act on the row being
                // bound; views passed to addClickView report taps to the child click listener
                // below.
                val funBindData: BaseHolder.(RecommendBiggie, Int) -> Unit = { itemData, _ ->
                    AppMethodBeat.i(18120)
                    val avatar = getView<BxAvatarView>(R.id.avatar_view)
                    if (avatar != null) {
                        // Any isOnline other than 1 is passed as 2; for example, 0 gives
                        // setOnlineState(true, 2).
                        avatar.setOnlineState(true, if (itemData.isOnline == 1) 1 else 2)
                        avatar.loadAvatar(itemData.avatar)
                        addClickView(avatar)
                    }

                    val button = getView<LuxButton>(R.id.gender_button)
                    if (button != null) {
                        button.text = itemData.genderText
                        addClickView(button)
                    }

                    val name = getView<TextView>(R.id.nickname_text)
                    name?.text = itemData.nickname

                    val genderAge = getView<GenderAgeView>(R.id.gender_age_view)
                    genderAge?.setGenderAndAgeValue(itemData.gender, itemData.age)

                    val reason = getView<TextView>(R.id.reason_text)
                    reason?.text = itemData.reason

                    val audio = getView<AudioView>(R.id.audio_view)
                    if (audio != null) {
                        // Rows whose audio is null or empty hide the player and never register it
                        // for clicks, so playAudio only receives players from rows that have
                        // audio.
                        if (itemData.audio.isNullOrEmpty()) {
                            audio.visibility = View.GONE
                        } else {
                            audio.visibility = View.VISIBLE
                            addClickView(audio)

                            // audioTime is multiplied by 1000 as a Long, so 15 becomes 15000.
                            audio.setSource(itemData.audioTime * 1000L, itemData.audio)
                        }
                    }
                    AppMethodBeat.o(18120)
                }
                val adapter = BXBaseAdapter(R.layout.item_related_user) { holder, item, position -> holder.funBindData(item as RecommendBiggie, position) }
                // Dispatches by the tapped view's id; taps on views with any other id do nothing.
                adapter.setOnItemChildClickListener { view, _, item ->
                    AppMethodBeat.i(18110)
                    if (view != null) {
                        val id = view.id
                        if (id == R.id.avatar_view) {
                            openAvatarScheme(item as? RecommendBiggie)
                        } else if (id == R.id.audio_view) {
                            playAudio(view as? AudioView)
                        } else if (id == R.id.gender_button) {
                            openGenderScheme(item as? RecommendBiggie)
                        }
                    }
                    AppMethodBeat.o(18110)
                }
                // A tap elsewhere on the row opens the same gender scheme as the gender button.
                adapter.setOnItemClickListener { _, item ->
                    AppMethodBeat.i(18113)
                    openGenderScheme(item as? RecommendBiggie)
                    AppMethodBeat.o(18113)
                }

                // A null recGodVOList becomes an empty list, so the adapter shows no rows.
                adapter.setDataWithDiff(model.recGodVOList.orEmpty())
                recycler.adapter = adapter
            }
        }
        AppMethodBeat.o(18127)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(18136)
        super.onDestroyView()
        // Stopping here keeps audio from playing after its view is gone, and clearing audioView
        // means a recreated view starts with no player to toggle.
        audioView?.stop()
        audioView = null
        // Cached views belong to the destroyed hierarchy, and findCachedView only searches again
        // on a null entry, so without this it would return stale views.
        clearCache()
        AppMethodBeat.o(18136)
    }

    override fun onPause() {
        AppMethodBeat.i(18141)
        super.onPause()
        // Page end and page start use the same id as the @PageId annotation and come in pairs with
        // onPause and onResume.
        AliyunAnalyticUtils.ignoredPageEnd("PageId-2DBEFG37")
        AppMethodBeat.o(18141)
    }

    override fun onResume() {
        AppMethodBeat.i(18139)
        super.onResume()
        AliyunAnalyticUtils.ignoredPageStart("PageId-2DBEFG37")
        AppMethodBeat.o(18139)
    }

    override fun onWindowConfigured(window: Window?) {
        AppMethodBeat.i(18125)
        super.onWindowConfigured(window)

        // Full width, content height and bottom gravity anchor the dialog to the bottom edge;
        // attributes is assigned back so the window takes the changed params.
        val params: WindowManager.LayoutParams? = window?.attributes
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            window?.attributes = params
        }

        // A fully transparent background lets the rounded corners of content_layout show through.
        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        AppMethodBeat.o(18125)
    }

    override fun getWindowAnimations(): Int {
        return LuxBaseDialogFragment.DEFAULT_WINDOW_ANIMATIONS
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    /**
     * Returns without navigating or tracking when there is no model or its category scheme is null
     * or empty, so the event is sent only after a navigation.
     */
    private fun openCategoryScheme() {
        AppMethodBeat.i(18138)
        val model = recommendModel ?: run {
            AppMethodBeat.o(18138)
            return
        }
        val uri = model.categoryGodScheme
        if (uri.isNullOrEmpty()) {
            AppMethodBeat.o(18138)
            return
        }
        ARouter.getInstance().build(uri).navigation()

        AliyunAnalyticUtils.trackEvent("PageId-2DBEFG37", "ElementId-55522E54")
        AppMethodBeat.o(18138)
    }

    /**
     * With a null item or an empty avatar scheme nothing happens and the dialog stays open;
     * otherwise it navigates, tracks the item's uid and dismisses.
     */
    private fun openAvatarScheme(item: RecommendBiggie?) {
        AppMethodBeat.i(18132)
        if (item != null) {
            val uri = item.avatarScheme
            if (uri.isNullOrEmpty()) {
                AppMethodBeat.o(18132)
                return
            }
            ARouter.getInstance().build(uri).navigation()

            val params = HashMap<String, String?>()
            params.put("uid", item.uid)
            AliyunAnalyticUtils.trackEventWithProps("PageId-2DBEFG37", "ElementId-3D9EBEFE", params)

            dismiss()
        }
        AppMethodBeat.o(18132)
    }

    /**
     * Works like openAvatarScheme, but uses genderScheme and its own element id.
     */
    private fun openGenderScheme(item: RecommendBiggie?) {
        AppMethodBeat.i(18129)
        if (item != null) {
            val uri = item.genderScheme
            if (uri.isNullOrEmpty()) {
                AppMethodBeat.o(18129)
                return
            }
            ARouter.getInstance().build(uri).navigation()

            val params = HashMap<String, String?>()
            params.put("uid", item.uid)
            AliyunAnalyticUtils.trackEventWithProps("PageId-2DBEFG37", "ElementId-5D634GFC", params)

            dismiss()
        }
        AppMethodBeat.o(18129)
    }

    /**
     * Tapping the current player toggles it; tapping another one stops the current player with
     * stop(false) and starts the new one. Example: tap A plays A, tap A again toggles A, tap B
     * stops A and plays B.
     */
    private fun playAudio(view: AudioView?) {
        AppMethodBeat.i(18134)
        if (view != null) {
            if (audioView == view) {
                audioView?.togglePlay()
            } else {
                audioView?.stop(false)
                audioView = view
                audioView?.play()
            }
        }
        AppMethodBeat.o(18134)
    }

    /**
     * Returns null, and caches nothing, before the fragment's view exists; otherwise it stores
     * whatever findViewById returns under that id, null included.
     */
    private fun findCachedView(id: Int): View? {
        AppMethodBeat.i(18150)
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        if (view == null) {
            // This is the fragment's getView, the root of the dialog layout, not the holder lookup
            // used in the row binding.
            view = getView() ?: run {
                AppMethodBeat.o(18150)
                return null
            }
            view = view!!.findViewById(id)
            viewCache!![id] = view
        }
        AppMethodBeat.o(18150)
        return view
    }

    /**
     * 清除View缓存
     */
    private fun clearCache() {
        AppMethodBeat.i(18152)
        if (viewCache != null) {
            viewCache!!.clear()
        }
        AppMethodBeat.o(18152)
    }
}
